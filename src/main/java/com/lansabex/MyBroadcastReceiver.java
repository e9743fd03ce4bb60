package com.lansabex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** While the game's window has no focus, each TIME_TICK posts the reminder. */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DataEye.context.hasWindowFocus()) {
            Notis.post();
        }
    }
}
