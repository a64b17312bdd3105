/*
 * Plants a file on emulated external storage that the scanning engine detects, launches the
 * enrolled app against a fresh DmServer, and drives the antivirus screen. scan() starts a full
 * scan the way the app does and waits for the detection at position 1 of the list. The tests then
 * act on that row (delete, quarantine and restore, ignore) or rescan, and check the file on disk,
 * the list contents, the stored last-scan time and the reports the server receives per IMEI. The
 * last test sends a package-added broadcast and checks that no scan happens.
 */
package no.talrimex.sikkermobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import com.obdator.engine.MalwareFoundAppList;
import com.obdator.engine.Scanner;

import no.talrimex.sikkermobil.receiver.OnUpdateReceiver;
import no.talrimex.sikkermobil.webroot.MyScannerListener;
import standin.DmServer;

/** The antivirus screen of an enrolled device with a planted malicious file. */
@RunWith(RobolectricTestRunner.class)
public class AntivirusTest {
    /**
     * The engine reports this content as "EICAR-Test-File", as
     * aScanFindsThePlantedFileAndReportsIt asserts.
     */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    private final Application app = RuntimeEnvironment.getApplication();
    private DmServer server;
    private DmServer.Device device;
    private File planted;
    private Activity main;

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
        device = AppDriver.enrolled(server);
        // Marks storage as mounted so the external directory can be written before the file is
        // planted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        planted = new File(Environment.getExternalStorageDirectory(), "Download/invoice.apk");
        planted.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(planted);
        // ISO-8859-1 turns each character into exactly one byte, so the file holds the string byte
        // for byte.
        out.write(EICAR.getBytes("ISO-8859-1"));
        out.close();
        // The app is launched only after the file exists.
        main = AppDriver.launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The antivirus screen, as the device's antivirus row opens it. */
    private ActivityAntiVirus antivirus() {
        return Robolectric.buildActivity(ActivityAntiVirus.class).setup().get();
    }

    /**
     * Starts a full scan behind the licence check (its Scan button stays disabled without the
     * licence): the engine with the app's scanner listener, reporting to the screen, as
     * WebRootHelper.runFullSystemScan does.
     */
    private void startScan(ActivityAntiVirus antivirus) {
        // The handler is an inner class bound to this screen; sending SHOW_PROGRESSDIALOG first
        // puts up the progress dialog a test checks for.
        ActivityAntiVirus.CallbackHandler handler = antivirus.new CallbackHandler();
        handler.sendEmptyMessage(ActivityAntiVirus.CallbackHandler.SHOW_PROGRESSDIALOG);
        Scanner.startFullSystemScan(app, new MyScannerListener(handler, true));
    }

    /** A detection's row: its threat and its file. */
    private String rowText(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, showing what the list would
        // display at that position.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_virusName)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_fileName)).getText();
    }

