/*
 * A list row for one app's reputation record. The constructor copies the app name and bundle id
 * out of the AppReputation, getView shows them, and getAppReputation hands back the full record
 * when the row is picked. The item is Serializable, so it can be passed along whole.
 */
package no.evromex.fmdm.models;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.response.AppReputation;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;

public class AppReputationItem implements IItem, Serializable {

	private final AppReputation appReputation;
	private final String name;
	private final String bundleid;

	public AppReputationItem(AppReputation appReputation) {
		this.appReputation = appReputation;

		// A null or empty name or bundle id is shown as the localized unknown string, so the row
		// never shows blank text. The wrapped record keeps its original values.
		if(!TextUtils.isEmpty(appReputation.getName())) {
			this.name = appReputation.getName();
		} else {
			this.name = FMDMApplication.getAppContext().getString(R.string.unknown);
		}

		if(!TextUtils.isEmpty(appReputation.getBundleId())) {
			this.bundleid = appReputation.getBundleId();
		} else {
			this.bundleid = FMDMApplication.getAppContext().getString(R.string.unknown);
		}

	}

	@Override
	public int getViewType() {
		return CustomArrayAdapter.RowType.APP_REPUTATION_ITEM.ordinal();
	}


	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		// There is no ViewHolder here, so both text views are looked up by id on every bind.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_appreputation, null);
		}
		((TelenorTextView) convertView.findViewById(R.id.tv_name)).setText(name);
		((TelenorTextView) convertView.findViewById(R.id.tv_bundleid)).setText(bundleid);
		return convertView;
	}

	public AppReputation getAppReputation() {
		return appReputation;
	}
}
