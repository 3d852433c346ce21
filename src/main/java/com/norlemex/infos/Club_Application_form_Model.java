/*
 * Empty serializable class with no fields or methods.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Club_Application_form_Model implements Serializable{

}
