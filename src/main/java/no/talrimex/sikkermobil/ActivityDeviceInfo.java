// PENDING(devices): show the device from the status cache with its action rows (Lock, Wipe, Unenroll, Locate, AntiVirus) that open ActivityPerformAction or ActivityAntiVirus.
package no.talrimex.sikkermobil;

public class ActivityDeviceInfo extends BaseActivity {
}
