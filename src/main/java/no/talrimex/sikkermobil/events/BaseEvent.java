/*
 * Serves as the base type for app events. Its constructor casts the application context to
 * FMDMApplication and asks it to inject the seven service fields, so they are set before any
 * subclass constructor body runs.
 */
package no.talrimex.sikkermobil.events;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.helpers.ScheduleHelper;

public class BaseEvent {
    @Inject ILog mLogger;
    @Inject MainThreadBus mBus;
    @Inject Config mConfig;
    @Inject DeviceManager mDeviceManager;
    @Inject Functions mFunctions;
    @Inject ScheduleHelper mScheduleHelper;
    @Inject FileCache mFileCache;

    public BaseEvent() {
        // Inject dependencies
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    }
}
