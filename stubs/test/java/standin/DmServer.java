/*
 * Stand-in for the device-management server (a server that commands other machines; not rebuilt).
 * It answers the app's XML requests over HTTP on this machine's loopback and keeps, in memory,
 * the accounts and their devices, one-time codes, the tasks an administrator queued for each
 * device, locate sessions and the reports the devices sent. Pushes go out through the push
 * stand-in (GoogleCloudMessaging.send); codes it would send by SMS or mail are kept as messages.
 */
package standin;

import android.util.Base64;

import com.google.android.gms.gcm.GoogleCloudMessaging;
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
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Handler routes each HTTP request: paths under /files/ get bytes stored by putFile, PAGES paths
 * get a small HTML page, and any other request has its body parsed as XML and its Request element,
 * or else the root, passed to answer, which picks the reply by path. Number detection, enrolment,
 * code checks, reports, location reports and app changes need no device key; the rest need an IMEI
 * whose DeviceKey matches an enrolled device. Exceptions from parsing or answering become a 400
 * carrying their text. Tasks wait per IMEI until /gettask takes them oldest first; performAction
 * and installapp queue one and push SC when they succeed.
 */
public class DmServer {
    /** A report a device sent: its type, session key and status code (null when the body has none). */
    public static class Report {
        public final String imei;
        public final String type;
        public final String sessionKey;
        public final Integer status;
        public final String wapPushId;

        Report(String imei, String type, String sessionKey, Integer status, String wapPushId) {
            this.imei = imei;
            this.type = type;
            this.sessionKey = sessionKey;
            this.status = status;
            this.wapPushId = wapPushId;
        }
    }

    /** A device of an account, as the server knows it. */
    public static class Device {
        public final String imei;
        public final String deviceId;
        public final String deviceKey = UUID.randomUUID().toString();
        public final String serverKey = UUID.randomUUID().toString();
        public String account;
        public String msisdn;
        public String model = "Nexus 5";
        public String osType = "android";
        public String gcmToken;
        /** The status text and flag the server shows on the device's row. */
        public String status = "Active";
        public boolean flagged;
        public boolean finalized;
        public int locationEulaStatus;
        public String lastLocation;
        /** From the device's last Status report: device admin on and a sufficient screen lock. */
        public boolean lockEnabled;

        Device(String imei, String deviceId) {
            this.imei = imei;
            this.deviceId = deviceId;
        }
    }

    /** A message the server sent by SMS or mail: to whom, and its text. */
    public static class Message {
        public final String to;
        public final String text;

        Message(String to, String text) {
            this.to = to;
            this.text = text;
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

    private static class Account {
        String securityCode;
        String secureEmail;
        int maxDevices = -1;
        /** The account's SIM cards: {number, name, device id}. */
        final List<String[]> sims = new ArrayList<String[]>();
    }

    /** The plain pages behind the addresses the server hands out: address -> title. */
    private static final Map<String, String> PAGES = new HashMap<String, String>();
    static {
        PAGES.put("/eula/location", "Location terms");
        PAGES.put("/terms", "Terms of use");
    }

    private final String mBaseUrl;
    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Deque<QueuedTask>> mTasks = new HashMap<String, Deque<QueuedTask>>();
    private final Map<String, Device> mDevices = new LinkedHashMap<String, Device>();
    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    /** Enrolments waiting for their one-time code: IMEI -> {address, code}. */
    private final Map<String, String[]> mPending = new HashMap<String, String[]>();
    /** Numbers found by automatic number detection: code -> number. */
    private final Map<String, String> mMonaCodes = new HashMap<String, String>();
    private final Map<String, String> mMonaTokens = new HashMap<String, String>();
    private final Map<String, String> mLongPins = new HashMap<String, String>();
    /** Locate sessions: session id -> target IMEI. */
    private final Map<String, String> mLocateSessions = new HashMap<String, String>();
    /** Files the server serves for downloads, by name. */
    private final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();
    /** The company's app store: software id -> {name, package name, APK address}. */
    private final Map<String, String[]> mCatalogue = new LinkedHashMap<String, String[]>();
    /** The apps each device reported as installed: IMEI -> package -> name. */
    private final Map<String, Map<String, String>> mInventory = new HashMap<String, Map<String, String>>();
    /** Who installed each reported app: IMEI -> package -> installer (empty: none). */
    private final Map<String, Map<String, String>> mInstallers = new HashMap<String, Map<String, String>>();
    /** Antivirus scan reports a device sent: IMEI -> the malware counts, oldest first. */
    private final Map<String, List<Integer>> mScanReports = new HashMap<String, List<Integer>>();
    private final List<Report> mReports = Collections.synchronizedList(new ArrayList<Report>());
    private final List<Message> mMessages = Collections.synchronizedList(new ArrayList<Message>());
    private String mNetworkMsisdn;
    private boolean mStoreAvailable = true;
    private boolean mLocationEulaRequired;
    private int mDeviceCount;

    public DmServer(int port) throws IOException {
        mBaseUrl = "http://localhost:" + port;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new Handler());
    }

