package no.talrimex.sikkermobil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.JustificationItem;
import no.evromex.fmdm.models.response.AppReputation;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;

/**
 * An app of the security report: its name and package and the reasons for its rating, with the
 * way to the explanation of its risk.
 */
public class ActivityAppReputationDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list);
        final AppReputation app = (AppReputation) getIntent().getSerializableExtra(ActivityAppReputation.EXTRA_APP_REPUTATION);
        ((TelenorTextView) findViewById(R.id.tv_header)).setText(app.getName());
        ((TelenorTextView) findViewById(R.id.tv_description)).setText(app.getBundleId());
        List<IItem> rows = new ArrayList<IItem>();
        if (app.getJustifications() != null) {
            for (AppReputation.Justification justification : app.getJustifications()) {
                rows.add(new JustificationItem(justification.getHeader(), justification.getDescription()));
            }
        }
        ((ListView) findViewById(R.id.lv_items)).setAdapter(new CustomArrayAdapter(this, rows));
        View risk = findViewById(R.id.b_risk);
        risk.setVisibility(View.VISIBLE);
        risk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityAppReputationDetails.this, ActivityRiskDetails.class)
                        .putExtra(ActivityAppReputation.EXTRA_APP_REPUTATION, app));
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
