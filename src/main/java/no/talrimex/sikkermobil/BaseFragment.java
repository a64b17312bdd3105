/*
 * Base fragment that injects shared services, registers itself on the bus while resumed, and tells
 * listeners when it resumes from background.
 */
package no.talrimex.sikkermobil;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import javax.inject.Inject;

import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.ResumedFromBackgroundEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;

public class BaseFragment extends Fragment {

	@Inject public ILog mLogger;
	@Inject public MainThreadBus mBus;
	@Inject public Config mConfig;
	@Inject public DeviceManager mDeviceManager;
	@Inject public FileCache mFileCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FMDMApplication)FMDMApplication.getAppContext()).inject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mBus.register(this);

		FMDMApplication myApp = (FMDMApplication) FMDMApplication.getAppContext();
		if (myApp.wasInBackground) {
			// The event carries the raw background timestamp, and any elapsed-time rule is left to
			// its subscribers.
			mBus.post(new ResumedFromBackgroundEvent(myApp.putToBackgroundTimestamp));
		}

		// onPause makes the matching startActivityTransitionTimer call.
		myApp.stopActivityTransitionTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			mBus.unregister(this);
		} catch (IllegalArgumentException e) { }

		((FMDMApplication)FMDMApplication.getAppContext()).startActivityTransitionTimer();
	}
}
