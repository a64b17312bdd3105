package no.talrimex.sikkermobil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import no.talrimex.sikkermobil.eventbus.EventQueue;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.receiver.DeviceAdmin;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import standin.DmServer;

/**
 * Drives the app the way Android does: the launcher intent from the manifest, the main looper.
 */
public class AppDriver {
    /** Starts the activity the manifest names for the launcher, as the home screen would. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        freshEventQueue();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(launch), launch);
        controller.setup();
        idle();
        return controller.get();
    }

    /**
     * Robolectric keeps the app's own static fields from test to test, so the EventQueue singleton
     * would still be wired to an earlier test's application; one process holds one application.
     */
    private static void freshEventQueue() {
        try {
            Constructor<EventQueue> constructor = EventQueue.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field instance = Class.forName(EventQueue.class.getName() + "$Loader").getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, constructor.newInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one asked Android to start, as Android would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server calls run on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, so that server calls that fail at once have answered. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Makes this device an enrolled one of the account "+4790000001" at the server, with the app
     * as device admin and its push registration, as the wizard leaves it.
     */
    public static DmServer.Device enrolled(DmServer server) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Config config = new Config();
        String token = GoogleCloudMessaging.getInstance(context).register("YOUR_GCM_SENDER_ID");
        DmServer.Device device = server.addDevice(config.getUUID(true), "+4790000001", "Nexus 5", token);
        server.setSecurityCode("+4790000001", "1234");
        config.setValue("key_enrollstatus", "FinalizedSuccess");
        config.setValue("key_devicekey", device.deviceKey);
        config.setValue("key_serverkey", device.serverKey);
        config.setValue("key_gcm_reg_id", token);
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(context, DeviceAdmin.class);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).grantPolicy(admin, DeviceAdminInfo.USES_POLICY_FORCE_LOCK);
        return device;
    }

    /** Queues a task for this device at the server, lets the app sync and returns the report it sent. */
    public static DmServer.Report runTask(final DmServer server, final String action, String payloadXml) throws Exception {
        final String session = server.queueTask(new Config().getUUID(false), action, payloadXml);
        fireAlarm();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getReport(session) != null;
            }
        });
        return server.getReport(session);
    }

    /** The sync alarm fires, as AlarmManager would fire it. */
    public static void fireAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(context, no.talrimex.sikkermobil.receiver.OnAlarmReceiver.class));
        idle();
    }

    /** The texts of the text views on screen under a view, one a line. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
