/*
 * Describes one app install, update or removal as an ApkChange request with TMK as its root
 * element. Callers fill in whichever of the eight fields they know through the setters before the
 * request is serialised. No field is required and no value is derived here.
 */
package no.evromex.fmdm.models.request;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An app was installed, updated or removed: sent to the server for the app inventory.
 */
@Root(name = "TMK")
public class WebRootApkChangeReport extends RequestBase implements Serializable {
    /**
     * Every field is optional and starts null; if its setter is not called, that element is absent
     * from the XML.
     */
    @Element(name = "ChangeType", required = false)
    String mChangeType;
    @Element(name = "PackageName", required = false)
    String mPackageName;
    @Element(name = "ApplicationName", required = false)
    String mApplicationName;
    @Element(name = "SourceDir", required = false)
    String mSourceDir;
    @Element(name = "VersionName", required = false)
    String mVersionName;
    /**
     * Boxed, so the element is left out until setIsApplicationInRom is called; once called it is
     * written as true or false.
     */
    @Element(name = "IsApplicationInRom", required = false)
    Boolean mIsApplicationInRom;
    @Element(name = "InstallerPackageName", required = false)
    String mInstallerPackageName;
    @Element(name = "Md5", required = false)
    String mMd5;

    public WebRootApkChangeReport() {
        super("ApkChange");
    }

    public void setChangeType(String changeType) {
        mChangeType = changeType;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setApplicationName(String applicationName) {
        mApplicationName = applicationName;
    }

    public void setSourceDir(String sourceDir) {
        mSourceDir = sourceDir;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    public void setIsApplicationInRom(boolean inRom) {
        mIsApplicationInRom = inRom;
    }

    public void setInstallerPackageName(String installerPackageName) {
        mInstallerPackageName = installerPackageName;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }
}
