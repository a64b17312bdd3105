/*
 * Posts the report request on the event bus while the screen is created, then turns the bus answer
 * into one flat row list, with a header row followed by that group's app rows, and gives it to a
 * list adapter. mRows is shared with the click listener, which indexes it by the tapped position,
 * so it must hold exactly what the adapter shows. Only app rows open the details screen, which
 * gets the tapped app as an extra. A failure event only replaces the description text.
 */
package no.talrimex.sikkermobil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.AppReputationHeader;
import no.evromex.fmdm.models.AppReputationItem;
import no.evromex.fmdm.models.request.AppReputationRequest;
import no.evromex.fmdm.models.response.AppReputation;
import no.evromex.fmdm.models.response.AppReputationResponse;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;
import no.talrimex.sikkermobil.events.AppReputationFailedEvent;

/**
 * The security report: the device's apps as the server rates them, under a header per group;
 * tapping an app shows why it was rated so.
 */
public class ActivityAppReputation extends BaseActivity {
    /**
     * Extra key under which the tapped app is handed to the details screen.
     */
    public static final String EXTRA_APP_REPUTATION = "key_app_reputation";

    private final List<IItem> mRows = new ArrayList<IItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list);
        ((TelenorTextView) findViewById(R.id.tv_header)).setText(R.string.app_reputation_header);
        ((ListView) findViewById(R.id.lv_items)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows share the list but do nothing when tapped.
                if (mRows.get(position) instanceof AppReputationItem) {
                    startActivity(new Intent(ActivityAppReputation.this, ActivityAppReputationDetails.class)
                            .putExtra(EXTRA_APP_REPUTATION, ((AppReputationItem) mRows.get(position)).getAppReputation()));
                }
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBus.post(new AppReputationRequest(mConfig.getUUID(false), mConfig.getStringValue("key_devicekey")));
    }

    @Subscribe
    public void onAppReputation(AppReputationResponse response) {
        // Clearing first makes a later answer replace the rows rather than append to them; null
        // groups or app lists are skipped. For example, two groups with 3 and 2 apps give 7 rows,
        // with headers at positions 0 and 4.
        mRows.clear();
        if (response.getGroups() != null) {
            for (AppReputationResponse.Group group : response.getGroups()) {
                mRows.add(new AppReputationHeader(group.getTitle(), group.getDescription()));
                if (group.getApps() != null) {
                    for (AppReputation app : group.getApps()) {
                        mRows.add(new AppReputationItem(app));
                    }
                }
            }
        }
        ((ListView) findViewById(R.id.lv_items)).setAdapter(new CustomArrayAdapter(this, mRows));
    }

    @Subscribe
    public void onAppReputationFailed(AppReputationFailedEvent event) {
        ((TelenorTextView) findViewById(R.id.tv_description)).setText(R.string.app_reputation_failed);
    }
}
