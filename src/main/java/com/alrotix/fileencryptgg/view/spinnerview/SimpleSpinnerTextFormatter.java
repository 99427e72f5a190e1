/*
 * Formatter that wraps the given text in a SpannableString with no spans added.
 */
package com.alrotix.fileencryptgg.view.spinnerview;

import android.text.Spannable;
import android.text.SpannableString;

public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter {

    @Override
    public Spannable format(String string) {
        return new SpannableString(string);
    }
}
