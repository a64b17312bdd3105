/*
 * Lists devices from the cached or freshly fetched status response and controls whether the
 * add-device menu item is shown. onResume fills the list from the file cache. When there is no
 * cache, it posts a status request, but only while the "devices_68" config key is absent. Handlers
 * for status updates, cache refreshes and package installs or removals all rebuild the list
 * through fillList. fillList also stores the device limit that onCreateOptionsMenu uses to hide
 * the add item. Menu actions post refresh and add-device events, and a return from the background
 * after more than fifteen minutes posts an automatic refresh.
 */
package no.talrimex.sikkermobil;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import no.evromex.fmdm.customviews.TelenorTextView;
import no.evromex.fmdm.models.request.GetStatusRequest;
import no.evromex.fmdm.models.response.GetStatusResponse;
import no.talrimex.sikkermobil.adapters.CustomArrayAdapter;
import no.talrimex.sikkermobil.events.GetStatusClickedEvent;
import no.talrimex.sikkermobil.events.LongPINClickedEvent;
import no.talrimex.sikkermobil.events.PackageInstalledEvent;
import no.talrimex.sikkermobil.events.PackageUninstalledEvent;
import no.talrimex.sikkermobil.events.RefreshFromCacheEvent;
import no.talrimex.sikkermobil.events.ResumedFromBackgroundEvent;
import no.talrimex.sikkermobil.events.StatusDataUpdatedEvent;

