/*
 * Adapts a list of IItem rows to an ArrayAdapter and leaves the building of each row's view to the
 * item itself. ListView recycles rows per view type, so each item's getViewType must return a
 * value from 0 up to the RowType count minus one.
 */
package no.talrimex.sikkermobil.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter for IItem rows: a recycled row is only handed to an item of the same RowType.
 */
public class CustomArrayAdapter extends ArrayAdapter<IItem> {
    public enum RowType {
        DEVICE_ITEM, SIM_ITEM, EULA_ITEM, ACTION_ITEM, HEADER_ITEM, LIST_HEADER_ITEM, APP_REPUTATION_ITEM,
        JUSTIFICATION_ITEM, VIRUS_ITEM, QUARANTINE_ITEM, IGNORE_ITEM
    }

    private final LayoutInflater mInflater;

    public CustomArrayAdapter(Context context, List<IItem> items) {
        // Resource id 0 is passed because getView never uses ArrayAdapter's own inflation.
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // The 11 constants give 11 view types; adding a RowType raises the count, so ListView
        // keeps a separate recycle pool for the new type.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(mInflater, convertView);
    }
}
