// PENDING(enrolment): the Security step of the registration wizard.
package no.talrimex.sikkermobil.wizard.steps;

import no.talrimex.sikkermobil.BaseFragment;

public class FragmentSecurity extends BaseFragment {
}
