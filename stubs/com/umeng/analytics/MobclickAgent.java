// Stand-in for the Umeng analytics SDK: counts page resumes and pauses; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    static int sResumeCount;
    static int sPauseCount;

    public static void onResume(Context context) {
        sResumeCount++;
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        sPauseCount++;
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
