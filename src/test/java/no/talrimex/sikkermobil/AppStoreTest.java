/*
 * Exercises the store page, the second page of the main screen's ViewPager, on a device enrolled
 * at a local DmServer that offers one app, "Notes". An install starts with the tap, queues the APK
 * and shows the install task on the first page. It finishes with the system's package-added
 * broadcast, an Install report at the server and the entry switching to its installed label. Other
 * tests check that an app added at the server shows on the next launch, and that an unavailable
 * store gives an error dialog and an empty list.
 */
package no.talrimex.sikkermobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.receiver.OnUpdateReceiver;
import standin.DmServer;

/** The company app store page of the main screen on an enrolled device. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DmServer server;
    private DmServer.Device device;

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
        device = AppDriver.enrolled(server);
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActivePasswordSufficient(true);
        // The package body is a four-byte array; the installation itself is simulated later
        // through the package manager shadow.
        server.addStoreApp("Notes", "com.example.notes", new byte[] { 'P', 'K', 3, 4 });
    }

    @After
    public void stop() {
        server.stop();
    }

    private ListView storePage(Activity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        AppDriver.idle();
        return (ListView) main.findViewById(R.id.lv_apps);
    }

    private void waitForEntry(final ListView list, final String text) throws Exception {
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares the string form of the first item, so the same helper can wait for
                // "Notes" or for the appstore_installed text it turns into.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0
                        && text.equals(String.valueOf(list.getAdapter().getItem(0)));
            }
        });
    }

    @Test
    public void installingAStoreAppGoesThroughTheInstallTask() throws Exception {
        final Activity main = AppDriver.launch();
        final ListView list = storePage(main);
        waitForEntry(list, "Notes");

        shadowOf(list).performItemClick(0);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tap counts as handled once the keyInstallApks value in Config names
                // com.example.notes.apk.
                String queue = new Config().getStringValue("keyInstallApks");
                return queue != null && queue.contains("com.example.notes.apk");
            }
        });

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0, false);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.screenText(main.getWindow().getDecorView()).contains(main.getString(R.string.task_install));
            }
        });

        // The user installs it; the system says so.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"))
                .setComponent(new ComponentName(app, OnUpdateReceiver.class)));
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (DmServer.Report report : server.getReports()) {
                    // The loop scans every report the server has received and ends at the first
                    // Install report with status 0.
                    if ("Install".equals(report.type) && Integer.valueOf(0).equals(report.status)) {
                        return true;
                    }
                }
                return false;
            }
        });
        waitForEntry(list, main.getString(R.string.appstore_installed, "Notes"));
    }

    @Test
    public void anAppTheAdministratorAddsLaterAppearsNextTime() throws Exception {
        // The first launch lists Notes only. Maps is then added at the server, and a second launch
        // must list two entries with Maps at position 1.
        waitForEntry(storePage(AppDriver.launch()), "Notes");
        server.addStoreApp("Maps", "com.example.maps", new byte[] { 'P', 'K', 3, 4 });
        final ListView list = storePage(AppDriver.launch());
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Maps", String.valueOf(list.getAdapter().getItem(1)));
    }

    @Test
    public void aFailingStoreShowsItsMessage() throws Exception {
        server.setStoreAvailable(false);
        final Activity main = AppDriver.launch();
        storePage(main);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.network_unknown_error)
                        .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            }
        });
        // After the error dialog, the list must still be empty.
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_apps)).getCount());
    }
}
