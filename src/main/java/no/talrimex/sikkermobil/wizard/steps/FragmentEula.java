/*
 * Shows the EULA step of the wizard and reports the user's choice through mBus. onCreateView makes
 * the acceptance switch enable or disable the next button, and makes that button post
 * FragmentEulaNextClickedEvent. onResume then fills the product-specific EULA text and, when the
 * arguments ask for it, sets up the location EULA row and its own switch. mLocationEulaChecked is
 * written by both the location switch and the OnLocationEulaCheckedEvent subscriber, and whichever
 * wrote last decides what the next button sends.
 */
package no.talrimex.sikkermobil.wizard.steps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.ActivityWebview;
import no.talrimex.sikkermobil.BaseFragment;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.events.FragmentEulaNextClickedEvent;
import no.talrimex.sikkermobil.events.NextButtonEnableEvent;
import no.talrimex.sikkermobil.events.OnLocationEulaCheckedEvent;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.helpers.FlavorHelper;
import no.talrimex.sikkermobil.helpers.StringHelper;

public class FragmentEula extends BaseFragment {
	ListView lv_eulas;
	/**
	 * Starts true, so the next button reports 1 unless the location switch or an
	 * OnLocationEulaCheckedEvent has cleared it.
	 */
	private boolean mLocationEulaChecked = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mLogger != null)mLogger.log(getClass(), "onCreateView()");

		View rootView = inflater.inflate(R.layout.fragment_wizard_eula, container, false);

		// Setting up OnClick listeners
		rootView.findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends 1 when the location EULA is accepted and 2 when it is not. The button then
				// disables itself, so it stays off until the acceptance switch or a
				// NextButtonEnableEvent turns it back on.
				mBus.post(new FragmentEulaNextClickedEvent(mLocationEulaChecked ? 1 : 2));
				view.setEnabled(false);
			}
		});

		SwitchCompat sc_accepted = (SwitchCompat) rootView.findViewById(R.id.cb_accepted);
		sc_accepted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// getView() is null before onCreateView has returned and after the view is
				// destroyed, hence the check.
				if (getView() != null) getView().findViewById(R.id.b_next).setEnabled(isChecked);
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Loading EULA text
		if (getView() != null) {
			TelenorTextView tv_eula = (TelenorTextView) getView().findViewById(R.id.tv_eula);
			if (tv_eula != null) {
				Spanned styledEulaText;
				if (FlavorHelper.getProduct().equals(Constants.Product.SIKKERMOBIL)) {
					styledEulaText = Html.fromHtml(StringHelper.getCorrectProductString(R.string.eula_html_sikkermobil));
				} else {
					styledEulaText = Html.fromHtml(StringHelper.getCorrectProductString(R.string.eula_html_mobilkontroll));
				}
				tv_eula.setText(styledEulaText);
				// LinkMovementMethod makes the links in the HTML text respond to taps.
				tv_eula.setMovementMethod(new LinkMovementMethod());
			}

			// Setting up Location EULA
			if (getArguments().getBoolean("key_show_location_eula")) {
				TelenorTextView tv_description = (TelenorTextView) getView().findViewById(R.id.tv_description);
				if (tv_description != null)
					tv_description.setText(StringHelper.getCorrectProductString(R.string.eula_location_description));

				// Setting up ViewGroup.
				getView().findViewById(R.id.rl_readMore).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ActivityWebview.class);
						// The URL is read from the arguments at tap time. A missing key passes
						// null as the extra.
						intent.putExtra("key-url", getArguments().getString("key_show_location_eula_url"));
						getActivity().startActivity(intent);
					}
				});

				SwitchCompat sc_accepted = (SwitchCompat) getView().findViewById(R.id.sc_userAcceptance);
				if (sc_accepted != null) {
					sc_accepted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							mLocationEulaChecked = isChecked;
						}
					});
				}
			}
		}
	}

	@Subscribe
	public void onNextButtonEnabled(NextButtonEnableEvent event) {
		// Lets other code turn the next button back on or off after it has disabled itself.
		if (getView() != null) getView().findViewById(R.id.b_next).setEnabled(event.isEnable());
	}

	@Subscribe
	public void onLocationEulaChecked(OnLocationEulaCheckedEvent event) {
		mLocationEulaChecked = event.isChecked();
	}
}
