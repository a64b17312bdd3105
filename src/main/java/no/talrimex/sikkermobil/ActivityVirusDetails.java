// PENDING(antivirus): show a detection, quarantined or ignored item and offer delete, quarantine, ignore and restore.
package no.talrimex.sikkermobil;

public class ActivityVirusDetails extends BaseActivity {
}
