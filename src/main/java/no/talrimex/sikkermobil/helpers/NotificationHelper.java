/*
 * Posts three kinds of notification through one push method. Each kind has a fixed id that is also
 * its PendingIntent request code, so posting the same kind again replaces the earlier one instead
 * of adding another. Texts go through StringHelper, which fills in the product name.
 */
package no.talrimex.sikkermobil.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import no.talrimex.sikkermobil.ActivityAntiVirus;
import no.talrimex.sikkermobil.ActivityAppReputation;
import no.talrimex.sikkermobil.ActivityMainActionbar;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;

/**
 * The app's notifications: a task that needs the user (opens the device list) and a new app
 * reputation report (opens the report).
 */
public class NotificationHelper {
    /**
     * This is the channel id used on API 26 and later. Creating a channel with an id that already
     * exists does not add a second channel.
     */
    private static final String CHANNEL = "tasks";
    /**
     * Distinct ids keep each kind in its own notification slot and give it its own PendingIntent.
     */
    private static final int ID_USER_INTERACTION = 1;
    private static final int ID_APP_REPUTATION = 2;
    private static final int ID_MALWARE_FOUND = 3;

    public static void pushUserInteractionNotification() {
        push(ID_USER_INTERACTION, ActivityMainActionbar.class, R.string.notification_user_interaction);
    }

    public static void pushNewAppReputationNotification() {
        push(ID_APP_REPUTATION, ActivityAppReputation.class, R.string.notification_app_reputation);
    }

    /** Malware was found: the notification opens the antivirus screen. */
    public static void pushMalwareFoundNotification() {
        push(ID_MALWARE_FOUND, ActivityAntiVirus.class, R.string.notification_malware_found);
    }

    private static void push(int id, Class<?> activity, int textRes) {
        Context context = FMDMApplication.getAppContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 on, a notification needs a channel, so the channel is created before every
        // build. Older versions use the constructor that takes no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        Intent intent = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the antivirus screen receives an action, ACTION_SECURITY_MALWARE_FOUND, on its
        // intent.
        if (activity == ActivityAntiVirus.class) {
            intent.setAction(ActivityAntiVirus.ACTION_SECURITY_MALWARE_FOUND);
        }
        // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with the same request code. API
        // 31 and later require FLAG_IMMUTABLE or FLAG_MUTABLE. setAutoCancel removes the
        // notification when it is tapped.
        builder.setSmallIcon(R.drawable.lg_nexus5)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(StringHelper.getCorrectProductString(textRes))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(id, builder.build());
    }
}
