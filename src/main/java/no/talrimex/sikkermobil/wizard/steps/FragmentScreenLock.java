// PENDING(enrolment): the ScreenLock step of the registration wizard.
package no.talrimex.sikkermobil.wizard.steps;

import no.talrimex.sikkermobil.BaseFragment;

public class FragmentScreenLock extends BaseFragment {
}
