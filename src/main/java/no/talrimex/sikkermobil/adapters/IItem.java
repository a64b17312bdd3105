package no.talrimex.sikkermobil.adapters;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A row of a CustomArrayAdapter list. Rows of one view type share their layout and view holder.
 */
public interface IItem {
    int getViewType();

    View getView(LayoutInflater inflater, View convertView);
}
