package no.talrimex.sikkermobil;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.request.LocationRequest;
import no.evromex.fmdm.models.request.LocationUpdateRequest;
import no.evromex.fmdm.models.response.Location;
import no.evromex.fmdm.models.response.LocationResponse;

/**
 * Follows a locate session: asks the server for the session's state at the poll interval it gives
 * and shows the status until the target has reported its position, then shows the position and
 * keeps asking the target for fresh ones.
 */
public class ActivityLocation extends BaseActivity {
    private final Handler mHandler = new Handler();
    private String mSessionId;
    private String mTargetMsisdn;
    private String mTargetDeviceId;
    private boolean mFound;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            mBus.post(mFound ? new LocationUpdateRequest(mSessionId, mTargetDeviceId, mTargetMsisdn)
                    : new LocationRequest(mSessionId));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location);
        Bundle extras = getIntent().getExtras();
        mSessionId = extras.getString("key_sessionId");
        mTargetMsisdn = extras.getString("key_target_mi");
        mTargetDeviceId = extras.getString("key_target_di");
        showStatus(extras.getString("key_statusDescription"));
        schedule((Integer) extras.getSerializable("key_nextPoll"));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showStatus(String description) {
        ((TelenorTextView) findViewById(R.id.tv_status)).setText(description);
    }

    private void schedule(Integer nextPollSeconds) {
        mHandler.removeCallbacks(mPoll);
        mHandler.postDelayed(mPoll, (nextPollSeconds != null ? nextPollSeconds : 5) * 1000L);
    }

    @Subscribe
    public void onLocation(LocationResponse response) {
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(response.getStatusDescription())) {
            showStatus(response.getStatusDescription());
        }
        Location location = response.getLocation();
        if (location != null) {
            mFound = true;
            ((TelenorTextView) findViewById(R.id.tv_position)).setText(
                    getString(R.string.location_position, location.getLatitude(), location.getLongitude()));
        }
        schedule(response.getNextPoll());
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mPoll);
        super.onDestroy();
    }
}
