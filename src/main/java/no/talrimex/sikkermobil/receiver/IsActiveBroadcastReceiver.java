// PENDING(system broadcasts): tell a sibling app whether this client is enrolled and active.
package no.talrimex.sikkermobil.receiver;

public class IsActiveBroadcastReceiver extends BaseBroadcastReceiver {
}
