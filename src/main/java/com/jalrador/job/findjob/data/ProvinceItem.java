/*
 * Plain public-field pair of a province id and its name.
 */
package com.jalrador.job.findjob.data;

public class ProvinceItem {
    public int provinceid;
    public String provincename;
}
