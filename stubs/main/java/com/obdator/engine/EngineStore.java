/*
 * Part of the stand-in for the antivirus engine SDK (com.obdator.engine): the engine's private
 * files (detections, quarantine, ignore lists) as JSON lists under the app's files/engine folder,
 * and its signature list, shipped as data (stubs/main/resources/engine/signatures.txt).
 */
package com.obdator.engine;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class EngineStore {
    static final String FOUND_APPS = "found_apps.json";
    static final String FOUND_FILES = "found_files.json";
    static final String QUARANTINE = "quarantine.json";
    static final String IGNORED_APPS = "ignored_apps.json";
    static final String IGNORED_FILES = "ignored_files.json";

    static File folder(Context context) {
        File folder = new File(context.getFilesDir(), "engine");
        folder.mkdirs();
        return folder;
    }

    static synchronized List<JSONObject> read(Context context, String name) {
        List<JSONObject> entries = new ArrayList<JSONObject>();
        File file = new File(folder(context), name);
        if (!file.exists()) {
            return entries;
        }
        try {
            JSONArray array = new JSONArray(new String(readAll(new FileInputStream(file)), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                entries.add(array.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            file.delete();
        }
        return entries;
    }

    static synchronized void write(Context context, String name, List<JSONObject> entries) {
        JSONArray array = new JSONArray();
        for (JSONObject entry : entries) {
            array.put(entry);
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(folder(context), name));
            out.write(array.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the entry unless one with the same value under key is there. */
    static synchronized void add(Context context, String name, JSONObject entry, String key) {
        List<JSONObject> entries = read(context, name);
        for (JSONObject existing : entries) {
            if (existing.optString(key).equals(entry.optString(key))) {
                return;
            }
        }
        entries.add(entry);
        write(context, name, entries);
    }

    /** Removes the entries whose key has the value; true when one was there. */
    static synchronized boolean remove(Context context, String name, String key, String value) {
        List<JSONObject> entries = read(context, name);
        boolean removed = false;
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).optString(key).equals(value)) {
                entries.remove(i);
                removed = true;
            }
        }
        write(context, name, entries);
        return removed;
    }

    static boolean contains(Context context, String name, String key, String value) {
        for (JSONObject entry : read(context, name)) {
            if (entry.optString(key).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject entry(String... keysAndValues) {
        JSONObject entry = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                entry.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return entry;
    }

    /** The signature list: {kind, pattern, threat} rows. */
    static List<String[]> signatures() {
        List<String[]> signatures = new ArrayList<String[]>();
        InputStream in = EngineStore.class.getResourceAsStream("/engine/signatures.txt");
        if (in == null) {
            return signatures;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");
                if (!line.startsWith("#") && parts.length == 3) {
                    signatures.add(parts);
                }
            }
            reader.close();
        } catch (IOException e) {
            return signatures;
        }
        return signatures;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
