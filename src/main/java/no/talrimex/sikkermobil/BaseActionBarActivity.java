/*
 * Base for support-library activities: it injects shared services, listens on the main-thread
 * event bus and, on resume, may ask for a status refresh after a long stay in background. onCreate
 * injects the fields and builds two anonymous bus listeners. onResume registers both listeners and
 * the activity itself, and onPause and onDestroy remove them in stages. As a result, unbootstrap
 * events reach the activity until it is destroyed, while dialog and spinner events reach it only
 * while it is resumed.
 */
package no.talrimex.sikkermobil;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.GetStatusRequest;
import no.talrimex.sikkermobil.customviews.MyProgressDialog;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.DeviceUnbootstrappedEvent;
import no.talrimex.sikkermobil.events.PackageInstalledEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;

public class BaseActionBarActivity extends ActionBarActivity implements Constants {

	@Inject
	ILog mLogger;

	@Inject
	MainThreadBus mBus;

	@Inject
	@AppContext
	Context appContext;

	@Inject
	Config mConfig;

	@Inject
	DeviceManager mDeviceManager;

	@Inject
	FileCache mFileCache;

	@Inject
	Functions mFunctions;

	// Progress spinner dialog, if visible
	private MyProgressDialog dialog;

	protected Object busEventListener;
	protected Object busActivityFocusedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FMDMApplication) getApplicationContext()).inject(this);

		// Removed only in onDestroy, so a DeviceUnbootstrappedEvent still finishes the activity
		// while it is paused or stopped.
		busEventListener = new Object() {
			@Subscribe
			public void onDeviceUnbootstrapped(DeviceUnbootstrappedEvent event) {
				finish();
			}
			@Subscribe
			public void onPackageInstalled(PackageInstalledEvent event) {
			}
		};

		// Unregistered in onPause, so feedback dialogs and spinners only appear over the resumed
		// activity.
		busActivityFocusedListener = new Object() {
			@Subscribe
			public void onShowUserFeedback(UserFeedbackEvent event) {
				// The builder takes the activity rather than the application context, because a
				// dialog needs an activity window; the null positive listener still lets OK close
				// the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActionBarActivity.this);
				builder.setIcon(event.getIconRes())
						.setMessage(event.getMessage())
						.setPositiveButton(android.R.string.ok, null)
						.setTitle(event.getTitle())
						.show();
			}

			@Subscribe
			public void onShowProgressSpinner(ShowProgressSpinnerEvent event) {
				if(event.shouldShow())
					showProgressSpinner(event.getText());
				else
					hideProgressSpinner();
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();

		mBus.register(this);
		mBus.register(busEventListener);
		mBus.register(busActivityFocusedListener);

		// Check if triggered from background; if so, trigger status flow
		FMDMApplication myApp = (FMDMApplication) FMDMApplication.getAppContext();
		if (myApp.wasInBackground) {
			// A zero timestamp skips the check; subtracting zero would make timeBackground the
			// whole epoch time, which always passes the threshold.
			if (myApp.putToBackgroundTimestamp != 0) {
				long timeBackground = System.currentTimeMillis() - myApp.putToBackgroundTimestamp;
				// More than fifteen minutes in background
				if (timeBackground > 900000L && mConfig.isProvisioned()) {
					if (mDeviceManager.isActivePasswordSufficient() && mDeviceManager.isAdminActive()) {
						GetStatusRequest request = new GetStatusRequest(true);
						request.setForced(0);
						mBus.post(request);
					}
				}
			}
		}

		// The background flags above are read before this call. onPause makes the matching
		// startActivityTransitionTimer call.
		myApp.stopActivityTransitionTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mBus.unregister(this);
			mBus.unregister(busEventListener);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Unregister only the focused listener; this and busEventListener stay until onDestroy
		try {
			mBus.unregister(busActivityFocusedListener);
		} catch (IllegalArgumentException e) {

		}

		((FMDMApplication)FMDMApplication.getAppContext()).startActivityTransitionTimer();

		// Dismisses the spinner before the activity leaves the foreground, because the listener
		// that could hide it was unregistered above.
		hideProgressSpinner();
	}

	/**
	 * Show progress spinner. To be triggered by bus event
	 *
	 */

	private void showProgressSpinner(String text) {

		// A spinner that is already showing keeps its old text, so repeated show events do not
		// stack dialogs; TextUtils.isEmpty treats null and "" alike and falls back to the loading
		// string.
		if (dialog == null || !dialog.isShowing()) {
			if(TextUtils.isEmpty(text))
				dialog = new MyProgressDialog(this, R.style.NewDialog, getString(R.string.loading));
			else
				dialog = new MyProgressDialog(this, R.style.NewDialog, text);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * Hide progress spinner
	 *
	 */

	private void hideProgressSpinner() {
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

}
