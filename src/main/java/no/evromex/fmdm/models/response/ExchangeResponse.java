/*
 * Holds the mail account settings the Exchange task receives: which client to use, the server and
 * login, sync schedules, the peak window and which data kinds to sync. Each value is read from its
 * own optional element and returned unchanged by its getter. Boxed types read as null when their
 * element is missing.
 */
package no.evromex.fmdm.models.response;

import no.talrimex.sikkermobil.global.ExchangeSettings;

import org.simpleframework.xml.Element;

/**
 * Payload of the Exchange task: an account to set up.
 */
public class ExchangeResponse {
    /**
     * Typed as ExchangeSettings.PreferredExchangeClient, so the element text must convert to that
     * type for the whole answer to parse.
     */
    @Element(name = "PreferredExchangeClient", required = false)
    ExchangeSettings.PreferredExchangeClient mPreferredExchangeClient;
    @Element(name = "Server", required = false)
    String mServer;
    /**
     * Boxed, so a missing port reads as null rather than 0.
     */
    @Element(name = "ServerPort", required = false)
    Integer mServerPort;
    @Element(name = "Username", required = false)
    String mUsername;
    @Element(name = "Password", required = false)
    String mPassword;
    @Element(name = "EmailAddress", required = false)
    String mEmailAddress;
    @Element(name = "Domain", required = false)
    String mDomain;
    @Element(name = "PeakSchedule", required = false)
    Integer mPeakSchedule;
    @Element(name = "OffPeakSchedule", required = false)
    Integer mOffPeakSchedule;
    @Element(name = "UseSSL", required = false)
    Boolean mUseSSL;
    /**
     * Roaming is an Integer rather than a Boolean; its values are not interpreted here.
     */
    @Element(name = "Roaming", required = false)
    Integer mRoaming;
    /**
     * The peak window's days, start and end arrive as plain strings and are not parsed or checked
     * here.
     */
    @Element(name = "PeakDays", required = false)
    String mPeakDays;
    @Element(name = "PeakStart", required = false)
    String mPeakStart;
    @Element(name = "PeakEnd", required = false)
    String mPeakEnd;
    /**
     * Contacts, Calendar and Tasks are boxed Booleans, so a missing element gives null, which
     * differs from false.
     */
    @Element(name = "Contacts", required = false)
    Boolean mContacts;
    @Element(name = "Calendar", required = false)
    Boolean mCalendar;
    @Element(name = "Tasks", required = false)
    Boolean mTasks;
    @Element(name = "NitroDeskLicenceKey", required = false)
    String mNitroDeskLicenceKey;

    public ExchangeSettings.PreferredExchangeClient getPreferredExchangeClient() {
        return mPreferredExchangeClient;
    }

    public String getServer() {
        return mServer;
    }

    public Integer getServerPort() {
        return mServerPort;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public String getDomain() {
        return mDomain;
    }

    public Integer getPeakSchedule() {
        return mPeakSchedule;
    }

    public Integer getOffPeakSchedule() {
        return mOffPeakSchedule;
    }

    public Boolean getUseSSL() {
        return mUseSSL;
    }

    public Integer getRoaming() {
        return mRoaming;
    }

    public String getPeakDays() {
        return mPeakDays;
    }

    public String getPeakStart() {
        return mPeakStart;
    }

    public String getPeakEnd() {
        return mPeakEnd;
    }

    public Boolean getContacts() {
        return mContacts;
    }

    public Boolean getCalendar() {
        return mCalendar;
    }

    public Boolean getTasks() {
        return mTasks;
    }

    public String getNitroDeskLicenceKey() {
        return mNitroDeskLicenceKey;
    }
}