    /** Runs a scan and waits until the screen's list holds rows. */
    private ListView scan(final ActivityAntiVirus antivirus) throws Exception {
        startScan(antivirus);
        final ListView list = (ListView) antivirus.findViewById(R.id.lv_viruses);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The detection sits at position 1, so the wait is for at least two rows.
                return list.getAdapter() != null && list.getAdapter().getCount() >= 2;
            }
        });
        return list;
    }

    private void tick(ListView list, int position) {
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb_selected)).setChecked(true);
        AppDriver.idle();
    }

    @Test
    public void theAntivirusRowOpensTheScreenWithItsLicenceState() throws Exception {
        ListView devices = (ListView) main.findViewById(R.id.lv_devices);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return devices.getAdapter() != null && devices.getAdapter().getCount() > 1;
            }
        });
        // Row 0's status area opens the device's info screen, and item 4 of its actions opens the
        // antivirus screen.
        devices.getAdapter().getView(0, null, devices).findViewById(R.id.rl_devicestatus).performClick();
        AppDriver.idle();
        Activity info = AppDriver.next(main);
        shadowOf((ListView) info.findViewById(R.id.lv_actions)).performItemClick(4);
        Activity antivirus = AppDriver.next(info);
        assertTrue(antivirus instanceof ActivityAntiVirus);
        // Without the licence, Scan and Delete stay disabled and the last-scan text says never.
        assertFalse(antivirus.findViewById(R.id.b_scanNow).isEnabled());
        assertFalse(antivirus.findViewById(R.id.b_delete).isEnabled());
        assertEquals(antivirus.getString(R.string.last_scan_never), ((TextView) antivirus.findViewById(R.id.tv_lastScan)).getText().toString());
    }

    @Test
    public void aScanFindsThePlantedFileAndReportsIt() throws Exception {
        ActivityAntiVirus antivirus = antivirus();
        ListView list = scan(antivirus);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("EICAR-Test-File " + planted.getPath(), rowText(list, 1));
        // The scan time is stored as a long under "LastScan" in the default shared preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("LastScan", 0) > 0);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The server must end up with exactly one scan report for this device, with value
                // 1.
                return server.getScanReports(device.imei).equals(Arrays.asList(1));
            }
        });
    }

    @Test
    public void deleteRemovesTheTickedFile() throws Exception {
        ActivityAntiVirus antivirus = antivirus();
        ListView list = scan(antivirus);
        tick(list, 1);
        antivirus.findViewById(R.id.b_delete).performClick();
        AppDriver.idle();
        assertFalse(planted.exists());
        assertEquals(antivirus.getString(R.string.sec_all_malware_removed), ShadowToast.getTextOfLatestToast());
        // After the only detection is deleted the list is empty, with no rows at all.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void quarantineMovesTheFileAndItsDetailsRestoreIt() throws Exception {
        final ActivityAntiVirus antivirus = antivirus();
        final ListView list = scan(antivirus);
        tick(list, 1);
        antivirus.findViewById(R.id.b_quarantine).performClick();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Quarantine rebuilds the list; the wait ends when position 1 holds a
                // QuarantineListItem.
                return list.getAdapter().getCount() == 2
                        && list.getAdapter().getItem(1) instanceof no.evromex.fmdm.models.QuarantineListItem;
            }
        });
        assertFalse(planted.exists());
        assertEquals("EICAR-Test-File " + planted.getPath(), rowText(list, 1));

        shadowOf(list).performItemClick(1);
        Activity details = AppDriver.next(antivirus);
        details.findViewById(R.id.b_restore).performClick();
        // Restore puts the file back at its original path.
        assertTrue(planted.exists());
    }

    @Test
    public void anIgnoredItemIsListedUnderIgnored() throws Exception {
        ActivityAntiVirus antivirus = antivirus();
        ListView list = scan(antivirus);
        shadowOf(list).performItemClick(1);
        Activity details = AppDriver.next(antivirus);
        details.findViewById(R.id.b_ignore).performClick();

        // The next scan passes the ignored file over and lists it under ignored.
        startScan(antivirus);
        // The final copy lets the anonymous Callable refer to the list.
        final ListView again = list;
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.getAdapter().getItem(1) instanceof no.evromex.fmdm.models.IgnoreListItem;
            }
        });
        assertEquals(2, again.getAdapter().getCount());
        // The ignored file stays on disk and takes the second row again, now as an IgnoreListItem.
        assertTrue(planted.exists());
    }

    @Test
    public void aFileDeletedSinceTheLastScanIsNoLongerListed() throws Exception {
        ActivityAntiVirus antivirus = antivirus();
        ListView list = scan(antivirus);
        assertTrue(planted.delete());
        startScan(antivirus);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The rescan after the file was deleted adds a report of 0 after the first scan's
                // 1.
                return server.getScanReports(device.imei).equals(Arrays.asList(1, 0));
            }
        });
        AppDriver.idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aNewAppIsNotScannedWithoutTheLicence() throws Exception {
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActivePasswordSufficient(true);
        PackageInfo dialer = new PackageInfo();
        dialer.packageName = "com.example.fakedialer";
        shadowOf(app.getPackageManager()).installPackage(dialer);
        // The broadcast names OnUpdateReceiver explicitly, so only that receiver gets it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fakedialer"))
                .setComponent(new ComponentName(app, OnUpdateReceiver.class)));
        // The package reaching the server's inventory shows the receiver ran; settle() then lets
        // any follow-up work finish before the checks.
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getInventory(device.imei).containsKey("com.example.fakedialer");
            }
        });
        AppDriver.settle();
        assertTrue(MalwareFoundAppList.getAll(app).isEmpty());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        // No malware entries, notifications or scan reports: without the licence the new app is
        // not scanned.
        assertTrue(server.getScanReports(device.imei).isEmpty());
    }
}
