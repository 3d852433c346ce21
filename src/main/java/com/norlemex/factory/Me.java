/*
 * An empty Person implementation with only a no-argument constructor.
 */
package com.norlemex.factory;

public class Me implements Person{
	
	public Me(){
		
	}
}