public class FragmentDevices extends BaseFragment {
    TelenorTextView footerView;
    /**
     * Null until fillList runs. A value of -1 never hides the add item.
     */
    Integer mMaxAllowedDevice;
    Menu mMenu;
    private ListView lv_devices;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLogger != null)
            mLogger.log(this.getClass(), "onCreate()");

        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        if (mLogger != null)
            mLogger.log(this.getClass(), "onCreateView()");
        // Inflate the layout for this fragment  
        View rootView = inflater.inflate(R.layout.fragment_devices, container, false);
        lv_devices = (ListView) rootView.findViewById(R.id.lv_devices);
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        GetStatusResponse res = mFileCache.getDeviceStatusCache();
        if (res != null) {
            fillList(new StatusDataUpdatedEvent(res));
        } else {
            // The key is set before posting, so later resumes without a cache send no further
            // request from here while the key is present.
            if (!mConfig.hasKey("devices_68")) {
                mConfig.setValue("devices_68", true);
                mBus.post(new GetStatusRequest());
            }
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mLogger != null)
            mLogger.log(this.getClass(), "onCreateOptionsMenu()");
        inflater.inflate(R.menu.devices, menu);
        // Kept so fillList can show or hide the add item after the menu exists.
        mMenu = menu;
        // Only show menu "Add device", when maxdevice is not reached
        if (mMaxAllowedDevice != null) {
            View v = this.getView();
            ListView lv_devices = null;
            int devicesCount = -1;
            if (v != null) {
                lv_devices = (ListView) v.findViewById(R.id.lv_devices);
            } else {
                if (mLogger != null)
                    mLogger.log(this.getClass(), "onCreateOptionsMenu() : getView() == null");
            }
            if (lv_devices != null) {
                // The adapter count includes footer rows, so they are subtracted: 3 rows with one
                // footer gives 2 devices. Without a view or adapter the count stays -1, which
                // never reaches a limit of 0 or more, so the item is shown.
                if (lv_devices.getAdapter() != null)
                    devicesCount = lv_devices.getAdapter().getCount() - lv_devices.getFooterViewsCount();
            } else {
                if (mLogger != null)
                    mLogger.log(this.getClass(), "onCreateOptionsMenu() : lv_devices == null");
            }
            // With a limit of 2, two listed devices hide the item and one shows it.
            if ((mMaxAllowedDevice != -1) && (devicesCount >= mMaxAllowedDevice))
                menu.findItem(R.id.action_add_device).setVisible(false);
            else
                menu.findItem(R.id.action_add_device).setVisible(true);
        } else {
            if (mLogger != null)
                mLogger.log(this.getClass(), "onCreateOptionsMenu() : mMaxAllowedDevice == null");
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_refresh_devices:
                // Manual refresh. The automatic refresh after a long background stay posts (0,
                // true) instead.
                mBus.post(new GetStatusClickedEvent(1, false));
                break;

            case R.id.action_add_device:
                mBus.post(new LongPINClickedEvent());
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void fillList(StatusDataUpdatedEvent event) {
        // An event can arrive before onCreateView has stored the list view, so fillList tries the
        // current view once before giving up.
        if (lv_devices == null) {
            if (getView() == null)
                return;
            // The list view may not be set yet; look it up from the current view
            lv_devices = (ListView) getView().findViewById(R.id.lv_devices);
            mLogger.log(this.getClass(), "fillList(): lv_devices == null");
            if (lv_devices == null)
                return;
        }

        mMaxAllowedDevice = event.getMaxAllowedDevices();
        // Here the limit is compared with the reported active-device count, not the list size. For
        // example, a limit of 3 with 3 active devices hides the item, and 2 active devices shows
        // it.
        if ((mMaxAllowedDevice == null) || (mMaxAllowedDevice == -1)
                || (mMaxAllowedDevice > event.getActiveDevices())) {
            if (mMenu != null) {
                MenuItem item = mMenu.findItem(R.id.action_add_device);
                if (item != null)
                    item.setVisible(true);
            }
        } else {
            if (mMenu != null) {
                MenuItem item = mMenu.findItem(R.id.action_add_device);
                if (item != null)
                    item.setVisible(false);
            }
        }
        CustomArrayAdapter adapter = new CustomArrayAdapter(getActivity(), event.getData());

        // fillList is the only place shown that adds a footer, so the footer present is the
        // previous footerView. Removing it first keeps exactly one footer.
        if (lv_devices.getFooterViewsCount() > 0) {
            lv_devices.removeFooterView(footerView);
        }

        footerView = (TelenorTextView) LayoutInflater.from(getActivity())
            .inflate(R.layout.footer_devicelist, null);
        footerView.setText(getString(R.string.txt_lastconnection,
            DateFormat.format("E dd. MMM yyyy, kk:mm", event.getTimestamp())));
        // The footer is added as not selectable with no data. It is also added before setAdapter,
        // which older platform versions require for footers.
        lv_devices.addFooterView(footerView, null, false);
        lv_devices.setAdapter(adapter);
    }

    @Subscribe public void onStatusDataUpdated(StatusDataUpdatedEvent dataEvent) {
        // Updates that arrive while the fragment has no view or activity are dropped.
        if (getView() != null && getActivity() != null) {

            fillList(dataEvent);
        }
    }

    @Subscribe public void onRefreshFromCache(RefreshFromCacheEvent event) {
        if (getView() != null && getActivity() != null) {
            // Refresh from cache and rebuild the adapter
            GetStatusResponse cache = mFileCache.getDeviceStatusCache();
            if (cache != null) {
                fillList(new StatusDataUpdatedEvent(cache));
            }
        }
    }

    @Subscribe public void onResumedFromBackground(ResumedFromBackgroundEvent event) {
        // A zero timestamp is skipped. 900000 ms is 15 minutes, so a return after 16 minutes
        // triggers a refresh and a return after 10 minutes does not.
        if (event.getTimestamp() != 0) {
            // Refresh automatically after more than 15 minutes in the background
            if ((System.currentTimeMillis() - event.getTimestamp()) > 900000L) {
                mBus.post(new GetStatusClickedEvent(0, true));
            }
        }
    }

    /**
     * This handler has no view check. fillList returns early when neither a stored list view nor a
     * current view exists.
     */
    @Subscribe public void onPackageInstalled(PackageInstalledEvent event) {
        // Refresh from cache and rebuild the adapter
        GetStatusResponse cache = mFileCache.getDeviceStatusCache();
        if (cache != null) {
            fillList(new StatusDataUpdatedEvent(cache));
        }
    }

    @Subscribe public void onPackageUninstalled(PackageUninstalledEvent event) {
        // Refresh from cache and rebuild the adapter
        GetStatusResponse cache = mFileCache.getDeviceStatusCache();
        if (cache != null) {
            fillList(new StatusDataUpdatedEvent(cache));
        }
    }
}
