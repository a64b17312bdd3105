// PENDING(exchange, app reputation): post the "action needed" and "new app reputation report" notifications.
package no.talrimex.sikkermobil.helpers;

public class NotificationHelper {
    public static void pushUserInteractionNotification() {
    }

    public static void pushNewAppReputationNotification() {
    }
}