    public DmServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    // ---- The administrator's and the network's side, for a run or a test ----

    /**
     * Queue a task for a device. payloadXml is the task's element, for example
     * {@code <Settings><Interval>...</Interval></Settings>}, or empty.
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

    /** The actions of the tasks still queued for a device, oldest first. */
    public synchronized List<String> queuedActions(String imei) {
        List<String> actions = new ArrayList<String>();
        if (mTasks.get(imei) != null) {
            for (QueuedTask task : mTasks.get(imei)) {
                actions.add(task.action);
            }
        }
        return actions;
    }

    /** An enrolled device of the account (the account is its owner's number or address). */
    public synchronized Device addDevice(String imei, String account, String model, String gcmToken) {
        Device device = new Device(imei, "d" + (++mDeviceCount));
        device.account = account;
        device.msisdn = account.startsWith("+") ? account : null;
        device.model = model;
        device.gcmToken = gcmToken;
        device.finalized = true;
        mDevices.put(imei, device);
        account(account);
        return device;
    }

    /** Adds a SIM card, with its number and name, to the account of the device it sits in. */
    public synchronized void addSim(String msisdn, String name, Device device) {
        account(device.account).sims.add(new String[] { msisdn, name, device.deviceId });
    }

    public synchronized Device getDevice(String imei) {
        return mDevices.get(imei);
    }

    /** Sets the account's security code, as its owner chose it. */
    public synchronized void setSecurityCode(String account, String code) {
        account(account).securityCode = code;
    }

    /** Whether the code is the account's security code now. */
    public synchronized boolean isSecurityCode(String account, String code) {
        return code.equals(account(account).securityCode);
    }

    public synchronized void setMaxDevices(String account, int maxDevices) {
        account(account).maxDevices = maxDevices;
    }

    /** The number the mobile network tells automatic number detection; null: none. */
    public synchronized void setNetworkMsisdn(String msisdn) {
        mNetworkMsisdn = msisdn;
    }

    /** Whether new enrolments must answer the location EULA. */
    public synchronized void setLocationEulaRequired(boolean required) {
        mLocationEulaRequired = required;
    }

    /** Starts a locate session for the device, as its owner or an administrator would; returns its id. */
    public synchronized String locate(String imei) {
        String sessionId = UUID.randomUUID().toString();
        mLocateSessions.put(sessionId, imei);
        push(imei, "LR-" + sessionId);
        return sessionId;
    }

    /** Sends a push to the device (tmk-mc format), as the server does for its commands. */
    public synchronized boolean push(String imei, String task) {
        Device device = mDevices.get(imei);
        return device != null && GoogleCloudMessaging.send(device.gcmToken,
                "tmk-mc;" + imei + ";" + UUID.randomUUID() + ";1;" + device.serverKey + ":" + task);
    }

