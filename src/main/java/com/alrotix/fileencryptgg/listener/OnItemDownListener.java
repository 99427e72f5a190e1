/*
 * Callback with one method that passes an int position to whatever implements it.
 */
package com.alrotix.fileencryptgg.listener;

public interface OnItemDownListener {
    void onDown(int position);
}
