/*
 * Receives time-change broadcasts and takes no action on them.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import no.talrimex.sikkermobil.global.Constants;

public class OnTimeChangedReceiver extends BroadcastReceiver implements Constants {

    private static final String CLASS_TAG = OnTimeChangedReceiver.class.getSimpleName() + ": ";

    /**
     * The broadcast is accepted and nothing is read or stored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
