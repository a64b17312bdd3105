package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the Status task.
 */
public class StatusResponse {
}
