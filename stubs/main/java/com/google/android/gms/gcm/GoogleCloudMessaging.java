/*
 * Stand-in for Google Cloud Messaging (com.google.android.gms.gcm, not served by Maven Central).
 * It hands out a registration id and delivers pushes as the system does: a
 * com.google.android.c2dm.intent.RECEIVE broadcast to the app with the text in extra "message".
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    /** The app on this device, by the registration ids it was given. */
    private static final Map<String, Context> sRegistered = new HashMap<String, Context>();

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** A registration id for this app and sender. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        String id = UUID.nameUUIDFromBytes((mContext.getPackageName() + "/" + senderIds[0]).getBytes()).toString();
        synchronized (sRegistered) {
            sRegistered.put(id, mContext);
        }
        return id;
    }

    /**
     * The push service's side: sends a message to the app registered under the id, delivered on
     * the device's main thread. False when no app holds that id.
     */
    public static boolean send(String registrationId, final String message) {
        final Context context;
        synchronized (sRegistered) {
            context = registrationId == null ? null : sRegistered.get(registrationId);
        }
        if (context == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(context, message);
            }
        });
        return true;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /** Delivers a push message to the app on this device. */
    public static void deliver(Context context, String message) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}
