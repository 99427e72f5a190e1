package com.alrotix.fileencryptgg.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Two stacks of open activities, one per password mode (real and camouflage), so that switching
 * mode can close every screen opened in the other mode.
 */
public class ActivityUtil {
    private static final List<Activity> activities = new ArrayList<>();
    private static final List<Activity> camouflageActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity of the real-mode stack and empties it.
     */
    public static void finishAll() {
        finish(activities);
    }

    public static void addCamouflageActivity(Activity activity) {
        if (!camouflageActivities.contains(activity)) {
            camouflageActivities.add(activity);
        }
    }

    public static void removeCamouflageActivity(Activity activity) {
        camouflageActivities.remove(activity);
    }

    /**
     * Finishes every activity of the camouflage-mode stack and empties it.
     */
    public static void finishCamouflageAll() {
        finish(camouflageActivities);
    }

    private static void finish(List<Activity> list) {
        // A copy is walked, because an activity may remove itself while finishing.
        List<Activity> copy = new ArrayList<>(list);
        list.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
