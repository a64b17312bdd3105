/*
 * Before each test the DmServer is started, the device is enrolled, the app is launched, and the
 * test waits until the device name shows on the main screen, then opens Settings from the menu.
 * Every test therefore begins on the preference screen. The enter helper opens a dialog preference
 * by clicking its row in the root adapter and confirms it, optionally typing two fields first.
 * Because the app's requests finish asynchronously, tests then wait on server state, dialog
 * messages or preference summaries.
 */
package no.talrimex.sikkermobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.global.Config;
import standin.DmServer;

/** Settings, the location EULA, a web page and About on an enrolled device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private DmServer server;
    /**
     * The enrolled device's record on the server; the EULA test reads its locationEulaStatus.
     */
    private DmServer.Device device;
    private Activity main;
    private PreferenceActivity settings;

    @Before
    public void start() throws Exception {
        server = new DmServer(8642).start();
        device = AppDriver.enrolled(server);
        main = AppDriver.launch();
        // Waiting for the device name means the enrollment data has reached the main screen before
        // the menu is used.
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppDriver.screenText(main.getWindow().getDecorView()).contains("Nexus 5");
            }
        });
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The activity started by the menu click is taken as the settings screen.
        settings = (PreferenceActivity) AppDriver.next(main);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Preference pref(String key) {
        return settings.getPreferenceScreen().findPreference(key);
    }

    /** Opens the preference's dialog, types into its two fields and presses OK. */
    private void enter(String key, String first, String second) {
        DialogPreference pref = (DialogPreference) pref(key);
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Finds the preference's position in the root adapter and clicks it there, which is how a
        // tap opens a DialogPreference; if the key is not on the screen, nothing opens and
        // getDialog below returns null.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == pref) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        Dialog dialog = pref.getDialog();
        // A null first value confirms the dialog untouched, as the PIN reset does.
        if (first != null) {
            ((EditText) dialog.findViewById(android.R.id.text1)).setText(first);
            ((EditText) dialog.findViewById(android.R.id.text2)).setText(second);
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handling run before the caller checks the result.
        AppDriver.idle();
    }

    @Test
    public void secureEmailNeedsTheRightCodeAndThenAllowsAReset() throws Exception {
        // The PIN reset stays disabled until a secure email has been registered.
        assertTrue(!pref("key_pin").isEnabled());
        // 9999 is not the device's security code on the server, which is 1234, so the registration
        // is refused with an error dialog.
        enter("key_email", "safe@home.example", "9999");
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && "The security code is wrong.".equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            }
        });

        enter("key_email", "safe@home.example", "1234");
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pref("key_pin").isEnabled();
            }
        });
        assertEquals(settings.getString(R.string.register_secure_email_set), pref("key_email").getSummary());
        assertTrue(new Config().getBooleanValue("key_has_secure_email"));

        // With the email set, confirming the PIN reset makes the server send a message to that
        // address.
        enter("key_pin", null, null);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastMessageTo("safe@home.example") != null;
            }
        });
    }

    @Test
    public void changingTheSecurityCodeNeedsTheOldOne() throws Exception {
        // 1111 as the old code is wrong, so the change is refused and the server still holds 1234.
        enter("key_changepin", "1111", "5678");
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && settings.getString(R.string.security_code_not_changed)
                        .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            }
        });
        assertTrue(server.isSecurityCode("+4790000001", "1234"));

        enter("key_changepin", "1234", "5678");
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.isSecurityCode("+4790000001", "5678");
            }
        });
    }

    @Test
    public void acceptingTheLocationEulaIsReportedAndShownInSettings() throws Exception {
        assertEquals(settings.getString(R.string.eula_not_accepted), pref("key_locEula").getSummary());
        PreferenceScreen screen = settings.getPreferenceScreen();
        screen.onItemClick(null, null, 0, 0);
        Activity eula = AppDriver.next(settings);
        ListView list = (ListView) eula.findViewById(R.id.lv_eulas);
        // Passing the row back as the convert view is what makes the second getView a rebind
        // rather than a new row.
        View row = list.getAdapter().getView(0, null, list);
        ((SwitchCompat) row.findViewById(R.id.sc_userAcceptance)).setChecked(true);
        // The list binds the row again, as on a layout pass: the choice stays.
        list.getAdapter().getView(0, row, list);
        assertTrue(((SwitchCompat) row.findViewById(R.id.sc_userAcceptance)).isChecked());
        ((SwitchCompat) eula.findViewById(R.id.cb_accepted)).setChecked(true);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The server's status 1 shows the acceptance arrived; the enabled switch is the
                // sign of a finished request that the next test also waits on.
                return device.locationEulaStatus == 1 && eula.findViewById(R.id.cb_accepted).isEnabled();
            }
        });
        assertEquals(settings.getString(R.string.eula_accepted), pref("key_locEula").getSummary());

        // "Read more" opens the terms' page.
        row.findViewById(R.id.rl_readMore).performClick();
        Activity web = AppDriver.next(eula);
        // The shadow WebView only records the loaded URL, so the page itself is fetched over HTTP
        // from the DmServer to check that it is served as HTML.
        String url = shadowOf(firstWebView(web)).getLastLoadedUrl();
        assertEquals("http://localhost:8642/eula/location", url);
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
    }

    @Test
    public void aLocationEulaChoiceTheServerDidNotGetIsSaidAndCanBeMadeAgain() throws Exception {
        settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
        final Activity eula = AppDriver.next(settings);
        // Stopping the server after the EULA screen opens but before the switch is changed makes
        // that request fail.
        server.stop();
        ((SwitchCompat) eula.findViewById(R.id.cb_accepted)).setChecked(true);
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return eula.findViewById(R.id.cb_accepted).isEnabled();
            }
        });
        assertEquals(eula.getString(R.string.network_unknown_error),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    /**
     * Takes the first child of the activity's content view, which holds the WebView in the web
     * page activity.
     */
    private static android.webkit.WebView firstWebView(Activity activity) {
        return (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        // Finishing Settings returns to the main screen, where page 2 of the pager, set without
        // animation, holds the About view with the version name.
        settings.finish();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        AppDriver.idle();
        assertTrue(((android.widget.TextView) main.findViewById(R.id.tv_versionName)).getText().toString().contains("2.1.0.423"));
    }
}
