/*
 * Shared base for push receivers: it holds the message application ids and the init keyword. It
 * matches a message body against those ids, and handleInitMessage turns a validated init message
 * into stored enrollment state plus a posted PushInitEvent.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;

import no.talrimex.sikkermobil.events.PushEventBase;
import no.talrimex.sikkermobil.events.PushInitEvent;
import no.talrimex.sikkermobil.global.Constants;

public class PushBroadcastReceiver extends BaseBroadcastReceiver {
	protected static final String APPLICATION_ID_STUB = "tmk-sc";
	protected static final String APPLICATION_ID_MAIN = "tmk-mc";
	protected static final String RESPONSE_BOOTSTRAP_INIT = "init";

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	/**
	 * Returns the id that prefixes the body, or null. The two ids differ at index 4, so at most
	 * one of them can match. A null body throws NullPointerException.
	 */
	protected String getSmsApplicationId(String messageBody) {
		if (messageBody.startsWith(APPLICATION_ID_STUB)) {
			return APPLICATION_ID_STUB;
		} else if (messageBody.startsWith(APPLICATION_ID_MAIN)) {
			return APPLICATION_ID_MAIN;
		} else {
			return null;
		}
	}

	/**
	 * Marks enrollment as started and posts the init event if the message
	 * validates.
	 */
	protected void handleInitMessage(final String[] smsMessages,
			final PushEventBase.PushOrigin pushOrigin) {
		if (mLogger != null) {
			mLogger.log(getClass(), "handleInitMessage(): start");
		}
		PushInitEvent pushInit = new PushInitEvent(PushEventBase.PushType.MAIN, pushOrigin,
				smsMessages);

		if (pushInit.validate()) {
			// Both linked values are committed together by commitValues before the event is
			// posted.
			mConfig.setValueLinked("key_bootstrapstarted", false);
			mConfig.setValueLinked("key_enrollstatus",
					Constants.EnrollStatus.StartedSuccess.name());
			mConfig.commitValues();
			
			mBus.post(pushInit);
		}
	}

}
