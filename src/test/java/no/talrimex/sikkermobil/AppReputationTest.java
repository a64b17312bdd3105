/*
 * Checks the security report screen of an enrolled device after two apps are installed, one with
 * no installer and one installed from com.android.vending. Setup enrolls the device at a local
 * DmServer, marks the password as sufficient and launches the app. It then installs the apps one
 * by one, each waiting until the server's inventory holds it. The report is opened from the
 * notification an ARU push raises; a second test stops the server first and expects the failure
 * text.
 */
package no.talrimex.sikkermobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.receiver.OnUpdateReceiver;
import standin.DmServer;

/** The security report of an enrolled device that has reported two apps. */
@RunWith(RobolectricTestRunner.class)
public class AppReputationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DmServer server;
    private DmServer.Device device;

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
        device = AppDriver.enrolled(server);
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActivePasswordSufficient(true);
        AppDriver.launch();
        install("com.example.game", null);
        install("com.example.maps", "com.android.vending");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** An app is installed; the inventory report has reached the server before the next one. */
    private void install(final String packageName, String installer) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (installer != null) {
            app.getPackageManager().setInstallerPackageName(packageName, installer);
        }
        // The broadcast names OnUpdateReceiver as its component, so it is delivered to that
        // receiver directly.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setComponent(new ComponentName(app, OnUpdateReceiver.class)));
        // Waiting for the inventory before returning keeps the two installs in order: the second
        // app is only added once the server has the first.
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getInventory(device.imei).containsKey(packageName);
            }
        });
    }

    /** The ARU push's notification, opened as the user taps it. */
    private Activity openNotification() {
        server.push(device.imei, "ARU");
        AppDriver.idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push is expected to have posted its notification once the looper is idle; the
        // notification's content intent is replayed to build ActivityAppReputation, as a tap
        // would.
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(ActivityAppReputation.class, intent).setup().get();
    }

    private String rowText(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    @Test
    public void theReportListsTheRatedAppsAndExplainsThem() throws Exception {
        final Activity report = openNotification();
        final ListView list = (ListView) report.findViewById(R.id.lv_items);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Four rows are expected: a "High risk" header, the game, a "Low risk" header and
                // the maps app, as the assertions below check for positions 0 to 2.
                return list.getAdapter() != null && list.getAdapter().getCount() == 4;
            }
        });
        assertEquals("High risk", rowText(list, 0, R.id.tv_title));
        assertEquals("com.example.game", rowText(list, 1, R.id.tv_bundleid));
        assertEquals("Low risk", rowText(list, 2, R.id.tv_title));

        // Position 1 is the game installed with no installer; its details list "Not from an app
        // store" as the first reason.
        shadowOf(list).performItemClick(1);
        Activity details = AppDriver.next(report);
        ListView reasons = (ListView) details.findViewById(R.id.lv_items);
        assertEquals("Not from an app store", rowText(reasons, 0, R.id.tv_title));

        details.findViewById(R.id.b_risk).performClick();
        Activity risk = AppDriver.next(details);
        assertEquals(risk.getString(R.string.risk_high), ((TextView) risk.findViewById(R.id.tv_header)).getText().toString());
    }

    @Test
    public void aFailingServerShowsTheFailure() throws Exception {
        server.stop();
        // Started after the server is stopped, so its request cannot succeed; the wait ends when
        // tv_description shows app_reputation_failed.
        final Activity again = Robolectric.buildActivity(ActivityAppReputation.class).setup().get();
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.getString(R.string.app_reputation_failed)
                        .equals(((TextView) again.findViewById(R.id.tv_description)).getText().toString());
            }
        });
    }
}
