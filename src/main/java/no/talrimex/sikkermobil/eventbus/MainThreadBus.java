package no.talrimex.sikkermobil.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The app's event bus. Every event is delivered on the main thread, whichever thread posts it, and
 * registering an object that is already registered does nothing (the screens register on every
 * resume).
 */
public class MainThreadBus extends Bus {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<Object> mRegistered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public MainThreadBus() {
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void register(Object object) {
        synchronized (mRegistered) {
            if (!mRegistered.add(object)) {
                return;
            }
        }
        super.register(object);
    }

    @Override
    public void unregister(Object object) {
        synchronized (mRegistered) {
            mRegistered.remove(object);
        }
        super.unregister(object);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
