/*
 * Pairs a page's raw HTML bytes with a begin index and an end index into them, taken from the
 * constructor's btnBeginIndex and btnEndIndex.
 */
package com.jalrador.job.engine.data;

public class RCaaaThirdpartySearchPage {
    byte[] html;
    int beginIndex;
    int endIndex;

    public RCaaaThirdpartySearchPage(byte[] html, int btnBeginIndex,
                                     int btnEndIndex) {
        // Keeps the caller's array, not a copy, so later changes to it show through getHtml.
        this.html = html;
        this.beginIndex = btnBeginIndex;
        this.endIndex = btnEndIndex;
    }

    public byte[] getHtml() {
        return html;
    }

    public int getBeginIndex() {
        return beginIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
