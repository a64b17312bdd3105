/*
 * A checkable list row for one detected threat, either an app or a file. getView fills in the
 * threat name and a second line: the app's display name, or the file's path. It also wires the
 * checkbox so each toggle posts a MalwareChechedEvent with this item and the new state.
 */
package no.evromex.fmdm.models;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obdator.engine.MalwareFoundItem;
import com.obdator.engine.MalwareFoundItemApp;
import com.obdator.engine.MalwareFoundItemFile;

import javax.inject.Inject;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.MalwareChechedEvent;

/**
 * Row for a detected app or file, with a checkbox that posts MalwareChechedEvent.
 */
public class VirusItem implements IItem {
    @Inject MainThreadBus mBus;

    private final MalwareFoundItem item;

    public VirusItem(MalwareFoundItem item) {
        this.item = item;
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    }

    public MalwareFoundItem getItem() {
        return item;
    }

    @Override
    public int getViewType() {
        return CustomArrayAdapter.RowType.VIRUS_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_virus_checkable, null);
        }
        // Any item that is not a MalwareFoundItemApp is read as a MalwareFoundItemFile.
        boolean app = item instanceof MalwareFoundItemApp;
        ((TelenorTextView) convertView.findViewById(R.id.tv_virusName)).setText(app
                ? ((MalwareFoundItemApp) item).getThreatName() : ((MalwareFoundItemFile) item).getThreatName());
        ((TelenorTextView) convertView.findViewById(R.id.tv_fileName)).setText(app
                ? ((MalwareFoundItemApp) item).getDisplayName() : ((MalwareFoundItemFile) item).getFilePath());
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
        // The old listener is removed first, so that resetting the box to unchecked on the next
        // line posts no event for the item this recycled row showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Posts on both checking and unchecking; for example, two quick toggles deliver
                // true and then false.
                mBus.post(new MalwareChechedEvent(item, isChecked));
            }
        });
        return convertView;
    }
}
