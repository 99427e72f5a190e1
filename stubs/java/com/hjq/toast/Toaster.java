/*
 * Stand-in for com.hjq.toast.Toaster: the library is not served by any registry reachable here.
 * Members the app calls only: init(Application), setStyle(WhiteToastStyle), show(CharSequence),
 * show(int). Shows an android.widget.Toast on the main thread, from any calling thread.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hjq.toast.style.WhiteToastStyle;

public final class Toaster {

    private static Application sApplication;
    private static WhiteToastStyle sStyle;
    private static Toast sLastToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster() {
    }

    /**
     * Remembers the application whose context every later toast uses.
     */
    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * Sets the look of the toasts shown from now on.
     */
    public static void setStyle(WhiteToastStyle style) {
        sStyle = style;
    }

    public static void show(int id) {
        checkInit();
        show(sApplication.getString(id));
    }

    public static void show(CharSequence text) {
        checkInit();
        if (text == null || text.length() == 0) {
            return;
        }
        final CharSequence message = text;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(message);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        if (sLastToast != null) {
            // A new message replaces the one still on screen instead of queueing behind it.
            sLastToast.cancel();
        }
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        if (sStyle != null) {
            toast.setView(sStyle.createView(sApplication, text));
            toast.setGravity(sStyle.getGravity(), sStyle.getXOffset(), sStyle.getYOffset(sApplication));
        }
        toast.show();
        sLastToast = toast;
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("Toaster.init(Application) has not been called");
        }
    }
}
