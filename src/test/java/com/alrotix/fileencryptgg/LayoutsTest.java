/*
 * Checks that every layout the app declares can be inflated under its theme and yields at least
 * one view. It looks each layout id up by reflection on R.layout and reports all failures together
 * in one message.
 */
package com.alrotix.fileencryptgg;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates under the app's theme (issue 3's resources). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The theme is applied here so that theme attributes referenced by the layouts resolve
        // during inflation.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            // Each layout gets a fresh parent, so the child count checked below counts only that
            // layout's views.
            FrameLayout parent = new FrameLayout(context);
            try {
                inflater.inflate(field.getInt(null), parent, true);
                assertTrue(field.getName(), parent.getChildCount() > 0);
            } catch (RuntimeException e) {
                // Failures are collected instead of thrown, so one run names every broken layout
                // and not just the first.
                failed.add(field.getName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
