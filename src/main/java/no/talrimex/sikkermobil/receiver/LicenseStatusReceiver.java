/*
 * Reacts to a license activation status broadcast. When the status extra is "success", it sets
 * key_license_active to true in config. In every case where extras exist, it posts a
 * LicenseActivatedEvent with the outcome and the error code.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.talrimex.sikkermobil.events.LicenseActivatedEvent;

public class LicenseStatusReceiver extends BaseBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		if (mLogger != null) {
			mLogger.log(getClass(), "onReceive()");
		}
		
		Bundle extras = intent.getExtras();
		if (extras != null) {
        	String status = extras.getString("edm.intent.extra.license.status");
		    // The error code defaults to -1 when the extra is missing.
		    int errorCode = intent.getIntExtra("edm.intent.extra.license.errorcode", -1);
		    LicenseActivatedEvent event;
		    
        	// Only the exact string "success" counts; the failure branch never sets
        	// key_license_active back to false.
        	if (status.equals("success")) {
        		mConfig.setValue("key_license_active", true);
        		
        		if (mLogger != null) {
        			mLogger.log(getClass(), "onReceive(): success");
        		}
        		
				event = new LicenseActivatedEvent(true);
        		
        	} else {
        		if (mLogger != null) {
        			mLogger.log(getClass(), "onReceive(): fail with errorCode: " + errorCode);
        		}
        		
				event = new LicenseActivatedEvent(false);
        	}
        	
        	// The error code is attached on success as well as on failure.
        	event.setErrorCode(errorCode);
        	mBus.post(event);
		}
	}
}
