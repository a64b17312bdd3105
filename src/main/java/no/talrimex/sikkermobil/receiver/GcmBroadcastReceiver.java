/*
 * Handles push broadcasts from Google Cloud Messaging after the inherited onReceive has run. Only
 * RECEIVE intents that carry extras and have the regular message type are parsed. Send-error and
 * deleted types are only logged. For a message, the leading characters are dropped, the rest is
 * split on ';', and a message addressed to the main application id becomes either an init request
 * or a PushTask. The task is validated, then performed, reported on the bus, or dropped. The
 * result code is set to OK for every RECEIVE intent, whatever its content.
 */
package no.talrimex.sikkermobil.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import no.evromex.fmdm.models.PushTask;
import no.evromex.fmdm.models.request.ReportRequest;
import no.talrimex.sikkermobil.events.PushEventBase;
import no.talrimex.sikkermobil.task.Tasks;

public class GcmBroadcastReceiver extends PushBroadcastReceiver {

    private static final String KEY_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();

        if (mLogger != null) {
            mLogger.log(getClass(), "Receiving Intent: " + action);
        }

        // Intents with any other action are only logged and get no result code.
        if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {

            if (mLogger != null) {
                mLogger.log(getClass(), "com.google.android.c2dm.intent.RECEIVE");
            }

            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            String messageType = gcm.getMessageType(intent);

            // Empty extras skip all parsing, but the result code below is still set.
            if (extras.isEmpty() == false) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    if (mLogger != null) {
                        mLogger.log(getClass(), "Send error: " + extras.toString());
                    }

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    if (mLogger != null) {
                        mLogger.log(getClass(), "Deleted messages on server: " + extras.toString());
                    }

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    if (mLogger != null) {
                        mLogger.log(getClass(), "Received: " + extras.toString());
                    }

                    String message = extras.getString(KEY_MESSAGE);

                    // skip the 7-character prefix to get the task parameters
                    String taskParams = message.substring(7, message.length());
                    // The application id is taken from the whole message, prefix included, by an
                    // inherited helper.
                    String smsApplicationId = getSmsApplicationId(message);
                    // For example, "ABCDEFG12;x;y" gives taskParams "12;x;y" and params {"12",
                    // "x", "y"}, so params[0] is "12".
                    String[] params = taskParams.split(";");

                    if (smsApplicationId.equals(APPLICATION_ID_MAIN)) {
                        // A first field equal to the bootstrap-init constant sends the whole array
                        // to init handling instead of building a task.
                        if (params[0].equals(RESPONSE_BOOTSTRAP_INIT)) {
                            handleInitMessage(params, PushEventBase.PushOrigin.GCM);
                            
                        } else {
                            PushTask pushTask = new PushTask(params);
                            int validateStatus = pushTask.validateParams();
                            // Status 0 runs the task. Status 2 is dropped with no report. Any
                            // other status is posted as a push ReportRequest that carries the
                            // task's WAP push id.
                            if (validateStatus == 0) {
                                pushTask.performTask();

                            } else if (validateStatus != 2) {
                                ReportRequest reportRequest = new ReportRequest(Tasks.TaskType.Push, validateStatus);
                                reportRequest.getInnerResponse().setWapPushId(pushTask.getWapPushId());
                                mBus.post(reportRequest);
                            }
                        }

                    } else if (smsApplicationId.equals(APPLICATION_ID_STUB)) {
                    }
                }
            }

            // OK is set even when the message was an error, was empty or was not handled.
            setResultCode(Activity.RESULT_OK);
        }
    }
}
