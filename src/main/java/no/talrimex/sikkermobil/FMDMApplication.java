/*
 * Sets up the application object and the static state that other code reads. onCreate builds the
 * object graph from getModules, injects this instance, registers it on the bus to show toasts, and
 * creates the enrollment, registration and task services. The static accessors return the
 * application context and the shared EventQueue, and both are null until onCreate has run. A timer
 * pair tracks going to the background: if stopActivityTransitionTimer is not called within seven
 * seconds of startActivityTransitionTimer, wasInBackground is set and the time is recorded.
 */
package no.talrimex.sikkermobil;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import no.talrimex.sikkermobil.eventbus.EnrollService;
import no.talrimex.sikkermobil.eventbus.EventQueue;
import no.talrimex.sikkermobil.eventbus.GcmRegisterService;
import no.talrimex.sikkermobil.eventbus.MainThreadBus;
import no.talrimex.sikkermobil.eventbus.TaskService;
import no.talrimex.sikkermobil.events.ToastEvent;
import no.talrimex.sikkermobil.global.Functions;

public class FMDMApplication extends Application {
    private static EventQueue mEventQueue;
    // The application context
    private static Context context;
    // Dependencies
    @Inject MainThreadBus mBus;
    private ObjectGraph mObjectGraph;
    @Inject Functions mFunctions;

    public static EventQueue getEventQueue() {
        return mEventQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The graph must exist before inject(this) below. A subclass can change the modules by
        // overriding getModules.
        mObjectGraph = ObjectGraph.create(getModules().toArray());

        context = getApplicationContext();

        inject(this);

        // Registering needs mBus, which the inject call above sets, so these two steps cannot
        // swap.
        mBus.register(this);
        mEventQueue = EventQueue.getInstance();
        new EnrollService();
        new GcmRegisterService();
        new TaskService();
    }

    protected List<Object> getModules() {
        return Arrays.<Object>asList(new AndroidModule(this));
    }

    public void inject(Object object) {
        mObjectGraph.inject(object);
    }

    @Subscribe public void onToast(ToastEvent event) {

        // A non-empty message text takes priority. Otherwise the event's resource id is shown.
        // Both cases use a long toast.
        if (!TextUtils.isEmpty(event.getMessage())) {
            mFunctions.makeTelenorToast(this, event.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            mFunctions.makeTelenorToast(this, event.getResId(), Toast.LENGTH_LONG).show();
        }
    }

    /***
     * Activity transitioning timer. Used to determine whether the app went to the background
     * and when.
     ***/
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;
    public long putToBackgroundTimestamp = 0L;
    public boolean wasInBackground;

    public void startActivityTransitionTimer() {
        // A fragment and its activity both start it on pause; only the latest timer may run.
        stopActivityTransitionTimer();
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                // Runs on the timer's own thread seven seconds after scheduling, unless it is
                // cancelled first.
                FMDMApplication.this.wasInBackground = true;
                putToBackgroundTimestamp = System.currentTimeMillis();
            }
        };

        // If we have not resumed within 7 sec, consider it to be a real pause
        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask, 7 * 1000);
    }

    public void stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }

        // A resume within seven seconds leaves no background mark, and a mark already set by a
        // finished task is cleared here.
        this.wasInBackground = false;
        this.putToBackgroundTimestamp = 0L;
    }

    // Return the context of this Application
    public static Context getAppContext() {
        return FMDMApplication.context;
    }
}
