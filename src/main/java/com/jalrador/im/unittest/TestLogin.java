/*
 * Empty class that declares no fields, methods or behaviour.
 */
package com.jalrador.im.unittest;

public class TestLogin  {
}
