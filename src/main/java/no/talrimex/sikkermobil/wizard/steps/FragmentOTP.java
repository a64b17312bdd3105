/*
 * Shows the one-time-password step: an info text chosen from the registration method and the retry
 * count, an input field and a next button. The button is enabled while the field holds exactly six
 * characters, or at once when the arguments supply a preset code. A tap posts
 * FragmentOtpNextClickedEvent with the entered text and disables the button. NextButtonEnableEvent
 * lets other code set the button state again.
 */
package no.talrimex.sikkermobil.wizard.steps;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorEditText;
import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.FragmentOtpNextClickedEvent;
import no.talrimex.sikkermobil.events.NextButtonEnableEvent;

/**
 * Fragment used to fascilitate user interaction in step: otp (one time password)
 */
public class FragmentOTP extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLogger != null) mLogger.log(getClass(), "onCreateView()");

        final View rootView = inflater.inflate(R.layout.fragment_wizard_otp, container, false);

        Bundle bundle = getArguments();
        int otpRetries = bundle.getInt("key_otp_retires");
        int registrationMethod = bundle.getInt("key_registration_method");
        String otp = bundle.getString("key_otp");

        String registrationMethodString;
        // registrationMethod holds a view id. Only rb_phonenumber picks the phone text; any other
        // value, including the default 0, falls back to the email text.
        if (registrationMethod == R.id.rb_phonenumber) {
            registrationMethodString = getString(R.string.tv_otp_phonenumber_new);
        } else {
            registrationMethodString = getString(R.string.tv_otp_email_new);
        }
        // When there are retries, the wrong_otp string is formatted with the count and appended
        // after a space. For example, otpRetries 2 appends wrong_otp filled with 2.
        if (otpRetries > 0) {
            registrationMethodString += " " + String.format(getString(R.string.wrong_otp), otpRetries);
        }
        ((TelenorTextView) rootView.findViewById(R.id.tv_otp_info)).setText(registrationMethodString);

        // Set otp if available
        if (!TextUtils.isEmpty(otp)) {
            ((TelenorEditText) rootView.findViewById(R.id.et_otp)).setText(otp);
            // The text watcher is added only after this setText, so it does not run for the preset
            // code. The button is therefore enabled here whatever the code's length.
            rootView.findViewById(R.id.b_next).setEnabled(true);
        }

        // Setting up OnClickListeners
        ((TelenorEditText) rootView.findViewById(R.id.et_otp)).setRawInputType(InputType.TYPE_CLASS_PHONE);
        ((TelenorEditText) rootView.findViewById(R.id.et_otp)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly six characters enable next. For example, five or seven digits leave
                // it disabled.
                if (s.length() == 6) {
                    getView().findViewById(R.id.b_next).setEnabled(true);
                } else {
                    getView().findViewById(R.id.b_next).setEnabled(false);
                }
            }
        });
        rootView.findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Getting text from TelenorEditText if not empty
                String otp = null;
                // The code is read from the live view at tap time, so the current contents are
                // sent. Missing or empty text leaves otp null, and nothing is posted.
                View root = getView();
                if (root != null) {
                    TelenorEditText et = (TelenorEditText) root.findViewById(R.id.et_otp);
                    if (et != null) {
                        Editable e = et.getText();
                        if (e != null) {
                            String temp = e.toString();
                            if (!TextUtils.isEmpty(temp)) {
                                otp = temp;
                            }
                        }

                    }
                }

                // Send event
                if (!TextUtils.isEmpty(otp)) {
                    mBus.post(new FragmentOtpNextClickedEvent(otp));
                    // The button is disabled only after a post, so a tap with no text leaves it as
                    // it was.
                    view.setEnabled(false);
                }
            }
        });

        return rootView;
    }

    @Subscribe
    public void onNextButtonEnabled(NextButtonEnableEvent event) {
        // When there is no view, the event is ignored.
        if (getView() != null) getView().findViewById(R.id.b_next).setEnabled(event.isEnable());
    }
}
