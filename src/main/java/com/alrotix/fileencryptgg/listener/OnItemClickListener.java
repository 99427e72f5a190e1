/*
 * Callback with one method that passes a URL string to whatever implements it.
 */
package com.alrotix.fileencryptgg.listener;

public interface OnItemClickListener {
    void onClick(String url);
}
