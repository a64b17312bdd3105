/*
 * Parses and runs a task pushed to the device. A caller builds it from four push body fields,
 * calls validateParams, and calls performTask only on a zero result; performTask turns the task
 * code into bus events, requests or a notification. The command field splits on colons into the
 * server key, the task and an optional second task, which performTask checks and runs after the
 * first. validateTask also fills the per-task fields that performTask reads.
 */
package no.evromex.fmdm.models;

import android.text.TextUtils;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.GetTaskRequest;
import no.evromex.fmdm.models.request.ReportRequest;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.ConnectivityEvent;
import no.talrimex.sikkermobil.events.LocateEvent;
import no.talrimex.sikkermobil.events.LockEvent;
import no.talrimex.sikkermobil.events.WipeExternalEvent;
import no.talrimex.sikkermobil.events.WipeInternalEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.helpers.NotificationHelper;
import no.talrimex.sikkermobil.task.Tasks;

public class PushTask implements Constants {

	@Inject MainThreadBus mBus;
	@Inject Config mConfig;
	@Inject ILog mLogger;

	private String imei;
	private String wapPushId;
	private String clientVersion;
	private String serverKey;
	private String task;
	private String nextTask;

	// wiping
	private String sessionKey;

	// locking
	private String pin;

	// connectivity
	private String apnName;
	private String apnUsername;
	private String apnPassword;
	private boolean apnClearItems = false;

	// locating
	private String sessionId;

	private String[] commands;

