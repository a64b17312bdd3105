/*
 * A section-header row. It reports the LIST_HEADER_ITEM ordinal as its view type, inflates the
 * header layout only when no view is given to reuse, and writes the title into it.
 */
package no.evromex.fmdm.models;

import android.view.LayoutInflater;
import android.view.View;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;

/**
 * Section header row of a list.
 */
public class ListHeader implements IItem {
    private final String title;

    public ListHeader(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return CustomArrayAdapter.RowType.LIST_HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_header, null);
        }
        ((TelenorTextView) convertView.findViewById(R.id.tv_title)).setText(title);
        return convertView;
    }
}
