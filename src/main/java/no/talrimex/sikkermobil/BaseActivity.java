/*
 * Base for plain framework activities: it injects shared services, handles bus events and may
 * request a status refresh when it resumes after more than fifteen minutes in background. onCreate
 * injects the fields and builds two bus listeners, and onResume registers both along with the
 * activity itself. onPause removes the activity and the focused listener. onDestroy removes the
 * remaining listener, so only unbootstrap events reach a paused activity.
 */
package no.talrimex.sikkermobil;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.GetStatusRequest;
import no.talrimex.sikkermobil.customviews.MyProgressDialog;
import no.talrimex.sikkermobil.dm.DeviceManager;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.DeviceUnbootstrappedEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Functions;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.ILog;

public class BaseActivity extends Activity {

	@Inject
	ILog mLogger;

	@Inject
	MainThreadBus mBus;

	@Inject
	Config mConfig;

	@Inject
	Functions mFunctions;
	@Inject
	DeviceManager mDeviceManager;
	@Inject
	FileCache mFileCache;

	// Progress spinner dialog, if visible
	private MyProgressDialog dialog;

	protected Object busEventListener;
	protected Object busActivityFocusedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((FMDMApplication) getApplicationContext()).inject(this);

		// Stays registered through pause and is removed in onDestroy, so the activity finishes on
		// unbootstrap even while it is in background.
		busEventListener = new Object() {
			@Subscribe public void onDeviceUnbootstrapped(DeviceUnbootstrappedEvent event) { finish(); }
		};

		// Registered on resume and removed on pause, so feedback dialogs and spinners only appear
		// over the visible activity.
		busActivityFocusedListener = new Object() {
			@Subscribe public void onShowUserFeedback(UserFeedbackEvent event) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
				builder.setIcon(event.getIconRes())
						.setMessage(event.getMessage())
						.setPositiveButton(android.R.string.ok, null)
						.setTitle(event.getTitle())
						.show();
			}

			@Subscribe public void onShowProgressSpinner(ShowProgressSpinnerEvent event) {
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
			// A zero timestamp skips the check, because subtracting zero would give a huge elapsed
			// time. For example, 960000 ms elapsed exceeds 900000 and posts the request.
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

		// onPause makes the matching startActivityTransitionTimer call.
		myApp.stopActivityTransitionTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Unregister this from bus, but not busEventListener
		try {
			// Unlike the action-bar base class, this class removes the activity itself on pause as
			// well.
			mBus.unregister(this);
			mBus.unregister(busActivityFocusedListener);
		} catch (IllegalArgumentException e) {

		}

		hideProgressSpinner();
		((FMDMApplication)FMDMApplication.getAppContext()).startActivityTransitionTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Otto throws IllegalArgumentException when unregistering an object that is not
			// registered; the catch absorbs that.
			mBus.unregister(busEventListener);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Show progress spinner. To be triggered by bus event
	 *
	 */

	private void showProgressSpinner(String text) {

		// An already visible spinner is reused, so repeated show events never stack dialogs; null
		// or empty text falls back to the loading string.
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
