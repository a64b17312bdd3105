/*
 * Receives WAP push broadcasts and routes management commands that arrive in them. The header and
 * data byte arrays are read from the extras. If the header contains the stub application id, or
 * the body starts with a known application id, the broadcast is aborted. For the main id, the
 * prefix is stripped and the body is split on ";". An init command is passed to handleInitMessage;
 * any other command becomes a PushTask that is validated and then performed or reported. Any
 * exception is caught and logged.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import no.evromex.fmdm.models.PushTask;
import no.evromex.fmdm.models.request.ReportRequest;
import no.talrimex.sikkermobil.events.PushEventBase;
import no.talrimex.sikkermobil.task.Tasks;

public class OnWapPushReceiver extends PushBroadcastReceiver {
	private static final String CLASS_TAG = "OnWapPushReceiver: ";
	private static final String ACTION_WAP_PUSH_RECEIVED = "android.provider.Telephony.WAP_PUSH_RECEIVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String inAction = intent.getAction();

		if (mLogger != null)
			mLogger.log(getClass(), "Receiving Intent: " + inAction);

		if (inAction.equals(ACTION_WAP_PUSH_RECEIVED)) {

			try {
				if (mLogger != null)
					mLogger.log(getClass(), "ACTION_WAP_PUSH");
				byte[] data = null;
				byte[] header = null;
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					if (mLogger != null)
						mLogger.log(getClass(), "Bundle is NULL!");
					return;
				} else {
					// The platform supplies the WAP PDU header and body as byte arrays under these
					// keys.
					header = (byte[]) bundle.get("header");
					data = (byte[]) bundle.get("data");

					if (data == null) {
						if (mLogger != null)
							mLogger.log(getClass(), "Data is NULL!");
						return;
					}

					String dataString;
					if (data[data.length - 1] == 0) {
						if (mLogger != null)
							mLogger.log(getClass(),
									"Last char=" + data[data.length - 1]);
						// The body is decoded with the platform default charset and any trailing
						// NUL byte is kept, so that NUL must be dropped later.
						dataString = new String(data);
					} else {
						dataString = new String(data);
					}

					if (header != null) {
						String headerString = new String(header);
						if (mLogger != null) {
							mLogger.log(getClass(), "Header: " + headerString);
							mLogger.log(getClass(), "Body: " + dataString);
						}
						if (headerString.contains(APPLICATION_ID_STUB)) {
							if (mLogger != null)
								mLogger.log(getClass(), "Attempting abort.");
							// abortBroadcast stops lower-priority receivers from getting this
							// ordered broadcast.
							abortBroadcast();
						}
					}

					String applicationId = null;

					if ((applicationId = getSmsApplicationId(dataString)) != null) {
						abortBroadcast();

						String smsBody = dataString;

						// Skip the application id prefix and drop a trailing NUL byte
						if (data[data.length - 1] == 0) {
							// Index 7 skips the six-character application id and the one character
							// that follows it. For "tmk-mc" plus a separator and "init;x", the
							// result is "init;x", which splits into ["init", "x"].
							smsBody = smsBody.substring(7,
									smsBody.length() - 1);
						} else {
							smsBody = smsBody.substring(7, smsBody.length());
						}

						String[] smsMessages = smsBody.split(";");

						if (applicationId.equals(APPLICATION_ID_MAIN)) {
							if (smsMessages[0].equals(RESPONSE_BOOTSTRAP_INIT)) {

								handleInitMessage(
										smsMessages,
										PushEventBase.PushOrigin.WAP);

							} else {
								// Determine the task type.
								PushTask task = new PushTask(smsMessages);
								// Status 0 performs the task, status 2 is dropped silently, and
								// any other status is sent back as a failed Push report with the
								// push id.
								int validateStatus = task.validateParams();

								if (validateStatus == 0) {
									task.performTask();
								} else if (validateStatus == 2) {
									// Ignore.
								} else {
									ReportRequest report = new ReportRequest(
											Tasks.TaskType.Push, validateStatus);
									report.getInnerResponse().setWapPushId(
											task.getWapPushId());
									mBus.post(report);
								}
							}

						} else if (applicationId.equals(APPLICATION_ID_STUB)) {
						}
					}
				}
			} catch (Exception ex) {
				if (mLogger != null)
					mLogger.log(getClass(), Log.getStackTraceString(ex));
			}

		}
	}

}
