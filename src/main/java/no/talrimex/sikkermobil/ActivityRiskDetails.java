// PENDING(app reputation): list the justifications of a risk.
package no.talrimex.sikkermobil;

public class ActivityRiskDetails extends BaseActivity {
}
