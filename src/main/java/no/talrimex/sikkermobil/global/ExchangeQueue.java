/*
 * Holds three lists of Exchange accounts, parsed from one JSON object with the arrays setup,
 * provision and report, and writes them back in that form through allToJSON. Accounts move from
 * setup into either provision or report. Each add or move first removes an entry with the same
 * e-mail address from the target list, since ExchangeSettings are equal by address. Callers read
 * the stored JSON, change the queue, and store allToJSON again.
 */
package no.talrimex.sikkermobil.global;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchange accounts waiting for set-up, set up (provision) and waiting to be reported, kept as
 * JSON under Config "setupExchange".
 */
public class ExchangeQueue {
    public List<ExchangeSettings> setupList = new ArrayList<ExchangeSettings>();
    public List<ExchangeSettings> provisionList = new ArrayList<ExchangeSettings>();
    public List<ExchangeSettings> reportList = new ArrayList<ExchangeSettings>();

    /**
     * Empty or null JSON gives three empty lists. A missing array leaves its list empty, while
     * malformed JSON throws.
     */
    public ExchangeQueue(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject o = new JSONObject(json);
        read(o.optJSONArray("setup"), setupList);
        read(o.optJSONArray("provision"), provisionList);
        read(o.optJSONArray("report"), reportList);
    }

    private static void read(JSONArray array, List<ExchangeSettings> list) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(ExchangeSettings.fromJSON(array.getJSONObject(i)));
        }
    }

    private static JSONArray write(List<ExchangeSettings> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (ExchangeSettings es : list) {
            array.put(es.toJSON());
        }
        return array;
    }

    /**
     * Removing first moves a re-added account to the end with its new fields, so
     * getFirstSetupExchange returns the earliest account still waiting.
     */
    public void addSetupExchange(ExchangeSettings es) {
        setupList.remove(es);
        setupList.add(es);
    }

    /** The stored settings with the same e-mail address, or null. */
    public ExchangeSettings getSetupExchange(ExchangeSettings probe) {
        int i = setupList.indexOf(probe);
        return i < 0 ? null : setupList.get(i);
    }

    public void removeSetupExchange(ExchangeSettings es) {
        setupList.remove(es);
    }

    /**
     * Removing from provisionList before adding keeps a single entry per address there;
     * moveExchangeFromSetupToReport does the same for reportList.
     */
    public void moveExchangeFromSetupToProvision(ExchangeSettings es) {
        setupList.remove(es);
        provisionList.remove(es);
        provisionList.add(es);
    }

    public void moveExchangeFromSetupToReport(ExchangeSettings es) {
        setupList.remove(es);
        reportList.remove(es);
        reportList.add(es);
    }

    public ExchangeSettings getFirstSetupExchange() {
        return setupList.isEmpty() ? null : setupList.get(0);
    }

    public int getSetupCount() {
        return setupList.size();
    }

    /**
     * All three lists go into one object, so storing it keeps the accounts in the lists that were
     * not changed.
     */
    public String allToJSON() throws JSONException {
        return new JSONObject().put("setup", write(setupList)).put("provision", write(provisionList))
                .put("report", write(reportList)).toString();
    }
}
