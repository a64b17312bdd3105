/*
 * Stand-in for the mail client's MDM library (com.nitrodesk.MDMTDClient): builds the XML documents
 * handed to the mail client from their arguments.
 */
package com.nitrodesk.MDMTDClient;

import android.content.Context;

public class MDMUtils {
    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static String getLicenceKeyXML(String licenceKey) {
        return "<MDMConfig><LicenseKey>" + escape(licenceKey) + "</LicenseKey></MDMConfig>";
    }

    public static String getConfigXML(Context context, String user, String password, String email, String server,
                                      String licenceKey, boolean useSSL) {
        return "<MDMConfig><LicenseKey>" + escape(licenceKey) + "</LicenseKey><Account>"
                + "<UserID>" + escape(user) + "</UserID><Password>" + escape(password) + "</Password>"
                + "<Email>" + escape(email) + "</Email><Server>" + escape(server) + "</Server>"
                + "<UseSSL>" + useSSL + "</UseSSL></Account></MDMConfig>";
    }
}
