/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.norlemex.infos;

public class SinaTextRecord_Infos {

}
