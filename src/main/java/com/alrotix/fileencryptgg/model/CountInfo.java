/*
 * Plain pair of counters, selectCount and cloudCount, both starting at zero.
 */
package com.alrotix.fileencryptgg.model;

public class CountInfo {
    public int selectCount;
    public int cloudCount;
}
