// PENDING(app reputation): list an app's justifications.
package no.talrimex.sikkermobil;

public class ActivityAppReputationDetails extends BaseActivity {
}
