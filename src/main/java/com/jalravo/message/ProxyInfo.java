package com.jalravo.message;

/** Proxy settings handed to the connector, which stores them and reads none. */
public class ProxyInfo {
}
