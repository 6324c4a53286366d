/*
 * Declares an empty class with no fields or methods.
 */
package com.jalravo.subscribe;

public class ReSubScriberThread 
{
}
