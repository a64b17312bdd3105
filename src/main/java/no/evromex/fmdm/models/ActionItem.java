/*
 * A list row for one device action: it shows a name and an icon, and it works out from the icon
 * resource which PerformActionEnum the row triggers. The adapter uses getViewType to pick the row
 * kind, getView to bind the row, and getAction when the row is chosen.
 */
package no.evromex.fmdm.models;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.request.PerformActionRequest;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;

public class ActionItem implements IItem {
	private final String name;
	private final int resid;
	private final PerformActionRequest.PerformActionEnum action;

	public ActionItem(String name, int resid) {
		this.name = name;
		this.resid = resid;

		// The action follows the icon id, not the name. Only four icon resources map to AntiVirus,
		// Locate, Unenroll and Wipe; any other resid falls to Lock.
		switch(resid) {
			case R.drawable.webroot:
				this.action = PerformActionRequest.PerformActionEnum.AntiVirus;
				break;
			case R.drawable.location:
				this.action = PerformActionRequest.PerformActionEnum.Locate;
				break;
			case R.drawable.remove_service:
				this.action = PerformActionRequest.PerformActionEnum.Unenroll;
				break;
			case R.drawable.delete_all_content:
				this.action = PerformActionRequest.PerformActionEnum.Wipe;
				break;
			default:
				this.action = PerformActionRequest.PerformActionEnum.Lock;
		}
	}

	@Override
	public int getViewType() {
		return CustomArrayAdapter.RowType.ACTION_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		ViewHolder holder;
		// A new row is inflated and its views are cached in a ViewHolder tag. A recycled row
		// reuses that tag, so convertView must come from this same row type.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_actions, null);
			holder.tv_name = (TelenorTextView) convertView.findViewById(R.id.tv_name);
			holder.iv_actionIcon = (ImageView) convertView.findViewById(R.id.iv_actionIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(name);
		holder.iv_actionIcon.setImageResource(resid);
		return convertView;
	}

	class ViewHolder {
		TelenorTextView tv_name;
		ImageView iv_actionIcon;
	}

	public PerformActionRequest.PerformActionEnum getAction() {
		return action;
	}
}
