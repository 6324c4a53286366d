/*
 * Wraps another Enumeration and forwards both calls to it unchanged; a null wrapped enumeration
 * fails on first use.
 */
package com.jalrador.im.util;

import java.util.Enumeration;

public class Enumerate implements Enumeration {
    private Enumeration impl;

    public Enumerate(Enumeration impl) {
        this.impl = impl;
    }

    public boolean hasMoreElements() {
        return impl.hasMoreElements();
    }

    public Object nextElement() {
        return impl.nextElement();
    }
}
