/*
 * Shows the location licence terms and sends the user's accept or decline choice as an EulaReport
 * on the event bus. Intent extras decide whether the location item is listed and which of two
 * paths sends the report. With status 0 the footer switch sends it; with any other status each
 * toggle of the list item sends it at once. Bus subscribers re-enable the switch when a response
 * or failure arrives, and failures are turned into user feedback.
 */
package no.talrimex.sikkermobil;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import no.evromex.fmdm.models.EulaItem;
import no.evromex.fmdm.models.request.EulaReport;
import no.evromex.fmdm.models.response.EulaReportResponse;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;
import no.talrimex.sikkermobil.events.EulaReportFailed;
import no.talrimex.sikkermobil.events.OnLocationEulaCheckedEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.helpers.StringHelper;

public class ActivityEula extends BaseActionBarActivity {

    ListView lv_eulas;
    private boolean showLocationEula = false;
    private String locationEulaUrl;
    private Integer eulaStatus = 0;
    private boolean mLocationEulaChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        getSupportActionBar().hide();

        //Get data from the intent
        showLocationEula = getIntent().getBooleanExtra("key_show_location_eula", true);
        locationEulaUrl = getIntent().getStringExtra("key_show_location_eula_url");
        eulaStatus = getIntent().getIntExtra("key_eula_status", 0);

        // For status 0 the footer switch is the only way to send a report; for any other status
        // the footer is hidden and reports go out from onLocationEulaChecked instead.
        if(eulaStatus == 0) {
            SwitchCompat cb = (SwitchCompat) findViewById(R.id.cb_accepted);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The switch is disabled so no further report can be sent until
                    // onEulaReportResponse or onEulaReportFailed enables it again.
                    buttonView.setEnabled(false);
                    EulaReport report = new EulaReport();
                    // The value comes from the list item's state held in mLocationEulaChecked, not
                    // from the switch's own isChecked: checked sends 1, unchecked sends 2.
                    report.setLocationEULAStatus(mLocationEulaChecked ? 1 : 2);
                    mBus.post(report);
                    mBus.post(new ShowProgressSpinnerEvent(true));
                }
            });
        } else {
            findViewById(R.id.rl_footer).setVisibility(View.GONE);
        }

        // Only status 1 starts the item checked. For example, status 2 gives false, so an
        // immediate tap on the footer switch would send 2.
        mLocationEulaChecked = eulaStatus == 1;

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_eula, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        if (lv_eulas == null) {
            lv_eulas = (ListView) findViewById(R.id.lv_eulas);
        }
        // The list is rebuilt on every resume so the item shows the current mLocationEulaChecked.
        // When showLocationEula is false the adapter gets an empty list.
        List<IItem> data = new ArrayList<>();
        if(showLocationEula) {
            data.add(new EulaItem(this, getString(R.string.eula_location_header), StringHelper.getCorrectProductString(R.string.eula_location_description), getString(R.string.accept_location), locationEulaUrl, mLocationEulaChecked));
        }

        CustomArrayAdapter adapter = new CustomArrayAdapter(this, data);
        lv_eulas.setAdapter(adapter);

    }

    @Subscribe
    public void onLocationEulaChecked(OnLocationEulaCheckedEvent event){
        // The new state is always stored first. With status 0 it is only kept for the footer
        // switch to send later.
        mLocationEulaChecked = event.isChecked();
        if(eulaStatus != 0){
            //eula have been accepted earlier
            //post changes right away
            EulaReport report = new EulaReport();
            report.setLocationEULAStatus(mLocationEulaChecked ? 1 : 2);
            mBus.post(report);
            mBus.post(new ShowProgressSpinnerEvent(true));

        }
    }

    @Subscribe
    public void onEulaReportResponse(EulaReportResponse response){
        findViewById(R.id.cb_accepted).setEnabled(true);
    }

    @Subscribe
    public void onEulaReportFailed(EulaReportFailed failed){
        // The choice was not delivered: say so, and let the user make it again.
        UserFeedbackEvent feedback = new UserFeedbackEvent(failed.getMessage());
        // The failure's type is copied so the feedback keeps the same category as the failure.
        feedback.setType(failed.getType());
        mBus.post(feedback);
        findViewById(R.id.cb_accepted).setEnabled(true);
    }



}
