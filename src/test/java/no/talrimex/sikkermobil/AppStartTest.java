/*
 * Checks three launches: one on a device that is not enrolled, one with a start-up action left in
 * Config, and one where a pause followed at once by a resume must not leave the application marked
 * as in the background.
 */
package no.talrimex.sikkermobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.wizard.ActivityWizard;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void notProvisionedStartShowsTheGuideAndItsWayIntoTheWizard() {
        Activity activity = AppDriver.launch();

        assertTrue(activity instanceof ActivityMainActionbar);
        assertTrue(AppDriver.screenText(activity.getWindow().getDecorView()).contains("Welcome to SikkerMobil"));

        // Tapping ll_register must start ActivityWizard; only the intent is checked, and the
        // wizard itself is not started.
        activity.findViewById(R.id.ll_register).performClick();
        AppDriver.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWizard.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startActsOnTheKeptDeviceAdminWarningOnce() {
        // DeviceAdmin keeps the warning while the screen is off.
        Config config = new Config();
        // A stored key_startupIntent makes the launch start the new-password screen, and the key
        // is cleared so that the next launch does not act on it again.
        config.setValue("key_startupIntent", "no.evromex.tmkklient.ACTION_DM_SET_PASSWORD");

        Activity activity = AppDriver.launch();

        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(config.getStringValue("key_startupIntent"));
    }

    @Test
    public void aScreenPausedAndResumedAtOnceDoesNotCountAsInTheBackground() throws Exception {
        Activity activity = AppDriver.launch();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // 7.5 seconds of real time pass after the back-to-back pause and resume, and
        // wasInBackground must still be false afterwards.
        Thread.sleep(7500);
        assertFalse(((FMDMApplication) activity.getApplication()).wasInBackground);
    }
}
