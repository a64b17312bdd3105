/*
 * Device admin receiver that records admin state in Config and reacts to password events.
 * onReceive injects the fields and then lets the framework dispatch to the callbacks below. On
 * enable, it stores a "set password" startup action if the active password is too weak. On disable
 * of a provisioned device, it either stores a "disabled" startup action or opens the main activity
 * at once. Password changes are posted on the bus as a PasswordChangedEvent.
 */
package no.talrimex.sikkermobil.receiver;

import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.Html;

import javax.inject.Inject;

import no.talrimex.sikkermobil.ActivityMainActionbar;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.PasswordChangedEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.helpers.StringHelper;

public class DeviceAdmin extends DeviceAdminReceiver {

    @Inject Config mConfig;
    @Inject DeviceManager mDeviceManager;
    @Inject ILog mLogger;
    @Inject MainThreadBus mBus;

    @Override
	public void onReceive(Context context, Intent intent) {
	    // Injection has to come before super.onReceive, because that call dispatches to onEnabled
	    // and the other callbacks, which use mConfig and mBus without null checks.
	    FMDMApplication app = (FMDMApplication) FMDMApplication.getAppContext();
	    app.inject(this);
	    super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
        if (mLogger != null) {
            mLogger.log(getClass(), "onEnabled()");
        }

        // The enabled flag is written whether or not the password check below passes.
        mConfig.setValue("keyIsDeviceAdminEnabled", true);
        
        // If the password is weak, the action is stored when the screen is off, or when it is on
        // and the keyguard is showing. When the screen is on and unlocked, nothing is written, and
        // key_startupIntent keeps whatever value it had before.
        if (mDeviceManager.isActivePasswordSufficient() == false) {
            if (mLogger != null) {
                mLogger.log(getClass(), "onEnabled(): insufficient password");
            }
            
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        	if (powerManager.isScreenOn() == true) {
        		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        		if (keyguardManager.inKeyguardRestrictedInputMode() == true) {
        			mConfig.setValue("key_startupIntent", "no.evromex.tmkklient.ACTION_DM_SET_PASSWORD");
        		}
      			
        	} else {
      			mConfig.setValue("key_startupIntent", "no.evromex.tmkklient.ACTION_DM_SET_PASSWORD");
        	}
        	
        } else {
            // A sufficient password resets the startup action to the default, which clears any
            // pending password request.
            mConfig.setValue("key_startupIntent", Config.DEFAULT_STRING_VALUE);
        }
    }
    
    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
    	// The product-specific warning string is returned as HTML, and the system shows it in the
    	// confirmation dialog before admin is removed.
    	String warning = String.format(StringHelper.getCorrectProductString(R.string.warning_disableDeviceManager));
    	return Html.fromHtml(warning);
    }
    
    @Override
    public void onDisabled(Context context, Intent intent) {
    	// The flag is cleared on every disable; everything that follows happens only on
    	// provisioned devices.
    	mConfig.setValue("keyIsDeviceAdminEnabled", false);
    	
    	if (mConfig.isProvisioned()) {
    		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    		if (powerManager.isScreenOn() == true) {
    			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    			// A locked screen defers the action by storing it in config; an unlocked screen
    			// opens the main activity right away.
    			if (keyguardManager.inKeyguardRestrictedInputMode() == true) {
    				mConfig.setValue("key_startupIntent", "no.evromex.tmkklient.ACTION_DM_DISABLED");
    				
    			} else {
    				Intent externalIntent = new Intent(context, ActivityMainActionbar.class);
    	            externalIntent.setAction("no.evromex.tmkklient.ACTION_DM_DISABLED");
    	            externalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
    	            // receiver context, not from an activity.
    	            externalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	            externalIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    	            // FLAG_ACTIVITY_NO_USER_ACTION stops the launch from being treated as a
    	            // user-initiated switch.
    	            externalIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    	            context.startActivity(externalIntent);
    			}
    			
    		} else {
    			mConfig.setValue("key_startupIntent", "no.evromex.tmkklient.ACTION_DM_DISABLED");
    		}
    	}
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        if (mLogger != null) {
            mLogger.log(getClass(), "onPasswordChanged()");
        }
        
    	// Subscribers on the bus react to the change; this receiver does nothing else about it.
    	mBus.post(new PasswordChangedEvent());
    }

    /**
     * Failed unlock attempts are ignored.
     */
    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        
    }

    /**
     * Successful unlock attempts are ignored.
     */
    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        
    }
}
