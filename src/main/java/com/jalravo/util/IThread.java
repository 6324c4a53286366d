/*
 * Empty interface with no methods; Threading implements it.
 */
package com.jalravo.util;

public interface IThread {

}
