package no.talrimex.sikkermobil.eventbus;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import no.evromex.fmdm.models.request.ReportRequest;
import no.talrimex.sikkermobil.AppDriver;
import no.talrimex.sikkermobil.global.Config;
import no.talrimex.sikkermobil.task.Tasks;
import standin.DmServer;

/**
 * Reports that cannot be delivered stay in the EventQueue and go out on a later alarm, until they
 * have failed more than ten times.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportQueueTest {
    private DmServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void postReport() {
        // As OnUpdateReceiver does when a queued app has been removed.
        ReportRequest report = new ReportRequest(Tasks.TaskType.Uninstall, 0);
        report.getInnerResponse().setSessionKey("uninstall-session");
        EventQueue.getInstance().mBus.post(report);
    }

    private void waitForReports(final int count) throws Exception {
        AppDriver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getReports().size() >= count;
            }
        });
    }

    @Test
    public void failedReportIsSentOnTheNextAlarm() throws Exception {
        AppDriver.launch();
        postReport();
        AppDriver.settle();

        server = new DmServer(8642).start();
        AppDriver.enrolled(server);
        AppDriver.fireAlarm();
        waitForReports(1);

        assertEquals("Uninstall", server.getReports().get(0).type);
        assertEquals("uninstall-session", server.getReports().get(0).sessionKey);
    }

    @Test
    public void reportIsDroppedAfterMoreThanTenFailures() throws Exception {
        AppDriver.launch();
        postReport();
        AppDriver.settle();
        for (int i = 0; i < 10; i++) {
            AppDriver.fireAlarm();
            AppDriver.settle();
        }

        server = new DmServer(8642).start();
        AppDriver.enrolled(server);
        server.queueTask(new Config().getUUID(true), "Settings", "<Settings/>");
        AppDriver.fireAlarm();
        waitForReports(1);
        AppDriver.settle();

        // The alarm asked for a task instead: only the Settings task's report arrives.
        assertEquals(1, server.getReports().size());
        assertEquals("Settings", server.getReports().get(0).type);
    }
}
