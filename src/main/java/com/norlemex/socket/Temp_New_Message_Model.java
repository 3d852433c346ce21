/*
 * A Serializable type with no fields of its own; only its serial version is fixed.
 */
package com.norlemex.socket;

import java.io.Serializable;

public class Temp_New_Message_Model implements Serializable {

	private static final long serialVersionUID = 1L;
}
