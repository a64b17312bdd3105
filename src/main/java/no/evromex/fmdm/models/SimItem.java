/*
 * A list row for one SIM, showing its name and the value from getMsisdn. A tap anywhere on the row
 * posts a SimClickedEvent carrying that SIM on the bus. The bus is injected in the constructor, so
 * each SimItem can post as soon as it exists.
 */
package no.evromex.fmdm.models;

import android.view.LayoutInflater;
import android.view.View;

import javax.inject.Inject;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.response.SIM;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.events.SimClickedEvent;

/**
 * Row for a SIM card of the account; a tap posts SimClickedEvent.
 */
public class SimItem implements IItem, View.OnClickListener {
    @Inject MainThreadBus mBus;

    private final SIM sim;

    public SimItem(SIM sim) {
        this.sim = sim;
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    }

    @Override
    public int getViewType() {
        return CustomArrayAdapter.RowType.SIM_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_sim, null);
        }
        ((TelenorTextView) convertView.findViewById(R.id.tv_header)).setText(sim.getName());
        ((TelenorTextView) convertView.findViewById(R.id.tv_description)).setText(sim.getMsisdn());
        // The listener is set on every getView call, so a recycled row posts the SIM of the item
        // that bound it last, not an earlier one.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        mBus.post(new SimClickedEvent(sim));
    }
}
