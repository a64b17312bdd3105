/*
 * Runs one remote action (Lock, Wipe, Unenroll or Locate) against a target that is named by device
 * ID, by phone number, or by both. onCreate reads the target and the action name from the intent
 * and sets the header, description and button for that action. For Lock, it uses the cached device
 * status to choose which lock options to show. The action button asks for the PIN in a dialog,
 * builds a PerformActionRequest and posts it on the event bus. The bus subscribers then either
 * open ActivityLocation for a Locate session, or show a toast and finish, returning
 * RESULT_UNENROLLED when this very device was unenrolled.
 */
package no.talrimex.sikkermobil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorButton;
import no.evromex.fmdm.customviews.TelenorEditText;
import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.request.PerformActionRequest;
import no.evromex.fmdm.models.request.PerformActionRequest.PerformActionEnum;
import no.evromex.fmdm.models.response.Device;
import no.evromex.fmdm.models.response.GetStatusResponse;
import no.evromex.fmdm.models.response.PerformActionResponse;
import no.talrimex.sikkermobil.events.PerformActionFailedEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.ToastEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.helpers.StringHelper;

public class ActivityPerformAction extends BaseActivity
{
	//<editor-fold desc="Variables">
	public static final int RESULT_UNENROLLED = 12;
	public static final String BUNDLE_KEY_ACTION = "actionenum";
	public static final String BUNDLE_KEY_DEVICEID = "deviceid";
	public static final String BUNDLE_KEY_MSISDN = "msisdn";
	/**
	 * Set by getDeviceFromCache when the cached device's IMEI equals the stored UUID, meaning the
	 * target is the phone running the app; read only after an Unenroll succeeds.
	 */
	private boolean isCurrentDevice = false;
	private String mDeviceId;
	/**
	 * Starts as the intent extra but is overwritten with the device's phone number whenever
	 * getDeviceFromCache finds a match.
	 */
	private String mMsisdn;
	private PerformActionEnum mAction;
	//</editor-fold>

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_performaction);
		mDeviceId = getIntent().getExtras().getString(BUNDLE_KEY_DEVICEID);
		mMsisdn = getIntent().getExtras().getString(BUNDLE_KEY_MSISDN);
		String actionName = getIntent().getExtras().getString(BUNDLE_KEY_ACTION);
		// A target must be given, either a device ID or a phone number, and the action name is
		// always required.
		if (((TextUtils.isEmpty(mDeviceId)) && (TextUtils.isEmpty(mMsisdn))) || (TextUtils.isEmpty(actionName)))
			finish();

		// valueOf is case-sensitive and throws IllegalArgumentException unless the name matches a
		// PerformActionEnum constant exactly.
		mAction = PerformActionEnum.valueOf(actionName);
		// Looked up before the switch because the lookup can fill mMsisdn and isCurrentDevice,
		// which the Locate branch and the Unenroll result depend on; a null result means no cached
		// device matched.
		Device device = getDeviceFromCache(mDeviceId);
		switch (mAction)
		{
			case Lock:
				((TelenorButton) findViewById(R.id.b_performaction)).setText(R.string.tv_lock);
				((TelenorTextView) findViewById(R.id.tv_header)).setText(R.string.tv_lock);
				// The lock-code options are shown by default and hidden again only in the iOS
				// branch below.
				findViewById(R.id.rg_lockCode).setVisibility(View.VISIBLE);
				findViewById(R.id.et_defined).setVisibility(View.VISIBLE);

				// A null device falls through to the Android branch, which offers the lock-code
				// choices.
				if ((device != null) && device.getOsType().equals("iOS"))
				{
					((TelenorTextView) findViewById(R.id.tv_description)).setText(R.string.lock_description_ios);
					findViewById(R.id.rg_lockCode).setVisibility(View.GONE);
					findViewById(R.id.et_defined).setVisibility(View.GONE);

					// When the iOS device reports lock as disabled, the action button is disabled
					// and the description is replaced.
					if (! device.getIsLockEnabled())
					{
						findViewById(R.id.b_performaction).setEnabled(false);
						((TelenorTextView) findViewById(R.id.tv_description)).setText("The device is not lockable");
					}
				}
				else // Android
				{
					((TelenorTextView) findViewById(R.id.tv_description)).setText(R.string.lock_description_android);
					// The screen-lock option is offered and preselected only when the cached
					// device reports lock enabled; otherwise it is hidden and the global code is
					// preselected.
					if ((device != null) && (device.getIsLockEnabled()))
					{
						((RadioButton) findViewById(R.id.rb_screenLock)).setChecked(true);
					}
					else
					{
						findViewById(R.id.rb_screenLock).setVisibility(View.GONE);
						((RadioButton) findViewById(R.id.rb_global)).setChecked(true);
					}
				}
				break;
			case Wipe:
				((TelenorTextView) findViewById(R.id.tv_description)).setText(R.string.wipe_description);
				((TelenorButton) findViewById(R.id.b_performaction)).setText(R.string.tv_wipe);
				((TelenorTextView) findViewById(R.id.tv_header)).setText(R.string.tv_wipe);
				break;
			case Unenroll:
				((TelenorTextView) findViewById(R.id.tv_description)).setText(StringHelper.getCorrectProductString(R.string.unenroll_description));
				((TelenorButton) findViewById(R.id.b_performaction)).setText(R.string.tv_unenroll);
				((TelenorTextView) findViewById(R.id.tv_header)).setText(R.string.tv_unenroll);
				break;
			case Locate:
				if (!TextUtils.isEmpty(mDeviceId))
					getDeviceFromCache(mDeviceId);

				StringBuilder sb = new StringBuilder(getString(R.string.locate_description_general));
				// Only the first matching branch adds a second paragraph. For example, with a
				// phone number and no device ID, the SIM-only text is added. An Android device
				// with a phone number matches no branch and shows only the general text.
				if ((!TextUtils.isEmpty(mMsisdn)) && (TextUtils.isEmpty(mDeviceId)))
				{
					sb.append("\n\n");
					sb.append(getString(R.string.locate_description_only_sim));
				}

				else if ((TextUtils.isEmpty(mMsisdn)) && (device != null) && (device.getOsType().toLowerCase().contains("android")))
				{
					sb.append("\n\n");
					sb.append(getString(R.string.locate_description_android_without_sim));
				}

				else if ((TextUtils.isEmpty(mMsisdn)) && (device != null) && (device.getModel().toLowerCase().contains("iphone")))
				{
					sb.append("\n\n");
					sb.append(getString(R.string.locate_description_iphone_without_sim));
				}

				else if ((TextUtils.isEmpty(mMsisdn)) && (device != null) && (device.getModel().toLowerCase().contains("ipad")))
				{
					sb.append("\n\n");
					sb.append(getString(R.string.locate_description_ipad_without_sim));
				}

				else if ((!TextUtils.isEmpty(mMsisdn)) && (device != null) && (device.getModel().toLowerCase().contains("iphone")))
				{
					sb.append("\n\n");
					sb.append(getString(R.string.locate_description_iphone_with_sim));
				}

				else if ((!TextUtils.isEmpty(mMsisdn)) && (device != null) && (device.getModel().toLowerCase().contains("ipad")))
				{
					sb.append("\n\n");
					sb.append(getString(R.string.locate_description_ipad_with_sim));
				}

				((TelenorTextView) findViewById(R.id.tv_description)).setText(sb.toString());
				((TelenorButton) findViewById(R.id.b_performaction)).setText(R.string.action_locate);
				((TelenorTextView) findViewById(R.id.tv_header)).setText(R.string.action_locate);

				break;
		}

		findViewById(R.id.b_performaction).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//Ask for pin and perform action
				View v = View.inflate(ActivityPerformAction.this, R.layout.dialog_confirmpin, null);
				final EditText et_pin = (EditText) v.findViewById(R.id.et_pin);
				et_pin.setRawInputType(Configuration.KEYBOARD_12KEY);
				// The radio choice and the typed lock code are read when the dialog opens and
				// captured as finals for the OK handler, so edits made while the dialog is open
				// are not seen.
				final int checkedResId = ((RadioGroup) findViewById(R.id.rg_lockCode)).getCheckedRadioButtonId();
				TelenorEditText tet = (TelenorEditText) findViewById(R.id.et_defined);
				String s_lockCode = null;
				if (tet != null)
				{
					Editable e = tet.getText();
					if (e != null)
						s_lockCode = e.toString();
				}
				final String finalLockCode = s_lockCode;

				new AlertDialog.Builder(ActivityPerformAction.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setView(v)
						.setTitle(R.string.provide_pin_title)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								//create request
								PerformActionRequest request = new PerformActionRequest();
								request.setPerformAction(mAction);

								// A lock mode is set only for Lock requests; other actions send
								// none.
								if (mAction.equals(PerformActionEnum.Lock))
								{
									switch (checkedResId)
									{
										case R.id.rb_global:
											request.setLockMode(PerformActionRequest.LockModeEnum.GlobalSecurityCode);
											break;
										// A user-defined code needs at least 4 characters. For
										// example, "123" or an empty field shows a toast and
										// returns without posting anything.
										case R.id.rb_defined:
											if (!TextUtils.isEmpty(finalLockCode))
											{
												if (finalLockCode.length() >= 4)
												{
													request.setDefinedCode(finalLockCode);
													request.setLockMode(PerformActionRequest.LockModeEnum.UserDefined);
												}
												else
												{
													mBus.post(new ToastEvent(R.string.lock_code_not_correct));
													return;
												}
											}
											else
											{
												mBus.post(new ToastEvent(R.string.lock_code_not_correct));
												return;
											}
											break;
										// Any other selection, including the screen-lock button or
										// no checked button (-1), sends the Default lock mode.
										default:
											request.setLockMode(PerformActionRequest.LockModeEnum.Default);
											break;
									}
								}

								// Without a PIN the request is dropped and a toast is shown; the
								// lock-code checks above still run first.
								if ((et_pin != null) && (et_pin.getText() != null) && (!TextUtils.isEmpty(et_pin.getText().toString())))
								{
									// Both targets are sent when both are known, including a phone
									// number filled in from the cache.
									if (!TextUtils.isEmpty(mDeviceId))
										request.setTargetDeviceId(mDeviceId);
									if (!TextUtils.isEmpty(mMsisdn))
										request.setTargetMsisdn(mMsisdn);
									request.setGlobalSecurityCode(et_pin.getText().toString());
									mBus.post(request);
									mBus.post(new ShowProgressSpinnerEvent(true));
								}
								else
								{
									mBus.post(new ToastEvent(R.string.pin_not_provided));
								}
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.show();

			}
		});

		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// An explicit RESULT_CANCELED lets the caller tell a back press apart from
				// RESULT_UNENROLLED.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Searches the cached status response linearly, matching device ID case-insensitively. A match
	 * returns the device and, as side effects, replaces mMsisdn and recomputes isCurrentDevice. An
	 * empty ID or a missing cache returns null and changes nothing.
	 */
	private Device getDeviceFromCache(String deviceTargetId)
	{
		if (TextUtils.isEmpty(deviceTargetId))
			return null;

		GetStatusResponse statusResponse = mFileCache.getDeviceStatusCache();

		if (statusResponse != null)
		{
			for (Device d : statusResponse.getDevices())
			{
				if (d.getDeviceId().equalsIgnoreCase(deviceTargetId))
				{
					mMsisdn = d.getPhonenumber();
					String uuid = mConfig.getUUID(false);
					// isCurrentDevice stays false when no UUID is stored, so an empty UUID never
					// matches a device.
					isCurrentDevice = (!TextUtils.isEmpty(uuid)) && (uuid.equals(d.getImei()));
					return d;
				}
			}
		}
		return null;
	}

	@Subscribe
	public void onPerformActionResponse(PerformActionResponse response)
	{
		mBus.post(new ShowProgressSpinnerEvent(false));
		// For Locate, the session details from the inner response are passed on to
		// ActivityLocation, and this activity is not finished.
		if (mAction.equals(PerformActionEnum.Locate))
		{
			Intent intent = new Intent(ActivityPerformAction.this, ActivityLocation.class);
			intent.putExtra("key_sessionId", response.getInnerResponse().getSessionId());
			intent.putExtra("key_status", response.getInnerResponse().getStatus());
			intent.putExtra("key_statusDescription", response.getInnerResponse().getStatusDescription());
			intent.putExtra("key_nextPoll", response.getInnerResponse().getNextPoll());
			intent.putExtra("key_target_mi", mMsisdn);
			intent.putExtra("key_target_di", mDeviceId);
			startActivity(intent);
		}
		else
		{
			mBus.post(new ToastEvent(R.string.task_added));
			// RESULT_UNENROLLED is returned only when the unenrolled target is this phone; every
			// other action finishes with the default result.
			if ((mAction.equals(PerformActionEnum.Unenroll)) && (isCurrentDevice))
			{
				setResult(RESULT_UNENROLLED);
			}
			finish();
		}
	}

	@Subscribe
	public void onPerformActionFailed(PerformActionFailedEvent response)
	{
		mBus.post(new ShowProgressSpinnerEvent(false));
		// A server description always wins. Only an empty or null description falls back to the
		// status-code mapping below.
		if (!TextUtils.isEmpty(response.getDescription()))
			mBus.post(new UserFeedbackEvent(response.getDescription()));
		else
		{
			switch (response.getStatus())
			{
				// Status codes 200700 and 200701 both show the unknown network error, 200706 shows
				// the location-service message, and any unlisted code shows the generic action
				// error.
				case (200700):
				case (200701):
					mBus.post(new UserFeedbackEvent(getString(R.string.network_unknown_error)));
					break;
				case 1: //generic "device not found"
					mBus.post(new UserFeedbackEvent(getString(R.string.error_generic_unknown_device)));
					break;
				case 200706:
					mBus.post(new UserFeedbackEvent(getString(R.string.error_location_service_not_available)));
					break;
				default:
					mBus.post(new UserFeedbackEvent(getString(R.string.error_performaction_unknown)));
			}
		}
	}

}
