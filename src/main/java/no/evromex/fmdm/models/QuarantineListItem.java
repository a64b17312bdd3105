/*
 * A list row wrapping one QuarantineItem. Its view type is the QUARANTINE_ITEM ordinal, and the
 * threat name and original path go into the two text fields of the virus layout. getItem exposes
 * the wrapped item.
 */
package no.evromex.fmdm.models;

import android.view.LayoutInflater;
import android.view.View;

import com.obdator.engine.QuarantineItem;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;

/**
 * Row for a quarantined app or file.
 */
public class QuarantineListItem implements IItem {
    private final QuarantineItem item;

    public QuarantineListItem(QuarantineItem item) {
        this.item = item;
    }

    public QuarantineItem getItem() {
        return item;
    }

    @Override
    public int getViewType() {
        return CustomArrayAdapter.RowType.QUARANTINE_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // A recycled view is kept and only its texts are overwritten, so it must come from the
        // same layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_virus, null);
        }
        ((TelenorTextView) convertView.findViewById(R.id.tv_virusName)).setText(item.getThreatName());
        ((TelenorTextView) convertView.findViewById(R.id.tv_fileName)).setText(item.getOriginalPath());
        return convertView;
    }
}
