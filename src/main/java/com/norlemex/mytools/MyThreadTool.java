/*
 * Holds one pool of 50 fixed threads, created when the class is first loaded and shared by every
 * caller.
 */
package com.norlemex.mytools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyThreadTool {
	public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(50);
}
