/*
 * A marker interface that declares no methods and is implemented by Me.
 */
package com.norlemex.factory;

public interface Person {
	
	
}
