// Stand-in for the analytics SDK (not served, and an analytics service is not rebuilt): it records
// each call in events, so a run can see them, and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        events.add("event:" + eventId);
    }

    public static void onResume(Context context) {
        events.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        events.add("pause:" + context.getClass().getSimpleName());
    }
}
