// PENDING(enrolment): the Register step of the registration wizard.
package no.talrimex.sikkermobil.wizard.steps;

import no.talrimex.sikkermobil.BaseFragment;

public class FragmentRegister extends BaseFragment {
}
