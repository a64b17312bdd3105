// PENDING(app reputation): list the app reputation report (headers and apps).
package no.talrimex.sikkermobil;

public class ActivityAppReputation extends BaseActivity {
}
