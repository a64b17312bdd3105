/*
 * Device admin receiver base that injects its config, device manager, logger and bus through the
 * application object returned by FMDMApplication.getAppContext(), not through the context
 * argument.
 */
package no.talrimex.sikkermobil.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.helpers.ILog;

public class BaseDeviceAdminReceiver extends DeviceAdminReceiver {

	@Inject Config mConfig;
	@Inject DeviceManager mDeviceManager;
	@Inject ILog mLogger;
	@Inject MainThreadBus mBus;
	
	@Override
    public void onEnabled(Context context, Intent intent) {
        FMDMApplication app = (FMDMApplication) FMDMApplication.getAppContext();
        app.inject(this);
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
        // Injection comes before super.onReceive, so the admin callbacks it dispatches to can
        // already use the injected fields.
        FMDMApplication app = (FMDMApplication) FMDMApplication.getAppContext();
        app.inject(this);
        super.onReceive(context, intent);
	}
}
