// PENDING(enrolment): the Welcome step of the registration wizard.
package no.talrimex.sikkermobil.wizard.steps;

import no.talrimex.sikkermobil.BaseFragment;

public class FragmentWelcome extends BaseFragment {
}
