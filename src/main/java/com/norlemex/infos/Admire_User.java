/*
 * Declares no fields, so a serialized instance carries no data.
 */
package com.norlemex.infos;

import java.io.Serializable;

public class Admire_User implements Serializable {

	private static final long serialVersionUID = 1L;
}
