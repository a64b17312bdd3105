/*
 * Registers the test object twice on a MainThreadBus, posts a string from a worker thread, and
 * checks that it is delivered once, on the main looper's thread.
 */
package no.talrimex.sikkermobil.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import no.talrimex.sikkermobil.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class MainThreadBusTest {
    /**
     * Records the thread of every delivery; the list is read only after the worker has joined and
     * the main looper has idled.
     */
    private final List<Thread> deliveredOn = new ArrayList<Thread>();

    @Subscribe
    public void onEvent(String event) {
        deliveredOn.add(Thread.currentThread());
    }

    @Test
    public void secondRegisterIsToleratedAndWorkerPostsArriveOnTheMainThread() throws Exception {
        MainThreadBus bus = new MainThreadBus();
        bus.register(this);
        bus.register(this);

        Thread worker = new Thread(new Runnable() {
            public void run() {
                bus.post("from a worker");
            }
        });
        worker.start();
        worker.join();
        // Idling runs the delivery queued on the main looper.
        AppDriver.idle();

        assertEquals(1, deliveredOn.size());
        assertSame(Looper.getMainLooper().getThread(), deliveredOn.get(0));
    }
}
