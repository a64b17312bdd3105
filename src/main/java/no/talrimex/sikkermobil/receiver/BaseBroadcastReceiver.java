/*
 * Base receiver whose onReceive fills its injected logger, bus, config, device manager, schedule
 * helper and file cache through the application object. Subclasses must call super.onReceive
 * before they use any of these fields.
 */
package no.talrimex.sikkermobil.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.helpers.ScheduleHelper;

public class BaseBroadcastReceiver extends BroadcastReceiver {

    @Inject MainThreadBus mBus;
    @Inject ILog mLogger;
    @Inject Config mConfig;
    @Inject DeviceManager mDeviceManager;
    @Inject ScheduleHelper mScheduleHelper;
    @Inject FileCache mFileCache;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context must be an FMDMApplication; any other application class makes
        // this cast throw ClassCastException.
        FMDMApplication app = (FMDMApplication) context.getApplicationContext();
        app.inject(this);
    }
}