    /** Serves the file at {baseUrl}/files/{name}; returns that address. */
    public synchronized String putFile(String name, byte[] content) {
        mFiles.put(name, content);
        return mBaseUrl + "/files/" + name;
    }

    /** Adds an app to the company's app store, its APK served by this server; returns its software id. */
    public synchronized String addStoreApp(String name, String packageName, byte[] apk) {
        String softwareId = String.valueOf(mCatalogue.size() + 1);
        mCatalogue.put(softwareId, new String[] { name, packageName, putFile(packageName + ".apk", apk) });
        return softwareId;
    }

    /** Takes the app store down (its requests fail) or brings it back. */
    public synchronized void setStoreAvailable(boolean available) {
        mStoreAvailable = available;
    }

    /** The malware counts of the antivirus scan reports a device sent, oldest first. */
    public synchronized List<Integer> getScanReports(String imei) {
        List<Integer> counts = mScanReports.get(imei);
        return counts == null ? new ArrayList<Integer>() : new ArrayList<Integer>(counts);
    }

    /** The apps a device reported as installed (package -> name). */
    public synchronized Map<String, String> getInventory(String imei) {
        Map<String, String> apps = mInventory.get(imei);
        return apps == null ? new HashMap<String, String>() : new HashMap<String, String>(apps);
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

    /** The SMS and mails the server sent. */
    private List<Message> getMessages() {
        synchronized (mMessages) {
            return new ArrayList<Message>(mMessages);
        }
    }

    /** The last SMS or mail sent to the address, or null. */
    public String lastMessageTo(String to) {
        String text = null;
        for (Message message : getMessages()) {
            if (message.to.equals(to)) {
                text = message.text;
            }
        }
        return text;
    }

    // ---- Answers ----

    private Account account(String id) {
        Account account = mAccounts.get(id);
        if (account == null) {
            account = new Account();
            mAccounts.put(id, account);
        }
        return account;
    }

    private String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(mRandom.nextInt(10));
        }
        return sb.toString();
    }

    /** The device that sent the request, when its IMEI and device key match an enrolled one. */
    private Device sender(Element request) {
        Device device = mDevices.get(text(request, "IMEI"));
        return device != null && device.deviceKey.equals(text(request, "DeviceKey")) ? device : null;
    }

    private static String response(String body) {
        return "<TMK><Response>" + body + "</Response></TMK>";
    }

