// PENDING(enrolment): the SecurityConfirm step of the registration wizard.
package no.talrimex.sikkermobil.wizard.steps;

import no.talrimex.sikkermobil.BaseFragment;

public class FragmentSecurityConfirm extends BaseFragment {
}
