/*
 * A plain list row that shows a header and a description, bound with the listitem_justification
 * layout under the JUSTIFICATION_ITEM view type.
 */
package no.evromex.fmdm.models;

import android.view.LayoutInflater;
import android.view.View;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;

public class JustificationItem implements IItem {

    private final String header;
    private final String description;

    public JustificationItem(String header, String description) {
        this.header = header;
        this.description = description;
    }

    @Override
    public int getViewType() {
        return CustomArrayAdapter.RowType.JUSTIFICATION_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // A recycled row is reused as it is; only its two texts are set again, looked up by id on
        // each bind.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_justification, null);
        }
        ((TelenorTextView) convertView.findViewById(R.id.tv_title)).setText(header);
        ((TelenorTextView) convertView.findViewById(R.id.tv_description)).setText(description);
        return convertView;
    }
}
