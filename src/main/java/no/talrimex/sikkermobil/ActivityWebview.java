// PENDING(settings): show the page of extra "key-url" in a WebView.
package no.talrimex.sikkermobil;

public class ActivityWebview extends BaseActivity {
}
