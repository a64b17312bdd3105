/*
 * Adds nothing to the base receiver's onReceive handling when the user-present broadcast arrives.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;

import no.talrimex.sikkermobil.global.Constants;

public class OnUserPresent extends BaseBroadcastReceiver implements Constants {
	private static final String CLASS_TAG = "OnUserPresent: ";

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
