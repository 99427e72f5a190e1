/*
 * Hook for turning an item's string into the styled text a spinner shows.
 */
package com.alrotix.fileencryptgg.view.spinnerview;

import android.text.Spannable;

public interface SpinnerTextFormatter {

    Spannable format(String string);
}
