package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Root;

/**
 * Answer to the location EULA report.
 */
@Root(name = "TMK", strict = false)
public class EulaReportResponse {
}
