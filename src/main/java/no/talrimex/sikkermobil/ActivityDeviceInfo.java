package no.talrimex.sikkermobil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.ActionItem;
import no.evromex.fmdm.models.request.PerformActionRequest.PerformActionEnum;
import no.evromex.fmdm.models.response.Device;
import no.evromex.fmdm.models.response.GetStatusResponse;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.adapters.IItem;

/**
 * A device (or a SIM) of the account from the cached status, with the actions that can be taken
 * on it: lock, wipe, unenroll, locate, and the antivirus screen for this device.
 */
public class ActivityDeviceInfo extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "deviceid";
    public static final String EXTRA_MSISDN = "msisdn";

    private String mDeviceId;
    private String mMsisdn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_deviceinfo);
        mDeviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        mMsisdn = getIntent().getStringExtra(EXTRA_MSISDN);
        Device device = findDevice();
        boolean thisDevice = false;
        if (device != null) {
            if (TextUtils.isEmpty(mMsisdn)) {
                mMsisdn = device.getPhonenumber();
            }
            thisDevice = mConfig.getUUID(false).equals(device.getImei());
            ((TelenorTextView) findViewById(R.id.tv_header)).setText(device.getModel());
        }
        ((TelenorTextView) findViewById(R.id.tv_description)).setText(mMsisdn);

        final List<IItem> actions = new ArrayList<IItem>();
        actions.add(new ActionItem(getString(R.string.tv_lock), R.drawable.lock));
        actions.add(new ActionItem(getString(R.string.action_locate), R.drawable.location));
        actions.add(new ActionItem(getString(R.string.tv_wipe), R.drawable.delete_all_content));
        actions.add(new ActionItem(getString(R.string.tv_unenroll), R.drawable.remove_service));
        if (thisDevice) {
            actions.add(new ActionItem(getString(R.string.action_antivirus), R.drawable.webroot));
        }
        ListView list = (ListView) findViewById(R.id.lv_actions);
        list.setAdapter(new CustomArrayAdapter(this, actions));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PerformActionEnum action = ((ActionItem) actions.get(position)).getAction();
                if (action == PerformActionEnum.AntiVirus) {
                    startActivity(new Intent(ActivityDeviceInfo.this, ActivityAntiVirus.class));
                } else {
                    startActivityForResult(new Intent(ActivityDeviceInfo.this, ActivityPerformAction.class)
                            .putExtra(ActivityPerformAction.BUNDLE_KEY_ACTION, action.name())
                            .putExtra(ActivityPerformAction.BUNDLE_KEY_DEVICEID, mDeviceId)
                            .putExtra(ActivityPerformAction.BUNDLE_KEY_MSISDN, mMsisdn), 0);
                }
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private Device findDevice() {
        GetStatusResponse status = mFileCache.getDeviceStatusCache();
        if (status != null && status.getDevices() != null) {
            for (Device device : status.getDevices()) {
                if (device.getDeviceId() != null && device.getDeviceId().equals(mDeviceId)) {
                    return device;
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ActivityPerformAction.RESULT_UNENROLLED) {
            setResult(resultCode);
            finish();
        }
    }
}
