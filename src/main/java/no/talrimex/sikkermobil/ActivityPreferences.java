/*
 * Settings screen that shows the location EULA status from the cached device status and links to
 * ActivityEula. The secure-email and security-code rows appear only in one product flavour.
 * Config, the bus and the file cache are injected at the start of onCreate, before anything uses
 * them. Two anonymous bus listeners split the work: one shows feedback dialogs only while the
 * screen is in front, and the other updates the EULA summary and closes the screen on unbootstrap,
 * staying registered until onDestroy.
 */
package no.talrimex.sikkermobil;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import no.evromex.fmdm.customviews.ResetSecuritycodePreference;
import no.evromex.fmdm.customviews.SecureEmailPreference;
import no.evromex.fmdm.models.response.GetStatusResponse;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.DeviceUnbootstrappedEvent;
import no.talrimex.sikkermobil.events.LocationEulaUpdatedEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.helpers.FileCache;
import no.talrimex.sikkermobil.helpers.FlavorHelper;

public class ActivityPreferences extends PreferenceActivity
{
	/**
	 * Holds the most recent value from a LocationEulaUpdatedEvent; it is only written and read in
	 * that handler.
	 */
	private Boolean locationEulaAccepted;
	@Inject
	Config mConfig;
	@Inject
	MainThreadBus mBus;
	@Inject
	FileCache mFileCache;

	/**
	 * Shows feedback dialogs; registered in onResume and removed in onPause, so dialogs appear
	 * only while the screen is visible.
	 */
	protected Object busActivityFocusedListener;
	/**
	 * Handles unbootstrap, status and EULA updates; removed only in onDestroy.
	 */
	protected Object busEventListener;


	@Override
	protected void onResume()
	{
		super.onResume();
		//register bussubscriber
		mBus.register(this);
		mBus.register(busEventListener);
		mBus.register(busActivityFocusedListener);

		//get status
		GetStatusResponse response = mFileCache.getDeviceStatusCache();
		// Can be null when the row is missing, for example after an earlier resume removed it
		// because there was no EULA URL.
		Preference l_pref = getPreferenceManager().findPreference("key_locEula");

		if ((response != null) && (l_pref != null))
		{
			final Integer status = response.getLocationEULAStatus();
			final String eulaUrl = response.getLocationEULAUrl();

			if (status != null)
			{
				// Status 1 means accepted, and any other non-null value (for example 0) means not
				// accepted. A null status leaves the summary untouched.
				if (status == 1)
					l_pref.setSummary(R.string.eula_accepted);
				else
					l_pref.setSummary(R.string.eula_not_accepted);
			}
			// With no EULA URL, the row is removed from the screen instead of being given a click
			// handler.
			if (!TextUtils.isEmpty(eulaUrl))
			{
				l_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
				{
					@Override
					public boolean onPreferenceClick(Preference preference)
					{
						Intent intent = new Intent(ActivityPreferences.this, ActivityEula.class);
						intent.putExtra("key_show_location_eula", true);
						intent.putExtra("key_show_location_eula_url", eulaUrl);
						intent.putExtra("key_eula_status", status);
						startActivity(intent);
						return true;
					}
				});
			}
			else
			{
				PreferenceScreen pref = getPreferenceScreen();
				pref.removePreference(l_pref);
			}
		}
		else if (l_pref != null)
			l_pref.setSummary("");

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Only the dialog listener is removed here; the bus-event listener keeps receiving events
		// while the screen is paused.
		mBus.unregister(busActivityFocusedListener);
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mBus.unregister(this);
		mBus.unregister(busEventListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
		addPreferencesFromResource(R.xml.preferences);
		busActivityFocusedListener = new Object()
		{
			@Subscribe
			public void onShowUserFeedback(UserFeedbackEvent e)
			{
				new AlertDialog.Builder(ActivityPreferences.this)
						.setIcon(e.getIconRes())
						.setMessage(e.getMessage())
						.setPositiveButton(android.R.string.ok, null)
						.setTitle(e.getTitle())
						.show();

			}

		};
		busEventListener = new Object()
		{
			@Subscribe
			public void onDeviceUnbootstrapped(DeviceUnbootstrappedEvent e)
			{
				ActivityPreferences.this.finish();
			}

			@Subscribe
			public void onGetStatusResponse(GetStatusResponse response)
			{
				Integer status = response.getLocationEULAStatus();
				Preference l_pref = getPreferenceManager().findPreference("key_locEula");
				if ((status != null) && (l_pref != null))
				{
					if (status == 1)
						l_pref.setSummary(R.string.eula_accepted);
					else
						l_pref.setSummary(R.string.eula_not_accepted);
				}

			}

			@Subscribe
			public void onLocationEulaUpdated(LocationEulaUpdatedEvent e)
			{
				locationEulaAccepted = e.isAccepted();
				Preference pref = getPreferenceManager().findPreference("key_locEula");
				if (pref == null)
					return;

				if (locationEulaAccepted)
				{
					//eula was accepted.
					//set summary to accepted
					pref.setSummary(R.string.eula_accepted);
				}
				else
				{
					//eula not accepted
					pref.setSummary(R.string.eula_not_accepted);
				}
			}
		};

		SecureEmailPreference pref = (SecureEmailPreference) getPreferenceManager().findPreference("key_email");
		ResetSecuritycodePreference sp = (ResetSecuritycodePreference) getPreferenceManager().findPreference("key_pin");

		// In any other flavour, both the secure-email row and the reset-security-code row are
		// removed from the screen.
		if (!FlavorHelper.getProduct().equals(Constants.Product.SIKKERMOBIL))
		{

			PreferenceScreen ps = getPreferenceScreen();
			ps.removePreference(pref);
			ps.removePreference(sp);

		}
		else
		{
			if (mConfig.getBooleanValue("key_has_secure_email"))
			{
				pref.setSummary(R.string.register_secure_email_set);
			}
			else
			{
				// Without a registered secure email, resetting the security code is shown as
				// unavailable and the row is disabled.
				pref.setSummary(R.string.register_secure_email_not_set);
				sp.setSummary(R.string.pref_reset_security_code_unavailable);
				sp.setEnabled(false);

			}

		}

	}

	@Deprecated
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