    private synchronized String answer(String path, Element request) {
        if (path.startsWith("/monacode/")) {
            return monaCode(path.substring("/monacode/".length()));
        }
        if ("/mona".equals(path)) {
            String token = UUID.randomUUID().toString();
            mMonaTokens.put(token, mNetworkMsisdn);
            return response("<Url>" + mBaseUrl + "/monacode/" + token + "</Url>");
        }
        if ("/enroll".equals(path)) {
            return enroll(request);
        }
        if ("/validateotp".equals(path)) {
            return validateOtp(request);
        }
        if ("/report".equals(path)) {
            return report(request);
        }
        if ("/locationreport".equals(path)) {
            return locationReport(request);
        }
        if ("/apkchange".equals(path)) {
            return apkChange(request);
        }
        Device device = sender(request);
        if (device == null) {
            throw new IllegalArgumentException("unknown device");
        }
        if ("/gettask".equals(path)) {
            device.gcmToken = orElse(text(request, "GCMToken"), device.gcmToken);
            return getTask(device);
        }
        if ("/registerglobalsecuritycode".equals(path)) {
            return registerSecurityCode(device, request);
        }
        if ("/finalizeenroll".equals(path)) {
            device.finalized = true;
            return response("<Status>0</Status>");
        }
        if ("/resetsecuritycode".equals(path)) {
            Account account = account(device.account);
            String to = account.secureEmail != null ? account.secureEmail : device.account;
            mMessages.add(new Message(to, "Reset your security code: " + mBaseUrl + "/reset/" + code(8)));
            return response("<Status>0</Status>");
        }
        if ("/registersecureemail".equals(path)) {
            if (!securityCodeMatches(device, text(request, "GlobalSecurityCode"), "")) {
                return response("<Status>200703</Status><StatusDescription>The security code is wrong.</StatusDescription>");
            }
            account(device.account).secureEmail = text(request, "SecureEmail");
            return response("<Status>0</Status>");
        }
        if ("/eulareport".equals(path)) {
            device.locationEulaStatus = Integer.parseInt(text(request, "LocationEULAStatus"));
            return response("<LocationEULAStatus>" + device.locationEulaStatus + "</LocationEULAStatus>");
        }
        if ("/getelmlicense".equals(path)) {
            // The stand-in holds no Samsung licence to hand out.
            return response("<Status>0</Status>");
        }
        if ("/webrootreport".equals(path)) {
            if (!mScanReports.containsKey(device.imei)) {
                mScanReports.put(device.imei, new ArrayList<Integer>());
            }
            mScanReports.get(device.imei).add(Integer.valueOf(orElse(text(request, "MalwareCount"), "0")));
            return response("<Status>0</Status>");
        }
        if ("/appreputation".equals(path)) {
            return appReputation(device);
        }
        if ("/getapplications".equals(path)) {
            if (!mStoreAvailable) {
                throw new IllegalStateException("the app store is not available");
            }
            StringBuilder sb = new StringBuilder("<Applications>");
            for (Map.Entry<String, String[]> app : mCatalogue.entrySet()) {
                sb.append("<Application><SoftwareId>").append(app.getKey()).append("</SoftwareId><Name>")
                        .append(app.getValue()[0]).append("</Name><PackageName>").append(app.getValue()[1])
                        .append("</PackageName></Application>");
            }
            return response(sb.append("</Applications>").toString());
        }
        if ("/installapp".equals(path)) {
            String[] app = mCatalogue.get(text(request, "SoftwareId"));
            if (app == null) {
                return response("<Status>1</Status>");
            }
            queueTask(device.imei, "Install", "<Install><PackageName>" + app[1] + "</PackageName><DownloadUrl>" + app[2]
                    + "</DownloadUrl></Install>");
            push(device.imei, "SC");
            return response("<Status>0</Status>");
        }
        if ("/getstatus".equals(path)) {
            return status(device);
        }
        if ("/longpin".equals(path)) {
            String pin = code(10);
            mLongPins.put(pin, device.account);
            return response("<LongPIN>" + pin + "</LongPIN>");
        }
        if ("/sendlongpin".equals(path)) {
            String pin = text(request, "LongPIN");
            if (!device.account.equals(mLongPins.get(pin)) || device.msisdn == null) {
                return response("<Status>1</Status>");
            }
            mMessages.add(new Message(device.msisdn, "Your enrolment code: " + pin));
            return response("<Status>0</Status>");
        }
        if ("/performaction".equals(path)) {
            return performAction(device, request);
        }
        if ("/location".equals(path) || "/locationupdate".equals(path)) {
            return location(device, text(request, "SessionId"), "/locationupdate".equals(path));
        }
        throw new IllegalArgumentException("no such call: " + path);
    }

    private String apkChange(Element request) {
        String imei = text(request, "IMEI");
        Map<String, String> apps = mInventory.get(imei);
        if (apps == null) {
            apps = new LinkedHashMap<String, String>();
            mInventory.put(imei, apps);
        }
        if (!mInstallers.containsKey(imei)) {
            mInstallers.put(imei, new HashMap<String, String>());
        }
        if ("DELETED".equals(text(request, "ChangeType"))) {
            apps.remove(text(request, "PackageName"));
        } else {
            apps.put(text(request, "PackageName"), orElse(text(request, "ApplicationName"), text(request, "PackageName")));
            mInstallers.get(imei).put(text(request, "PackageName"), orElse(text(request, "InstallerPackageName"), ""));
        }
        return response("<Status>0</Status>");
    }

