/*
 * Lists the company's apps in a ListView and turns a tap on a row into an install request posted
 * on the bus. Each resume first shows the file-cached list, if there is one, and then posts a
 * GetApplicationsRequest; the GetApplicationsResponse that comes back over the bus replaces it.
 * show rebuilds mApps and the row texts together, so row N of the adapter is mApps index N, which
 * the click listener relies on. Both install outcomes turn off the spinner that install turned on,
 * and a PackageInstalledEvent redraws the list from the cache so the installed mark updates.
 */
package no.talrimex.sikkermobil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import no.evromex.fmdm.models.request.GetApplicationsRequest;
import no.evromex.fmdm.models.request.InstallAppRequest;
import no.evromex.fmdm.models.response.GetApplicationsResponse;
import no.evromex.fmdm.models.response.GetApplicationsResponse.InnerResponse.ElementItem;
import no.evromex.fmdm.models.response.InstallAppResponse;
import no.talrimex.sikkermobil.events.GetApplicationsFailedEvent;
import no.talrimex.sikkermobil.events.InstallAppFailedEvent;
import no.talrimex.sikkermobil.events.PackageInstalledEvent;
import no.talrimex.sikkermobil.events.ShowProgressSpinnerEvent;
import no.talrimex.sikkermobil.events.UserFeedbackEvent;
import no.talrimex.sikkermobil.global.Functions;

/**
 * The company app store, a page of the main screen: the company's apps (from the cache at once,
 * then as the server answers), each installable with a tap; installed ones are marked.
 */
public class FragmentEnterpriseAppstore extends BaseFragment {
    /**
     * Kept parallel to the adapter's rows, so index N is the app shown in row N; only show fills
     * it.
     */
    private final List<ElementItem> mApps = new ArrayList<ElementItem>();
    private ListView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_appstore, container, false);
        mList = (ListView) rootView.findViewById(R.id.lv_apps);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mApps directly; this is valid because show refills mApps
                // with the same adapter it sets.
                install(mApps.get(position));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached list gives an immediate display before the network answers; it is null when
        // nothing has been cached yet.
        GetApplicationsResponse cached = mFileCache.getEnterpriseAppStoreCache();
        if (cached != null) {
            show(cached);
        }
        mBus.post(new GetApplicationsRequest());
    }

    private void install(ElementItem app) {
        InstallAppRequest request = new InstallAppRequest();
        request.setElementItem(app);
        request.setPackageName(app.getPackageName());
        request.setSoftwareId(Integer.valueOf(app.getSoftwareId()));
        // The spinner turned on here is turned off by onInstallRequested or onInstallFailed.
        mBus.post(new ShowProgressSpinnerEvent(true));
        mBus.post(request);
    }

    private void show(GetApplicationsResponse response) {
        // A response can arrive before onCreateView or after the fragment is detached; then
        // nothing is drawn and mApps keeps its old contents.
        if (mList == null || getActivity() == null) {
            return;
        }
        mApps.clear();
        List<String> names = new ArrayList<String>();
        // A response with no inner response or no items gives an empty list, which clears the
        // earlier rows.
        if (response.getInnerResponse() != null && response.getInnerResponse().getItems() != null) {
            for (ElementItem app : response.getInnerResponse().getItems()) {
                mApps.add(app);
                // An installed app gets the appstore_installed text formatted with its name; any
                // other app shows only its name.
                names.add(Functions.isPackageInstalled(getActivity(), app.getPackageName()) ? getString(R.string.appstore_installed, app.getName()) : app.getName());
            }
        }
        // A new adapter is set each time, so the old rows are replaced entirely.
        mList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Subscribe
    public void onApplications(GetApplicationsResponse response) {
        show(response);
    }

    @Subscribe
    public void onApplicationsFailed(GetApplicationsFailedEvent event) {
        // Falls back to the generic network error text when the event carries no description.
        mBus.post(new UserFeedbackEvent(event.getDescription() != null ? event.getDescription()
                : getString(R.string.network_unknown_error)));
    }

    @Subscribe
    public void onInstallRequested(InstallAppResponse response) {
        // A successful answer only ends the wait; the installed mark changes later through
        // onPackageInstalled.
        mBus.post(new ShowProgressSpinnerEvent(false));
    }

    @Subscribe
    public void onInstallFailed(InstallAppFailedEvent event) {
        mBus.post(new ShowProgressSpinnerEvent(false));
        mBus.post(new UserFeedbackEvent(getString(R.string.network_unknown_error)));
    }

    @Subscribe
    public void onPackageInstalled(PackageInstalledEvent event) {
        // Redraws from the cache, not the server, so only the installed marks change; nothing
        // happens if no list was cached.
        GetApplicationsResponse cached = mFileCache.getEnterpriseAppStoreCache();
        if (cached != null) {
            show(cached);
        }
    }
}
