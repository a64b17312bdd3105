package no.evromex.fmdm.models;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Something the user has to do on this device, shown as a task row under the device: its type,
 * texts, icon, the data it acts on (package name, e-mail address) and extra values by key.
 */
public class UserTask {
    public enum TaskType {
        Install, Uninstall, Exchange, SecureEmail, EnableDeviceAdmin, EnableUnknownSources, EnableScreenLock,
        AcceptLocationEula, AcceptSamsungEula
    }

    private final TaskType mTaskType;
    private final String mTitle;
    private final String mDescription;
    private final Drawable mIcon;
    private final String mData;
    private final Map<String, Object> mDataMap = new HashMap<String, Object>();

    public UserTask(TaskType taskType, String title, String description, Drawable icon, String data) {
        mTaskType = taskType;
        mTitle = title;
        mDescription = description;
        mIcon = icon;
        mData = data;
    }

    public TaskType getTaskType() {
        return mTaskType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean isDecriptionVisible() {
        return mDescription != null && mDescription.length() > 0;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getData() {
        return mData;
    }

    public void putToDataMap(String key, Object value) {
        mDataMap.put(key, value);
    }

    public Object getFromDataMap(String key) {
        return mDataMap.get(key);
    }
}
