/*
 * A list row for one entry of a malware ignore list; the entry is either an ignored app or an
 * ignored file. The constructor works out, once, a display name and the detection name from
 * whichever of the two is given, and getView only shows these texts. The index and the raw app and
 * file entries are kept for callers through the getters.
 */
package no.evromex.fmdm.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.obdator.engine.DefinitionMetadata;
import com.obdator.engine.MalwareIgnoreItemApp;
import com.obdator.engine.MalwareIgnoreItemFile;

import java.io.Serializable;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;

public class IgnoreListItem implements IItem, Serializable {

	/**
	 * The application context is taken when the object is built, because the constructor needs it
	 * for strings and for definition metadata.
	 */
	private Context context = FMDMApplication.getAppContext();
	private final MalwareIgnoreItemApp itemApp;
	private final MalwareIgnoreItemFile itemFile;
	private final int index;
	private final String fileName;
	private final String virusName;

	public IgnoreListItem(MalwareIgnoreItemApp itemApp, MalwareIgnoreItemFile itemFile, int index) {
		this.itemApp = itemApp;
		this.itemFile = itemFile;
		this.index = index;

		DefinitionMetadata dm = null;
		String fName = context.getString(R.string.unknown);
		String vName = context.getString(R.string.unknown);

		// The app entry wins when both are given. When neither is given, both names stay the
		// unknown string.
		if(itemApp != null) {
			dm = itemApp.getDefMetadata(context);

			if(!TextUtils.isEmpty(itemApp.getDisplayName())) {
				fName = itemApp.getDisplayName();
			}
		} else if(itemFile != null) {
			dm = itemFile.getDefMetadata(context);

			if(!TextUtils.isEmpty(itemFile.getFilePath())) {
				fName = itemFile.getFilePath();
			}
		}

		// The detection name comes from the definition metadata of the chosen entry. A null result
		// or an empty name keeps the unknown string.
		if(dm != null && !TextUtils.isEmpty(dm.getName())) {
			vName = dm.getName();
		}

		this.fileName = fName;
		this.virusName = vName;
	}

	@Override
	public int getViewType() {
		return CustomArrayAdapter.RowType.IGNORE_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_virus, null);
			holder.tv_virusName = (TelenorTextView) convertView.findViewById(R.id.tv_virusName);
			holder.tv_fileName = (TelenorTextView) convertView.findViewById(R.id.tv_fileName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_fileName.setText(fileName);
		holder.tv_virusName.setText(virusName);
		return convertView;
	}

	class ViewHolder {
		TelenorTextView tv_virusName;
		TelenorTextView tv_fileName;
	}

	public int getIndex() {
		return index;
	}

	public MalwareIgnoreItemApp getItemApp() {
		return itemApp;
	}

	public MalwareIgnoreItemFile getItemFile() {
		return itemFile;
	}
}
