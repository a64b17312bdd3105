package no.talrimex.sikkermobil;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.response.AppReputation;

/**
 * Explains an app's risk level: what High, Medium or Low risk means for the device.
 */
public class ActivityRiskDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list);
        AppReputation app = (AppReputation) getIntent().getSerializableExtra(ActivityAppReputation.EXTRA_APP_REPUTATION);
        String risk = app.getRisk();
        boolean high = "High".equals(risk);
        boolean medium = "Medium".equals(risk);
        ((TelenorTextView) findViewById(R.id.tv_header)).setText(high ? R.string.risk_high
                : medium ? R.string.risk_medium : R.string.risk_low);
        ((TelenorTextView) findViewById(R.id.tv_description)).setText(high ? R.string.risk_high_description
                : medium ? R.string.risk_medium_description : R.string.risk_low_description);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
