/*
 * Reads the PerformAction answer in two levels: the Response element becomes an InnerResponse
 * holding the session id, the status, a description and the wait before the next poll.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer to PerformAction; for Locate it opens a session that is polled for the position.
 */
@Root(name = "TMK", strict = false)
public class PerformActionResponse {
    /**
     * Null when the answer has no Response element; both levels are non-strict, so unknown
     * elements are skipped.
     */
    @Element(name = "Response", required = false)
    InnerResponse mInnerResponse;

    public InnerResponse getInnerResponse() {
        return mInnerResponse;
    }

    @Root(strict = false)
    public static class InnerResponse {
        @Element(name = "SessionId", required = false)
        String mSessionId;
        @Element(name = "Status", required = false)
        Integer mStatus;
        @Element(name = "StatusDescription", required = false)
        String mStatusDescription;
        /**
         * NextPoll is boxed, so a missing value is null.
         */
        @Element(name = "NextPoll", required = false)
        Integer mNextPoll;

        public String getSessionId() {
            return mSessionId;
        }

        public Integer getStatus() {
            return mStatus;
        }

        public String getStatusDescription() {
            return mStatusDescription;
        }

        public Integer getNextPoll() {
            return mNextPoll;
        }
    }
}
