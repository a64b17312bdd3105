/*
 * A header row for the app reputation list that shows a title and a description. It reports the
 * HEADER_ITEM view type, so the adapter recycles only header rows into it.
 */
package no.evromex.fmdm.models;

import android.view.LayoutInflater;
import android.view.View;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;

public class AppReputationHeader implements IItem {

    private final String title;
    private final String description;

    public AppReputationHeader(String title, String description) {
        this.title = title;
        this.description = description;
    }

    @Override
    public int getViewType() {
        return CustomArrayAdapter.RowType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_security_report_header, null);
        }
        ((TelenorTextView) convertView.findViewById(R.id.tv_title)).setText(title);
        ((TelenorTextView) convertView.findViewById(R.id.tv_description)).setText(description);
        // A clickable row consumes its own taps, so touching the header does not count as a list
        // item click.
        convertView.setClickable(true);
        return convertView;
    }

}
