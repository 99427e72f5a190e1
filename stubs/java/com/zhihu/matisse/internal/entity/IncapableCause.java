/*
 * Stand-in for com.zhihu.matisse.internal.entity.IncapableCause: the library is not served by any
 * registry reachable here. What a Filter returns (see filter.Filter) when an item may not be
 * picked: the message the picker shows instead of selecting it, and how it shows it.
 */
package com.zhihu.matisse.internal.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class IncapableCause {

    /** Shown in a Toast (the default). */
    public static final int TOAST = 0;
    /** Shown in a dialog with an OK button. */
    public static final int DIALOG = 1;

    private final int mForm;
    private final String mMessage;

    public IncapableCause(String message) {
        this(TOAST, message);
    }

    public IncapableCause(int form, String message) {
        mForm = form;
        mMessage = message;
    }

    /**
     * Tells the user why the item was not selected, in this cause's form.
     */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null || cause.mMessage == null) {
            return;
        }
        if (cause.mForm == DIALOG) {
            new AlertDialog.Builder(context)
                    .setMessage(cause.mMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            Toast.makeText(context, cause.mMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
