/*
 * Builds the wizard step where the user types the phone number or e-mail address to register with.
 * The welcome step's choice arrives as a radio button id in the fragment arguments and picks both
 * the info text and the keyboard type. Next posts the trimmed input on the Otto bus and disables
 * itself. Bus events later replace the info text or set Next's enabled state, and they are dropped
 * while the fragment has no view.
 */
package no.talrimex.sikkermobil.wizard.steps;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorEditText;
import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.ChangeMonaStatusTextEvent;
import no.talrimex.sikkermobil.events.FragmentRegisterNextClickedEvent;
import no.talrimex.sikkermobil.events.NextButtonEnableEvent;

/**
 * The phone number or e-mail address to register with, as the welcome step chose
 * ("key_registration_method").
 */
public class FragmentRegister extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_wizard_register, container, false);
        // Only the phone button's id selects the phone variant; any other value, including one
        // from a different button, gives the e-mail text and keyboard.
        boolean phone = getArguments().getInt("key_registration_method") == R.id.rb_phonenumber;
        ((TelenorTextView) rootView.findViewById(R.id.tv_register_info))
                .setText(phone ? R.string.wizard_register_phone : R.string.wizard_register_email);
        final TelenorEditText input = (TelenorEditText) rootView.findViewById(R.id.et_register);
        // setRawInputType changes which keyboard is offered without touching how the field
        // displays its text.
        input.setRawInputType(phone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        rootView.findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes spaces-only input count as empty: "  " becomes "", nothing is
                // posted and the button stays enabled.
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    // Disabling before posting stops a second tap from registering twice; nothing
                    // here re-enables the button except a NextButtonEnableEvent.
                    v.setEnabled(false);
                    mBus.post(new FragmentRegisterNextClickedEvent(text));
                }
            }
        });
        return rootView;
    }

    /** Why the number must be typed in: automatic number detection did not find it. */
    @Subscribe
    public void onChangeMonaStatusText(ChangeMonaStatusTextEvent event) {
        // getView() is null before the view is created and after it is destroyed, so an event
        // arriving then is simply lost.
        if (getView() != null) {
            ((TelenorTextView) getView().findViewById(R.id.tv_register_info)).setText(event.getText());
        }
    }

    @Subscribe
    public void onNextButtonEnabled(NextButtonEnableEvent event) {
        if (getView() != null) {
            getView().findViewById(R.id.b_next).setEnabled(event.isEnable());
        }
    }
}
