/*
 * Stand-in for the web-classification cloud service behind the secure-web classifiers. It
 * classifies a normalized URL from the small list it ships as data
 * (stubs/main/resources/secureweb/classifications.txt): a page entry matches that page, a host
 * entry the host and its subdomains; anything else is Unknown.
 */
package com.obdator.engine.secureweb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the list once, on the first call, and serializes lookups on the class lock; an exact entry
 * wins, else the first matching host entry in file order; this stub ignores timeoutMs.
 */
class UrlClassificationService {
    private static Map<String, UrlClassificationEnum> sEntries;

    static synchronized UrlClassificationEnum classify(String normalizedUrl, int timeoutMs) {
        if (sEntries == null) {
            sEntries = load();
        }
        String page = normalizedUrl.endsWith("/") ? normalizedUrl.substring(0, normalizedUrl.length() - 1) : normalizedUrl;
        if (sEntries.containsKey(page)) {
            return sEntries.get(page);
        }
        String host = page.indexOf('/') >= 0 ? page.substring(0, page.indexOf('/')) : page;
        for (Map.Entry<String, UrlClassificationEnum> entry : sEntries.entrySet()) {
            if (entry.getKey().indexOf('/') < 0 && (host.equals(entry.getKey()) || host.endsWith("." + entry.getKey()))) {
                return entry.getValue();
            }
        }
        return UrlClassificationEnum.Unknown;
    }

    private static Map<String, UrlClassificationEnum> load() {
        Map<String, UrlClassificationEnum> entries = new LinkedHashMap<String, UrlClassificationEnum>();
        InputStream in = UrlClassificationService.class.getResourceAsStream("/secureweb/classifications.txt");
        if (in == null) {
            return entries;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");
                if (!line.startsWith("#") && parts.length == 2) {
                    entries.put(parts[0].trim(), UrlClassificationEnum.valueOf(parts[1].trim()));
                }
            }
            reader.close();
        } catch (IOException e) {
            SecureWebLog.logException("UrlClassificationService.load", e);
        }
        return entries;
    }
}
