/*
 * Keeps a process-wide handle to the application and a list of activities that callers register,
 * so exit can finish them all at once; the list only grows through addActivity and is emptied only
 * by exit.
 */
package com.altevel;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MYApplication extends Application {
    private static MYApplication instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static MYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Finishes every activity registered through addActivity. */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    @Override
    public void onTerminate() {
        exit();
        super.onTerminate();
    }
}
