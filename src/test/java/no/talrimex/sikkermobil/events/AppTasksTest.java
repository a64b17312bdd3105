/*
 * Runs app, file, bookmark and Wi-Fi tasks against the DmServer on an enrolled device. Before
 * launch, setup marks the screen lock sufficient, allows non-market installs, and flags a secure
 * email and an accepted location EULA. Install and Uninstall tasks go through the main screen's
 * first task row, the started system activity and a package broadcast sent to OnUpdateReceiver,
 * after which the server's report for that session is awaited. The other tasks use
 * AppDriver.runTask and check the returned report's status.
 */
package no.talrimex.sikkermobil.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.AppDriver;
import no.talrimex.sikkermobil.R;
import standin.DmServer;

/** Server tasks for apps, files, bookmarks and Wi-Fi on an enrolled device. */
@RunWith(RobolectricTestRunner.class)
public class AppTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DmServer server;
    private DmServer.Device device;
    private Activity main;

    /** A browser's bookmark store; a null one refuses every bookmark. */
    public static class Bookmarks extends ContentProvider {
        /**
         * Static, so inserts from every instance, and from earlier tests in the same JVM, collect
         * in one list; that is why assertions read its last element.
         */
        static final List<ContentValues> SAVED = new ArrayList<ContentValues>();
        boolean refuse;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null Uri from insert is how a provider tells the caller nothing was stored.
            if (refuse) {
                return null;
            }
            SAVED.add(values);
            // The new row's Uri ends in the list size, e.g. the third saved bookmark gets .../3.
            return Uri.withAppendedPath(uri, String.valueOf(SAVED.size()));
        }
    }

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
        device = AppDriver.enrolled(server);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActivePasswordSufficient(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        // Set before launch, together with the EULA status, so the app starts with these already
        // in place.
        new no.talrimex.sikkermobil.global.Config().setValue("key_has_secure_email", true);
        device.locationEulaStatus = 1;
        main = AppDriver.launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls the text of the whole main window until a task row with the given label shows.
     */
    private void waitForRow(final String text) throws Exception {
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.screenText(main.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /**
     * Waits for the report of one session, since queued tasks are reported only after the user
     * acts on them.
     */
    private DmServer.Report waitForReport(final String session) throws Exception {
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getReport(session) != null;
            }
        });
        return server.getReport(session);
    }

    /** The system's package broadcast, delivered to the app's package receiver. */
    private void system(String action, String packageName) {
        // Targeting the receiver by component delivers the broadcast straight to it, as the system
        // would after a package change; the package name goes in a package: URI.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName))
                .setComponent(new android.content.ComponentName(app, no.talrimex.sikkermobil.receiver.OnUpdateReceiver.class)));
        AppDriver.idle();
    }

    @Test
    public void installTaskRowOpensTheInstallerAndTheAddedPackageCompletesIt() throws Exception {
        // The bytes are a zip header, enough for a file the installer intent can point at, since
        // an APK is a zip archive.
        String url = server.putFile("notes.apk", new byte[] { 'P', 'K', 3, 4 });
        String session = server.queueTask(device.imei, "Install",
                "<Install><PackageName>com.example.notes</PackageName><DownloadUrl>" + url + "</DownloadUrl></Install>");
        AppDriver.fireAlarm();
        waitForRow(main.getString(R.string.task_install));

        // rl_task1 is the row of the first pending task; clicking it starts the installer with the
        // downloaded file.
        main.findViewById(R.id.rl_task1).performClick();
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        assertTrue(apk.exists());

        // The user installs it.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.sourceDir = apk.getPath();
        // Registering the package with the shadow package manager plays the user's install, so the
        // app can find it when the added broadcast arrives.
        shadowOf(app.getPackageManager()).installPackage(notes);
        system(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        assertEquals(Integer.valueOf(0), waitForReport(session).status);
        // The downloaded APK is deleted once the install has been reported.
        assertFalse(apk.exists());
        // The installed app reaches the server as an inventory report.
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getInventory(device.imei).containsKey("com.example.notes");
            }
        });
        // An app removed again before the app could look at it is not reported half-empty.
        system(Intent.ACTION_PACKAGE_ADDED, "com.example.brief");
        AppDriver.settle();
        assertFalse(server.getInventory(device.imei).containsKey(null));
    }

    @Test
    public void uninstallTaskRowOpensTheRemovalAndTheRemovedPackageCompletesIt() throws Exception {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.example.old";
        shadowOf(app.getPackageManager()).installPackage(old);
        // Uninstalling a package that is not installed is reported with 100900.
        assertEquals(Integer.valueOf(100900), AppDriver.runTask(server, "Uninstall",
                "<Uninstall><PackageName>com.example.none</PackageName></Uninstall>").status);

        String session = server.queueTask(device.imei, "Uninstall", "<Uninstall><PackageName>com.example.old</PackageName></Uninstall>");
        AppDriver.fireAlarm();
        waitForRow(main.getString(R.string.task_uninstall));
        main.findViewById(R.id.rl_task1).performClick();
        Intent removal = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, removal.getAction());
        assertEquals("package:com.example.old", removal.getDataString());

        // Deleting from the shadow package manager before the broadcast matches the order on a
        // device, where the package is already gone when REMOVED arrives.
        shadowOf(app.getPackageManager()).deletePackage("com.example.old");
        system(Intent.ACTION_PACKAGE_REMOVED, "com.example.old");
        assertEquals(Integer.valueOf(0), waitForReport(session).status);
    }

    @Test
    public void downloadFileTaskStoresTheFileOrReportsTooLittleSpace() throws Exception {
        // The device has 4 MB free on its internal and external storage.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        String url = server.putFile("manual.pdf", "%PDF-1.4".getBytes("UTF-8"));
        // The 8 bytes of the PDF header match the given Filesize, and for the internal location
        // the file lands in the app's files directory.
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "DownloadFile", "<DownloadFile><Location>internal</Location>"
                + "<Filename>manual.pdf</Filename><DownloadPage>" + url + "</DownloadPage><Filesize>8</Filesize></DownloadFile>").status);
        assertEquals(8, new File(app.getFilesDir(), "manual.pdf").length());

        // 2,000,000,000 bytes is far above the 1000 free blocks registered, so the task reports
        // 100701.
        assertEquals(Integer.valueOf(100701), AppDriver.runTask(server, "DownloadFile", "<DownloadFile><Location>internal</Location>"
                + "<Filename>huge.iso</Filename><DownloadPage>" + url + "</DownloadPage><Filesize>2000000000</Filesize></DownloadFile>").status);
    }

    @Test
    public void favoriteTaskIsStoredByABrowserOrReportedAsRefused() throws Exception {
        Bookmarks refusing = new Bookmarks();
        refusing.refuse = true;
        // Every browser authority the test registers refuses, so no store takes the bookmark and
        // the task reports 102000.
        ShadowContentResolver.registerProviderInternal("browser", refusing);
        ShadowContentResolver.registerProviderInternal("com.android.chrome.browser", refusing);
        ShadowContentResolver.registerProviderInternal("com.sec.android.app.sbrowser.browser", refusing);
        String favorite = "<Favorite><Name>Intranet</Name><Url>http://intranet.example</Url></Favorite>";
        assertEquals(Integer.valueOf(102000), AppDriver.runTask(server, "Favorite", favorite).status);

        // Replacing only the default browser store with an accepting one is enough for the task to
        // succeed.
        ShadowContentResolver.registerProviderInternal("browser", new Bookmarks());
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Favorite", favorite).status);
        assertEquals("http://intranet.example", Bookmarks.SAVED.get(Bookmarks.SAVED.size() - 1).getAsString("url"));
    }

    @Test
    public void onASamsungDeviceTheFavoriteIsKeptByItsApi() throws Exception {
        // With this permission granted, the bookmark goes through EnterpriseDeviceManager's misc
        // policy, where it is read back by its URL.
        shadowOf(app).grantPermissions("android.permission.sec.MDM_SECURITY");
        String favorite = "<Favorite><Name>Intranet</Name><Url>http://intranet.example</Url></Favorite>";
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "Favorite", favorite).status);
        assertEquals("Intranet", EnterpriseDeviceManager.getInstance(app).getMiscPolicy().getWebBookmarks()
                .get(Uri.parse("http://intranet.example")));
    }

    @Test
    public void wifiTaskAddsTheNetworkAndUpgradeOpensTheInstaller() throws Exception {
        assertEquals(Integer.valueOf(0), AppDriver.runTask(server, "WiFi",
                "<WiFi><WPA><SSID>Office</SSID><PresharedKey>secret12</PresharedKey></WPA></WiFi>").status);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean found = false;
        for (WifiConfiguration network : wm.getConfiguredNetworks()) {
            // Wi-Fi configurations keep the SSID in double quotes, so the plain name Office is
            // compared as "Office".
            found |= "\"Office\"".equals(network.SSID);
        }
        assertTrue(found);
        // A Custom network without settings is reported with 104001.
        assertEquals(Integer.valueOf(104001), AppDriver.runTask(server, "WiFi", "<WiFi><Custom/></WiFi>").status);

        String url = server.putFile("client.apk", new byte[] { 'P', 'K', 3, 4 });
        // Upgrade's report is not checked; the proof is the package-archive activity started on
        // the application.
        AppDriver.runTask(server, "Upgrade", "<Upgrade><DownloadUrl>" + url + "</DownloadUrl></Upgrade>");
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }
}
