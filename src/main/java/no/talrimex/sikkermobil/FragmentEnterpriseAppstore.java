// PENDING(app store): list the company app store (GetApplicationsRequest, cached) and install from it (InstallAppRequest).
package no.talrimex.sikkermobil;

public class FragmentEnterpriseAppstore extends BaseFragment {
}
