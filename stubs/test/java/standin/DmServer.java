/*
 * Stand-in for the device-management server (a server that commands other machines; not rebuilt).
 * It answers the app's XML requests over HTTP on this machine's loopback and keeps, in memory,
 * the tasks an administrator queued for each device and the reports the devices sent.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class DmServer {
    /** A report a device sent: its type, session key and status code (null when the body has none). */
    public static class Report {
        public final String imei;
        public final String type;
        public final String sessionKey;
        public final Integer status;

        Report(String imei, String type, String sessionKey, Integer status) {
            this.imei = imei;
            this.type = type;
            this.sessionKey = sessionKey;
            this.status = status;
        }
    }

    private static class QueuedTask {
        final String action;
        final String payloadXml;
        final String sessionKey = UUID.randomUUID().toString();

        QueuedTask(String action, String payloadXml) {
            this.action = action;
            this.payloadXml = payloadXml;
        }
    }

    private final HttpServer mServer;
    private final Map<String, Deque<QueuedTask>> mTasks = new HashMap<String, Deque<QueuedTask>>();
    private final Map<String, String> mServerKeys = new HashMap<String, String>();
    private final List<Report> mReports = Collections.synchronizedList(new ArrayList<Report>());

    public DmServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/gettask", new Handler() {
            String answer(Element request) {
                return getTask(text(request, "IMEI"));
            }
        });
        mServer.createContext("/report", new Handler() {
            String answer(Element request) {
                return report(request);
            }
        });
    }

    public DmServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The administrator's entry: queue a task for a device. payloadXml is the task's element, for
     * example {@code <Settings><Interval>...</Interval></Settings>}, or empty.
     */
    public synchronized String queueTask(String imei, String action, String payloadXml) {
        QueuedTask task = new QueuedTask(action, payloadXml);
        Deque<QueuedTask> tasks = mTasks.get(imei);
        if (tasks == null) {
            tasks = new ArrayDeque<QueuedTask>();
            mTasks.put(imei, tasks);
        }
        tasks.add(task);
        return task.sessionKey;
    }

    public List<Report> getReports() {
        synchronized (mReports) {
            return new ArrayList<Report>(mReports);
        }
    }

    /** The report a device sent for a task's session, or null. */
    public Report getReport(String sessionKey) {
        for (Report report : getReports()) {
            if (sessionKey.equals(report.sessionKey)) {
                return report;
            }
        }
        return null;
    }

    private synchronized String serverKey(String imei) {
        String key = mServerKeys.get(imei);
        if (key == null) {
            key = UUID.randomUUID().toString();
            mServerKeys.put(imei, key);
        }
        return key;
    }

    /** The device's next queued task, or Action None when there is nothing to do. */
    private synchronized String getTask(String imei) {
        Deque<QueuedTask> tasks = mTasks.get(imei);
        QueuedTask task = tasks == null ? null : tasks.poll();
        StringBuilder sb = new StringBuilder("<TMK><Response>");
        if (task == null) {
            sb.append("<Action>None</Action>");
        } else {
            sb.append("<Action>").append(task.action).append("</Action>")
                    .append("<ServerKey>").append(serverKey(imei)).append("</ServerKey>")
                    .append("<SessionKey>").append(task.sessionKey).append("</SessionKey>")
                    .append("<IMEI>").append(imei).append("</IMEI>")
                    .append(task.payloadXml == null ? "" : task.payloadXml);
        }
        return sb.append("</Response></TMK>").toString();
    }

    private String report(Element request) {
        String type = text(request, "ReportType");
        Integer status = null;
        Element body = child(request, type);
        if (body != null && text(body, "StatusCode") != null) {
            status = Integer.valueOf(text(body, "StatusCode"));
        }
        mReports.add(new Report(text(request, "IMEI"), type, text(request, "SessionKey"), status));
        return "<TMK><Response><Status>0</Status></Response></TMK>";
    }

    private static Element child(Element parent, String name) {
        if (name == null) {
            return null;
        }
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent();
    }

    private abstract static class Handler implements HttpHandler {
        abstract String answer(Element request);

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] out;
            int code = 200;
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(readAll(exchange.getRequestBody())));
                Element root = doc.getDocumentElement();
                Element request = child(root, "Request");
                out = answer(request != null ? request : root).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                code = 400;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
            exchange.sendResponseHeaders(code, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        }
    }
}
