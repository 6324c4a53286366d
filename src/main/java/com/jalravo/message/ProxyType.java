/*
 * Integer codes for three proxy types: HTTP, SOCKS4 and SOCKS5.
 */
package com.jalravo.message;

public class ProxyType {

   public static final int TypeHTTP = 0;

   public static final int TypeSocks4 = 1;

   public static final int TypeSock5 = 2;
}
