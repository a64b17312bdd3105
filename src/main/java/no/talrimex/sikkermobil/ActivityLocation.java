// PENDING(locate): poll the locate session (LocationRequest, LocationUpdateRequest) and show the position.
package no.talrimex.sikkermobil;

public class ActivityLocation extends BaseActivity {
}
