/*
 * Reads the app store list in two nested levels: the Response element becomes an InnerResponse,
 * whose Applications list holds one ElementItem per app with its id, name and package. Each level
 * is non-strict, so unknown elements are ignored.
 */
package no.evromex.fmdm.models.response;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Answer to GetApplications: the company app store's apps.
 */
@Root(name = "TMK", strict = false)
public class GetApplicationsResponse implements Serializable {
    /**
     * Null when Response is missing, so it has to be checked before getItems is called.
     */
    @Element(name = "Response", required = false)
    InnerResponse mInnerResponse;

    public InnerResponse getInnerResponse() {
        return mInnerResponse;
    }

    @Root(strict = false)
    public static class InnerResponse implements Serializable {
        /**
         * Null rather than empty when the Applications element is absent.
         */
        @ElementList(name = "Applications", entry = "Application", required = false)
        List<ElementItem> mItems;

        public List<ElementItem> getItems() {
            return mItems;
        }

        @Root(strict = false)
        public static class ElementItem implements Serializable {
            /**
             * SoftwareId is kept as a string, not a number.
             */
            @Element(name = "SoftwareId", required = false)
            String mSoftwareId;
            @Element(name = "Name", required = false)
            String mName;
            @Element(name = "PackageName", required = false)
            String mPackageName;

            public String getSoftwareId() {
                return mSoftwareId;
            }

            public String getName() {
                return mName;
            }

            public String getPackageName() {
                return mPackageName;
            }
        }
    }
}
