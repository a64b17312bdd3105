/*
 * Answers connectivity questions from system settings and services, and copies a URL's body into a
 * file over HttpURLConnection. The checks return false when a service is unavailable. download
 * reports success as a boolean and deletes the target file after an I/O error.
 */
package no.talrimex.sikkermobil.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import no.talrimex.sikkermobil.FMDMApplication;

/**
 * Network state (airplane mode, roaming, Wi-Fi) and file downloads.
 */
public class NetworkHelper {
    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting defaults to 0, which counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isRoaming() {
        TelephonyManager tm = (TelephonyManager) FMDMApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager counts as not roaming.
        return tm != null && tm.isNetworkRoaming();
    }

    public static boolean isConnectedToWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected active network of type Wi-Fi gives true. Mobile data, or no active
        // network at all, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Fetches the URL into the file (its folder is made); false when that fails. */
    public static boolean download(String url, File target) {
        try {
            target.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            // Any status other than 200 returns false before the target file is opened, so a file
            // already there is left as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, so the loop stops on any value not above
            // 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            // Deleting the file on failure keeps a half-written download from looking finished.
            target.delete();
            return false;
        }
    }
}
