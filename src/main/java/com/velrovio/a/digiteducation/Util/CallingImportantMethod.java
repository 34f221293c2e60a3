package com.velrovio.a.digiteducation.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers shared by the screens.
 */
public class CallingImportantMethod {

    /**
     * Shows msg as a short toast.
     */
    public static void showToast(Context context, String msg) {
        // Must run on a thread with a looper, such as the main thread where the answers arrive.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
