// PENDING(antivirus): receive the engine's scan events, notify the user of malware and queue WebrootReportRequest.
package no.talrimex.sikkermobil.webroot;

import javax.inject.Inject;

import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;

public class MyScannerListener {
    @Inject MainThreadBus mBus;

    public MyScannerListener() {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
    }
}
