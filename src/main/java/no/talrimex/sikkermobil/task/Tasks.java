package no.talrimex.sikkermobil.task;

/**
 * The server's task and request types; each constant's name is its value on the wire.
 */
public class Tasks {
    public enum TaskType {
        /** The server's GetTask answer when it has nothing to do. */
        None,
        Status, Favorite, DownloadFile, Install, Lock, LockSettings, Reboot, Restriction, SelectiveWipe,
        Settings, SimChangeSwapTask, Simchange, Time, Uninstall, Upgrade, WiFi, Wipeint, Wipemem,
        Unbootstrap, Connectivity, Exchange,
        Push, GetStatus, InstallApp, PerformAction, RequestLongPIN, SendLongpin
    }
}