    /**
     * Rates the apps the device reported: one that no app store installed is High risk, one an app
     * store installed is Low risk; each with its reason.
     */
    private String appReputation(Device device) {
        StringBuilder high = new StringBuilder();
        StringBuilder low = new StringBuilder();
        Map<String, String> apps = getInventory(device.imei);
        for (Map.Entry<String, String> app : apps.entrySet()) {
            String installer = mInstallers.get(device.imei).get(app.getKey());
            boolean store = installer != null && installer.length() > 0;
            (store ? low : high).append("<App><Name>").append(app.getValue()).append("</Name><BundleId>").append(app.getKey())
                    .append("</BundleId><Risk>").append(store ? "Low" : "High").append("</Risk><Justifications><Justification><Header>")
                    .append(store ? "From an app store" : "Not from an app store").append("</Header><Description>")
                    .append(store ? "Installed by " + installer : "It was installed from a file, outside any app store.")
                    .append("</Description></Justification></Justifications></App>");
        }
        StringBuilder groups = new StringBuilder("<Groups>");
        if (high.length() > 0) {
            groups.append("<Group><Title>High risk</Title><Description>Apps that may harm the device</Description><Apps>")
                    .append(high).append("</Apps></Group>");
        }
        if (low.length() > 0) {
            groups.append("<Group><Title>Low risk</Title><Description>Apps from app stores</Description><Apps>")
                    .append(low).append("</Apps></Group>");
        }
        return response(groups.append("</Groups>").toString());
    }

    private String monaCode(String token) {
        String msisdn = mMonaTokens.remove(token);
        if (msisdn == null) {
            return response("<Code></Code>");
        }
        String code = code(6);
        mMonaCodes.put(code, msisdn);
        return response("<Code>" + code + "</Code>");
    }

    private String enroll(Element request) {
        String address = orElse(text(request, "MSISDN"), text(request, "Email"));
        String code = code(6);
        mPending.put(text(request, "IMEI"), new String[] { address, code, text(request, "GCMToken") });
        if (address != null) {
            mMessages.add(new Message(address, "Your one-time code: " + code));
        }
        return response("<Status>0</Status>" + (mLocationEulaRequired ? "<LocationEULAUrl>" + mBaseUrl
                + "/eula/location</LocationEULAUrl>" : ""));
    }

    private String validateOtp(Element request) {
        String imei = text(request, "IMEI");
        String[] pending = mPending.get(imei);
        String otp = text(request, "OTP");
        String address = pending == null ? null : pending[1].equals(otp) ? pending[0] : null;
        if (pending != null && address == null && mMonaCodes.containsKey(otp)) {
            address = mMonaCodes.remove(otp);
        }
        if (address == null || pending == null) {
            return response("<Status>1</Status>");
        }
        mPending.remove(imei);
        Device device = new Device(imei, "d" + (++mDeviceCount));
        device.account = address;
        device.msisdn = address.startsWith("+") ? address : null;
        device.gcmToken = pending[2];
        mDevices.put(imei, device);
        account(address);
        GoogleCloudMessaging.send(device.gcmToken, "tmk-mc;init;" + imei + ";" + device.deviceKey + ";" + device.serverKey);
        return response("<Status>0</Status><DeviceKey>" + device.deviceKey + "</DeviceKey><ServerKey>"
                + device.serverKey + "</ServerKey>");
    }

    private String registerSecurityCode(Device device, Element request) {
        Account account = account(device.account);
        String securityKey = orElse(text(request, "SecurityKey"), "");
        String old = text(request, "OldGlobalSecurityCode");
        String code = decode(text(request, "GlobalSecurityCode"), securityKey);
        // An account's code is changed only with the old one; a new device may repeat it.
        if (account.securityCode != null && !account.securityCode.equals(code)
                && (old == null || !securityCodeMatches(device, old, ""))) {
            return response("<Status>200703</Status>");
        }
        account.securityCode = code;
        return response("<Status>0</Status><SecurityKey>" + securityKey + "</SecurityKey>");
    }

