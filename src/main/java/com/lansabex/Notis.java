/*
 * Posts and cancels one reminder notification whose tap opens NotisActivity; init must run first,
 * since every method uses the stored context.
 */
package com.lansabex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Notis {
    private static Context context = null;

    public static void init(Context context) {
        Notis.context = context;
    }

    public static void post() {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Re-creating an existing channel only updates its name, so doing it on every post is
        // harmless; this needs API 26.
        manager().createNotificationChannel(new NotificationChannel("reminder", label, NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(context, NotisActivity.class);
        // The fixed id 1 means each post replaces the last, and remove() cancels that one.
        manager().notify(1, new Notification.Builder(context, "reminder").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(label).setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)).build());
    }

    public static void remove() {
        manager().cancel(1);
    }

    private static NotificationManager manager() {
        return context.getSystemService(NotificationManager.class);
    }
}
