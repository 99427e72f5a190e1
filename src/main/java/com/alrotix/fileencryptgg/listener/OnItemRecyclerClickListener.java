/*
 * Click callback with one method that receives an int position instead of a URL.
 */
package com.alrotix.fileencryptgg.listener;

public interface OnItemRecyclerClickListener {
    void onClick(int position);
}
