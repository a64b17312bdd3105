/*
 * A list row that asks the user to accept a location agreement: it shows a header, a description,
 * a switch, and a read-more area that opens the given url in ActivityWebview. Each switch toggle
 * updates the item's own checked flag and posts an OnLocationEulaCheckedEvent on the injected
 * MainThreadBus. Listeners therefore learn of the choice, and the item keeps it across row
 * recycling. The constructor injects the bus, and the switch listener set up in getView depends on
 * it.
 */
package no.evromex.fmdm.models;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import javax.inject.Inject;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.ActivityWebview;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.OnLocationEulaCheckedEvent;

public class EulaItem implements IItem {

	private final String header;
	private final String description;
	private final String switchText;
	/**
	 * The switch state. Toggles are posted as OnLocationEulaCheckedEvent and kept here, so a
	 * re-bound row shows the latest choice.
	 */
	private boolean checked;
	private final String url;
	/**
	 * The read-more click calls startActivity on this context and adds no intent flags, so it
	 * should be a context that can start activities.
	 */
	private Context context;
	@Inject MainThreadBus mBus;

	public EulaItem(Context context, String header, String description, String switchText, String url, boolean checked) {
		((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
		this.context = context;
		this.header = header;
		this.description = description;
		this.url = url;
		this.switchText = switchText;
		this.checked = checked;
	}

	@Override
	public int getViewType() {
		return CustomArrayAdapter.RowType.EULA_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_eula, null);
			holder.tv_header = (TelenorTextView) convertView.findViewById(R.id.tv_header);
			holder.tv_description = (TelenorTextView) convertView.findViewById(R.id.tv_description);
			holder.sc_accepted = (SwitchCompat) convertView.findViewById(R.id.sc_userAcceptance);
			holder.rl_readMore = (RelativeLayout) convertView.findViewById(R.id.rl_readMore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_header.setText(header);
		holder.tv_description.setText(description);
		holder.sc_accepted.setText(switchText);
		// The old listener is removed first, so binding the state posts nothing.
		holder.sc_accepted.setOnCheckedChangeListener(null);
		holder.sc_accepted.setChecked(checked);
		holder.sc_accepted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked = isChecked;
				mBus.post(new OnLocationEulaCheckedEvent(isChecked));
			}
		});

		// The listener is replaced on every bind, so a recycled row always opens this item's url.
		holder.rl_readMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityWebview.class);
				// The url travels under the key-url extra, and the receiving screen has to read it
				// under that same key.
				intent.putExtra("key-url", url);

				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TelenorTextView tv_header;
		TelenorTextView tv_description;
		SwitchCompat sc_accepted;
		RelativeLayout rl_readMore;
	}


}
