// Stand-in for the analytics SDK (not served): the same three calls as MobclickAgent under the
// names its callers use (a with an id: an event, b: resume, a: pause), recorded there.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class b {
    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }
}