    private boolean securityCodeMatches(Device device, String encoded, String securityKey) {
        String code = account(device.account).securityCode;
        return code != null && encoded != null && code.equals(decode(encoded.trim(), securityKey));
    }

    /** The security code from its encoded form (the app's Functions.encodeGlobalSecurityCode). */
    static String decode(String encoded, String securityKey) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(securityKey.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= key[i % key.length];
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String status(Device device) {
        Account account = account(device.account);
        StringBuilder sb = new StringBuilder();
        int active = 0;
        sb.append("<Devices>");
        for (Device d : mDevices.values()) {
            if (d.account.equals(device.account) && d.finalized) {
                active++;
                sb.append("<Device><DeviceId>").append(d.deviceId).append("</DeviceId><Imei>").append(d.imei)
                        .append("</Imei>").append(d.msisdn == null ? "" : "<Phonenumber>" + d.msisdn + "</Phonenumber>")
                        .append("<OsType>").append(d.osType).append("</OsType><Model>").append(d.model)
                        .append("</Model><Status>").append(d.status).append("</Status><IsFlagged>").append(d.flagged)
                        .append("</IsFlagged><IsLockEnabled>").append(d.lockEnabled).append("</IsLockEnabled></Device>");
            }
        }
        sb.append("</Devices><SIMs>");
        for (String[] sim : account.sims) {
            sb.append("<SIM><Msisdn>").append(sim[0]).append("</Msisdn><Name>").append(sim[1]).append("</Name><DeviceId>")
                    .append(sim[2]).append("</DeviceId></SIM>");
        }
        sb.append("</SIMs>");
        return response("<MaxAllowedDevices>" + account.maxDevices + "</MaxAllowedDevices><ActiveDevices>" + active
                + "</ActiveDevices><Timestamp>" + System.currentTimeMillis() + "</Timestamp><LocationEULAStatus>"
                + device.locationEulaStatus + "</LocationEULAStatus><LocationEULAUrl>" + mBaseUrl
                + "/eula/location</LocationEULAUrl>" + sb);
    }

    private Device target(Element request) {
        String deviceId = text(request, "TargetDevice");
        String msisdn = text(request, "TargetMSISDN");
        for (Device d : mDevices.values()) {
            if (d.deviceId.equals(deviceId) || (deviceId == null && msisdn != null && msisdn.equals(d.msisdn))) {
                return d;
            }
        }
        return null;
    }

    private String performAction(Device device, Element request) {
        Device target = target(request);
        if (target == null || !target.account.equals(device.account)) {
            return response("<Status>1</Status>");
        }
        if (!securityCodeMatches(device, text(request, "GlobalSecurityCode"), "")) {
            return response("<Status>200703</Status>");
        }
        String action = text(request, "PerformAction");
        if ("Locate".equals(action)) {
            String sessionId = UUID.randomUUID().toString();
            mLocateSessions.put(sessionId, target.imei);
            target.lastLocation = null;
            push(target.imei, "LR-" + sessionId);
            return response("<SessionId>" + sessionId + "</SessionId><Status>0</Status>"
                    + "<StatusDescription>Waiting for the device</StatusDescription><NextPoll>2</NextPoll>");
        }
        if ("Lock".equals(action)) {
            String mode = orElse(text(request, "LockMode"), "0");
            String pin = "2".equals(mode) ? text(request, "DefinedCode")
                    : "1".equals(mode) ? account(device.account).securityCode : null;
            queueTask(target.imei, "Lock", pin == null ? "<Lock/>" : "<Lock><Pin>" + pin + "</Pin></Lock>");
        } else if ("Wipe".equals(action)) {
            queueTask(target.imei, "Wipeint", "");
        } else if ("Unenroll".equals(action)) {
            queueTask(target.imei, "Unbootstrap", "");
        } else {
            return response("<Status>2</Status>");
        }
        push(target.imei, "SC");
        return response("<Status>0</Status>");
    }

    private String location(Device device, String sessionId, boolean refresh) {
        Device target = mDevices.get(mLocateSessions.get(sessionId));
        if (target == null || !target.account.equals(device.account)) {
            return response("<Status>200706</Status>");
        }
        if (refresh) {
            push(target.imei, "LR-" + sessionId);
        }
        if (target.lastLocation == null) {
            return response("<Status>0</Status><StatusDescription>Waiting for the device</StatusDescription><NextPoll>2</NextPoll>");
        }
        return response("<Status>0</Status><StatusDescription>Found</StatusDescription>" + target.lastLocation);
    }

    private String locationReport(Element request) {
        Device target = mDevices.get(mLocateSessions.get(text(request, "SessionId")));
        Element location = child(request, "Location");
        if (target != null && location != null) {
            target.lastLocation = "<Location><Latitude>" + text(location, "Latitude") + "</Latitude><Longitude>"
                    + text(location, "Longitude") + "</Longitude></Location>";
        }
        return response("<Status>0</Status>");
    }

    /** The device's next queued task, or Action None when there is nothing to do. */
    private String getTask(Device device) {
        Deque<QueuedTask> tasks = mTasks.get(device.imei);
        QueuedTask task = tasks == null ? null : tasks.poll();
        if (task == null) {
            return response("<Action>None</Action>");
        }
        return response("<Action>" + task.action + "</Action><ServerKey>" + device.serverKey + "</ServerKey><SessionKey>"
                + task.sessionKey + "</SessionKey><IMEI>" + device.imei + "</IMEI>"
                + (task.payloadXml == null ? "" : task.payloadXml));
    }

    private String report(Element request) {
        String type = text(request, "ReportType");
        Integer status = null;
        Element body = child(request, type);
        if (body != null && text(body, "StatusCode") != null) {
            status = Integer.valueOf(text(body, "StatusCode"));
        }
        Device device = mDevices.get(text(request, "IMEI"));
        if ("Status".equals(type) && body != null && device != null) {
            device.lockEnabled = "1".equals(text(body, "DeviceAdminEnabled")) && "1".equals(text(body, "PasswordSufficient"));
        }
        mReports.add(new Report(text(request, "IMEI"), type, text(request, "SessionKey"), status, text(request, "WapPushId")));
        return response("<Status>0</Status>");
    }

    private static String orElse(String value, String other) {
        return value != null && value.length() > 0 ? value : other;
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

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] out;
            int code = 200;
            try {
                byte[] file = mFiles.get(exchange.getRequestURI().getPath().replaceFirst("^/files/", ""));
                if (exchange.getRequestURI().getPath().startsWith("/files/")) {
                    exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                    if (file != null) {
                        exchange.getResponseBody().write(file);
                    }
                    exchange.close();
                    return;
                }
                String page = PAGES.get(exchange.getRequestURI().getPath());
                if (page != null) {
                    byte[] html = ("<html><body><h1>" + page + "</h1><p>The " + page.toLowerCase()
                            + " of the device-management service.</p></body></html>").getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    exchange.sendResponseHeaders(200, html.length);
                    exchange.getResponseBody().write(html);
                    exchange.close();
                    return;
                }
                byte[] body = readAll(exchange.getRequestBody());
                Element request = null;
                if (body.length > 0) {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new ByteArrayInputStream(body));
                    Element root = doc.getDocumentElement();
                    request = child(root, "Request");
                    request = request != null ? request : root;
                }
                out = answer(exchange.getRequestURI().getPath(), request).getBytes(StandardCharsets.UTF_8);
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

        private byte[] readAll(InputStream in) throws IOException {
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
