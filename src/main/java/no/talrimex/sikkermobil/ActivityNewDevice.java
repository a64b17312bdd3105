/*
 * Shows the long PIN passed in the launching intent and lets the user have it sent by SMS once. A
 * tap on the send button posts a SendLongPinRequest to the event bus and shows the progress
 * spinner. The two subscribers then receive the outcome: both clear the running flag and hide the
 * spinner. Success marks the SMS as sent and disables the button. Failure shows the server's
 * description, or a generic network error when it has none.
 */
package no.talrimex.sikkermobil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorButton;
import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.request.SendLongPinRequest;
import no.evromex.fmdm.models.response.SendLongPinResponse;
import no.talrimex.sikkermobil.events.SendLongPinFailedEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.ToastEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.helpers.StringHelper;

public class ActivityNewDevice extends BaseActivity
{
	//<editor-fold desc="Variables">
	public static final String BUNDLE_KEY_LONGPIN = "key_enrollmentCode";
	/**
	 * Read from the intent extra under BUNDLE_KEY_LONGPIN; it is both displayed and sent in the
	 * request.
	 */
	private String mLongPIN;

	private TelenorButton b_sendSms;
	/**
	 * Set only by a successful response; once true, later taps on the send button do nothing.
	 */
	private Boolean mIsSMSSent = false;


	/**
	 * Guards against double taps while a request is in flight; both response handlers reset it.
	 */
	private boolean mIsSendLongPinRunning = false;


	//</editor-fold>
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newdevice);
		mLongPIN = getIntent().getExtras().getString(BUNDLE_KEY_LONGPIN);
		// An absent or empty PIN closes the activity, since there is nothing to show or send.
		if (TextUtils.isEmpty(mLongPIN))
			finish();

		((TelenorTextView) findViewById(R.id.tv_longpin)).setText(mLongPIN);
		((TelenorTextView) findViewById(R.id.tv_longpinInfo)).setText(StringHelper.getCorrectProductString(R.string.tv_longpinInfo));

		b_sendSms = (TelenorButton) findViewById(R.id.b_sendSms);
		b_sendSms.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Both flags must be false, so a second tap during a pending request or after
				// success posts nothing.
				if (!mIsSMSSent && !mIsSendLongPinRunning)
				{
					mIsSendLongPinRunning = true;
					SendLongPinRequest longPin = new SendLongPinRequest();
					longPin.setLongPin(mLongPIN);
					longPin.setReceiver("SMS");
					mBus.post(longPin);
					mBus.post(new ShowProgressSpinnerEvent(true));
				}
			}
		});

		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
	}

	@Subscribe
	public void onSendLongPinResponse(SendLongPinResponse response)
	{
		// Cleared before the UI updates so the button logic sees the request as finished.
		mIsSendLongPinRunning = false;
		mBus.post(new ShowProgressSpinnerEvent(false));
		mBus.post(new ToastEvent(R.string.sending_success));
		mIsSMSSent = true;
		// Disabling the button matches mIsSMSSent, so the SMS cannot be sent twice from this
		// screen.
		b_sendSms.setEnabled(false);
	}

	@Subscribe
	public void onSendLongPinFailedEvent(SendLongPinFailedEvent response)
	{
		mIsSendLongPinRunning = false;
		mBus.post(new ShowProgressSpinnerEvent(false));
		// The server text is preferred; an empty or null description falls back to the generic
		// network error string.
		if (!TextUtils.isEmpty(response.getDescription()))
			mBus.post(new UserFeedbackEvent(response.getDescription()));
		else
			mBus.post(new UserFeedbackEvent(getString(R.string.network_unknown_error)));
	}

}
