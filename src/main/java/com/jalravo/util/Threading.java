/*
 * Empty class that implements IThread and has only a no-argument constructor.
 */
package com.jalravo.util;

public class Threading implements IThread {

	public Threading() {

	}
	
}
