// PENDING(enrolment): run the registration steps (welcome, Google, number, code, EULA, device admin, screen lock, security code, confirm, finalize).
package no.talrimex.sikkermobil.wizard;

import no.talrimex.sikkermobil.BaseActionBarActivity;

public class ActivityWizard extends BaseActionBarActivity {
}
