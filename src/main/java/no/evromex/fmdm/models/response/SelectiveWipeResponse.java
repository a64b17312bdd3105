/*
 * Two optional flags read by Simple XML from ExchangeAccounts and SdCard; because they are boxed,
 * each is null rather than false when its element is absent.
 */
package no.evromex.fmdm.models.response;

import org.simpleframework.xml.Element;

/**
 * Payload of the SelectiveWipe task.
 */
public class SelectiveWipeResponse {
    @Element(name = "ExchangeAccounts", required = false)
    Boolean mExchangeAccounts;
    @Element(name = "SdCard", required = false)
    Boolean mSdCard;

    public Boolean getExchangeAccounts() {
        return mExchangeAccounts;
    }

    public Boolean getSdCard() {
        return mSdCard;
    }
}