	public PushTask() {
		((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
	}

	/**
	 * params needs at least four entries, or this throws. The fourth is split on colons:
	 * key:WM-abc:SC gives serverKey key, task WM-abc and nextTask SC.
	 */
	public PushTask(String[] params) {
		this();
		imei = params[0];
		wapPushId = params[1];
		clientVersion = params[2];
		commands = params[3].split(":");

		if(commands.length > 0) serverKey = commands[0];
		if(commands.length > 1) task = commands[1];
		// A second task is kept only when there are exactly three parts; four or more parts leave
		// nextTask unset.
		if(commands.length == 3) nextTask = commands[2];
	}

	/**
	 * Checks run in a fixed order, and the first failure decides the code. A missing imei or push
	 * id gives 2, and a missing version, key or task gives 200000. An imei unlike the stored UUID
	 * gives 200001, and a server key unlike key_serverkey gives 200002. Otherwise the task's own
	 * check decides, and zero means valid.
	 */
	public int validateParams() {
		int result = 0;
		if(TextUtils.isEmpty(imei) || TextUtils.isEmpty(wapPushId)) {
			if(mLogger != null) mLogger.log(getClass(), "handlepush() missing imei or wappushid in body");
			result = 2;
		} else if(TextUtils.isEmpty(clientVersion) || TextUtils.isEmpty(serverKey) || TextUtils.isEmpty(task)) {
			if(mLogger != null) mLogger.log(getClass(), "handlepush() missing clientversion, serverkey or task in body");
			result = 200000;
		} else if(!imei.equals(mConfig.getUUID(false))) {
			if(mLogger != null) mLogger.log(getClass(), "handlepush() wrong imei in body");
			result = 200001;
		} else if(!serverKey.equals(mConfig.getStringValue("key_serverkey"))) {
			result = 200002;
		} else {
			result = validateTask();
		}

		return result;
	}

	/**
	 * Splits the task on dashes according to its prefix and stores the parts; prefixes with no
	 * check here, such as SC or ARU, pass with 0. For example, LC-s1-1234 sets sessionKey s1 and
	 * pin 1234, while LC-s1 returns 200000.
	 */
	private int validateTask() {
		int result = 0;
		if(task.startsWith("WM") || task.startsWith("WI")) {
			String[] params = task.split("-");

			if(2 != params.length) {
				if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing parameters");
				result = 200005;
			} else {
				sessionKey = params[1];

				if(TextUtils.isEmpty(sessionKey)) {
					if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing sessionkey");
					result = 200005;
				}
			}

		} else if (task.startsWith("CO")) {
			String[] params = task.split("-");

			if(3 != params.length) {
				if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing parameters");
				result = 200000;
			} else {
				String smsSessionKey = sessionKey = params[1];
				// The limit of -1 keeps empty trailing fields: name+++1 gives four parts, an empty
				// user and password, and apnClearItems true.
				String[] apnSettings = params[2].split("\\+", -1);

				if(smsSessionKey == null || smsSessionKey.length() == 0) {
					if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing sessionkey");
					result = 200005;
				} else if(apnSettings.length < 4) {
					if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing parameters");
					result = 200000;
				} else {
					String subParam = apnSettings[0];

					if(subParam == null || subParam.length() == 0) {
						if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing name");
						result = 108000;
					} else {
						apnName = subParam;

						apnUsername = apnSettings[1];
						apnPassword = apnSettings[2];

						String temp = apnSettings[3];
						// An empty flag leaves apnClearItems false; any value other than 1 also
						// sets it false.
						if(!TextUtils.isEmpty(temp)) apnClearItems = temp.equals("1");
					}
				}
			}
		} else if (task.startsWith("LC")) {
			String[] params = task.split("-");

			if(3 != params.length) {
				if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing parameters");
				result = 200000;
			} else {
				sessionKey = params[1];
				pin = params[2];

				if(TextUtils.isEmpty(sessionKey)) {
					if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing sessionkey");
					result = 200005;
				} else if(TextUtils.isEmpty(pin)) {
					if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing pin");
					result = 100303;
				}
			}
		} else if (task.startsWith("LR")) {
			// The limit of 2 keeps any further dashes inside sessionId, so LR-a-b gives sessionId
			// a-b.
			String[] params = task.split("-", 2);

			if(2 != params.length) {
				if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing parameters");
				result = 200000;
			} else {
				sessionId = params[1];

				if(TextUtils.isEmpty(sessionId)) {
					if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() missing sessionkey");
					result = 200708;
				}
			}
		}

		return result;
	}

	/**
	 * Dispatches on the task code. SC is matched exactly and the other codes by prefix; WM, WI,
	 * LC, CO and LR rely on validateTask having filled their fields.
	 */
	public void performTask() {
		if(task.equals("SC")) {
			mBus.post(new GetTaskRequest());
		} else if(task.startsWith("WM")) {
			WipeExternalEvent event = new WipeExternalEvent(sessionKey);
			mBus.post(event);
		} else if(task.startsWith("WI")) {
			WipeInternalEvent event = new WipeInternalEvent(sessionKey);
			mBus.post(event);
		} else if(task.startsWith("LC")) {
			new LockEvent(sessionKey, serverKey, pin);
		} else if(task.startsWith("CO")) {
			ConnectivityEvent event = new ConnectivityEvent(sessionKey, apnName, apnUsername, apnPassword, apnClearItems);
			mBus.post(event);
		} else if(task.startsWith("ARU")) {
			if(mLogger != null) mLogger.log(getClass(), "parseWapPushTask() got SMSTASKTYPE_APP_REPUTATION_UPDATE");
			NotificationHelper.pushNewAppReputationNotification();
		} else if(task.startsWith("LR")) {
			String lastSessionId = mConfig.getStringValue("last_locate_sessionid");
			// Skip a locate request that was already handled
			if(!TextUtils.isEmpty(lastSessionId) && lastSessionId.equals(sessionId)) {
				return;
			}

			// The session id is stored before the LocateEvent is built, so a later push with the
			// same id is skipped.
			mConfig.setValue("last_locate_sessionid", sessionId);
			new LocateEvent(sessionId);
		} else {
			if(mLogger != null) mLogger.log(getClass(), "handlepush() got UNKNOWN_ACTION");
			// An unknown code is reported as a push task result with code 200004.
			mBus.post(new ReportRequest(Tasks.TaskType.Push, 200004));
		}

		// A second task is checked and run by recursion. nextTask is cleared first, so the
		// recursion stops after that task. If its check fails, its code is posted as a push
		// report.
		if(!TextUtils.isEmpty(nextTask)) {
			if(mLogger != null) mLogger.log(getClass(), "handlepush() we have 2 tasks in wappush.");
			task = nextTask;
			nextTask = null;
			int result = validateTask();
			if(result == 0) {
				performTask();
			} else {
				mBus.post(new ReportRequest(Tasks.TaskType.Push, result));
			}
		}
	}

	public String getWapPushId() {
		return wapPushId;
	}
}
