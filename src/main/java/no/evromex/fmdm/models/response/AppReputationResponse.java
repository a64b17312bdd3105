/*
 * Reads the app reputation answer: under TMK/Response sits a Groups list, and each Group holds a
 * title, a description and a list of AppReputation entries. Non-strict parsing lets unknown
 * elements pass.
 */
package no.evromex.fmdm.models.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The device's app reputation report: groups of rated apps, each with a title and a description.
 */
@Root(name = "TMK", strict = false)
public class AppReputationResponse {
    /**
     * Path places the list inside the Response element; when Groups is absent the getter returns
     * null, not an empty list.
     */
    @Path("Response")
    @ElementList(name = "Groups", entry = "Group", required = false)
    List<Group> mGroups;

    public List<Group> getGroups() {
        return mGroups;
    }

    public static class Group {
        @Element(name = "Title", required = false)
        String mTitle;
        @Element(name = "Description", required = false)
        String mDescription;
        @ElementList(name = "Apps", entry = "App", required = false)
        List<AppReputation> mApps;

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        public List<AppReputation> getApps() {
            return mApps;
        }
    }
}
