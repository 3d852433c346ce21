/*
 * Declares an empty public class with no fields or methods.
 */
package com.norlemex.infos;

public class Web_Content {
}
