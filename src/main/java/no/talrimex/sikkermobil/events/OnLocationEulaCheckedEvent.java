package no.talrimex.sikkermobil.events;

/**
 * The location EULA switch of an EulaItem row changed.
 */
public class OnLocationEulaCheckedEvent {
    private boolean mChecked;

    public OnLocationEulaCheckedEvent(boolean checked) {
        mChecked = checked;
    }

    public boolean isChecked() {
        return mChecked;
    }
}
