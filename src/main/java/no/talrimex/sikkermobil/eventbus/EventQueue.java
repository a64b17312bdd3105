/*
 * Keeps a persistent, process-wide queue of pending report requests and decides what the event bus
 * is told to send next. A single instance is created lazily by the holder class, injected, and
 * filled from a private file. Every add or remove changes the in-memory Queue and then rewrites
 * that file whole. handleNext peeks at the heads of three lists in a fixed priority and posts one
 * item, or a GetTaskRequest when all are empty. Items leave only through removeReport, so callers
 * remove what was handled before calling handleNext again.
 */
package no.talrimex.sikkermobil.eventbus;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.GetTaskRequest;
import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.request.WebRootApkChangeReport;
import no.evromex.fmdm.models.request.WebrootReportRequest;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.helpers.ILog;

public class EventQueue implements Serializable {
    private static final String QUEUE_FILE = "eventqueue";

    /**
     * Injected fields are transient, so they are never written into the queue file.
     */
    @Inject
    transient ILog mLogger;
    @Inject
    transient MainThreadBus mBus;

    private Queue mQueue;

    /**
     * Being a non-static inner class, a serialized Queue also carries its enclosing EventQueue
     * object, whose transient fields are skipped.
     */
    private class Queue implements Serializable {
        private List<ReportRequest> reportList = new ArrayList<ReportRequest>();
        private List<WebRootApkChangeReport> webRootApkChangeReportList;
        private List<WebrootReportRequest> webrootReportRequestList;
        private Boolean gettaskWaiting;

        Queue() {
            webRootApkChangeReportList = new ArrayList<WebRootApkChangeReport>();
            webrootReportRequestList = new ArrayList<WebrootReportRequest>();
        }

        /**
         * Equality decides duplicates: an equal report already present is dropped and the new one
         * appended. Re-adding A to [A, B] gives [B, A], so the list holds each report at most
         * once.
         */
        public void addReport(ReportRequest report) {
            if (reportList.contains(report)) {
                reportList.remove(report);
            }

            reportList.add(report);
        }

        public void removeReport(ReportRequest report) {
            reportList.remove(report);
        }

        /**
         * Unlike ReportRequest, the two webroot lists accept duplicates and keep insertion order.
         */
        public void addReport(WebRootApkChangeReport report) {
            webRootApkChangeReportList.add(report);
        }

        public void removeReport(WebRootApkChangeReport report) {
            webRootApkChangeReportList.remove(report);
        }

        public void addReport(WebrootReportRequest report) {
            webrootReportRequestList.add(report);
        }

        public void removeReport(WebrootReportRequest report) {
            webrootReportRequestList.remove(report);
        }

        public ReportRequest getNextReport() {
            return reportList.size() > 0 ? reportList.get(0) : null;
        }

        public WebRootApkChangeReport getNextWebRootApkChangeReport() {
            return webRootApkChangeReportList.size() > 0 ? webRootApkChangeReportList.get(0) : null;
        }

        public WebrootReportRequest getNextWebrootReport() {
            return webrootReportRequestList.size() > 0 ? webrootReportRequestList.get(0) : null;
        }

        /**
         * A flag that was never set reads as false.
         */
        public Boolean getGettaskWaiting() {
            return gettaskWaiting != null ? gettaskWaiting : false;
        }

        public void setGettaskWaiting(Boolean gettaskWaiting) {
            this.gettaskWaiting = gettaskWaiting;
        }

        /**
         * Only reportList is printed; the two webroot lists and the flag are left out of the log
         * output.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("Queue{\n\treportList=[");
            for (ReportRequest report : reportList) {
                sb.append("\n" + report.toString());
            }
            sb.append("]");

            return sb.toString();
        }
    }

    /**
     * The holder's static field is built on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static class Loader {
        static EventQueue INSTANCE = new EventQueue();
    }

    /**
     * Injection has to precede loadQueue so the logger is available when the loaded queue is
     * logged.
     */
    private EventQueue() {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        loadQueue();
    }

    public static EventQueue getInstance() {
        return Loader.INSTANCE;
    }

    public void handleNext() {
        ReportRequest nextReport = mQueue.getNextReport();
        WebRootApkChangeReport nextWebrootApkChangeReport = mQueue.getNextWebRootApkChangeReport();
        WebrootReportRequest nextWebrootReport = mQueue.getNextWebrootReport();

        // Priority example: with one ReportRequest and two webroot reports queued, the
        // ReportRequest is posted on every call until it is removed; the webroot items follow only
        // after reportList is empty.
        if (nextReport != null) {
            mBus.post(nextReport);
        } else if (nextWebrootApkChangeReport != null) {
            mBus.post(nextWebrootApkChangeReport);
        } else if (nextWebrootReport != null) {
            mBus.post(nextWebrootReport);
        } else {
            mBus.post(new GetTaskRequest());
        }
    }

    public void addReport(ReportRequest report) {
        if (mQueue == null) {
            loadQueue();
        }
        mQueue.addReport(report);
        // Every mutation is written to disk straight away, so the file follows the queue after
        // each call unless saving fails.
        saveQueue();
    }

    public void removeReport(ReportRequest report) {
        if (mQueue == null) {
            loadQueue();
        }
        mQueue.removeReport(report);
        saveQueue();
    }

    public void addReport(WebRootApkChangeReport report) {
        if (mQueue == null) {
            loadQueue();
        }
        mQueue.addReport(report);
        saveQueue();
    }

    public void removeReport(WebRootApkChangeReport report) {
        if (mQueue == null) {
            loadQueue();
        }
        mQueue.removeReport(report);
        saveQueue();
    }

    public void addReport(WebrootReportRequest report) {
        if (mQueue == null) {
            loadQueue();
        }
        mQueue.addReport(report);
        saveQueue();
    }

    public void removeReport(WebrootReportRequest report) {
        if (mQueue == null) {
            loadQueue();
        }
        mQueue.removeReport(report);
        saveQueue();
    }

    private void saveQueue() {
        FileOutputStream fos = null;
        try {
            // openFileOutput with MODE_PRIVATE replaces the previous file contents in app-private
            // storage; a write error is only printed, leaving memory and disk out of step until
            // the next successful save.
            fos = FMDMApplication.getAppContext().openFileOutput(QUEUE_FILE, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(mQueue);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadQueue() {
        FileInputStream fis = null;
        try {
            fis = FMDMApplication.getAppContext().openFileInput(QUEUE_FILE);
            ObjectInputStream is = new ObjectInputStream(fis);
            // readObject rebuilds the Queue along with its enclosing EventQueue without running
            // the EventQueue constructor, so that copy gets no injection or reload.
            mQueue = (Queue) is.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A load failure, such as the missing file on first run, a corrupt stream or a class that
        // no longer matches, only prints a trace, and an empty Queue is used when nothing was
        // read.
        if (mQueue == null) {
            mQueue = new Queue();
        }

        // During construction mLogger has already been injected, so the loaded queue is logged
        // unless injection left it null.
        if (mLogger != null) {
            mLogger.log(getClass(), "mQueue: " + mQueue.toString());
        }
    }
}
