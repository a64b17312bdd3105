/*
 * Drives the secure-web library from a plain Robolectric activity. It adds a block-list entry and
 * registers a listener that prints each classification and each block. It then asks for three URLs
 * to be classified, blocks one, and pumps the main looper for about a second so the library's
 * callbacks can run and print.
 */
package no.talrimex.sikkermobil;

import android.app.Activity;
import android.os.Looper;

import com.obdator.engine.secureweb.SecureWebBrowsing;
import com.obdator.engine.secureweb.SecureWebBrowsingListener;
import com.obdator.engine.secureweb.UrlBlockList;
import com.obdator.engine.secureweb.UrlClassificationEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example of a caller of the secure-web library (a browser activity), run by Start
 * under Robolectric (not a test of the suite).
 */
@RunWith(RobolectricTestRunner.class)
public class SecureWebExample {
    @Test
    public void browse() throws Exception {
        final Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        UrlBlockList.add(browser, "http://casino.example", true);
        SecureWebBrowsing.addListener(new SecureWebBrowsingListener() {
            public void onUrlClassified(String url, UrlClassificationEnum classification) {
                System.out.println(url + ": " + classification);
            }

            public void onUrlBlocked(String url) {
                System.out.println("blocked: " + url);
            }
        });
        for (String url : new String[] { "http://casino.example/poker", "https://bank-login.example/", "http://news.example/" }) {
            SecureWebBrowsing.classifyUrl(browser, url);
        }
        SecureWebBrowsing.blockUrl(browser, "http://casino.example/poker");
        // 50 rounds of idling the main looper with a 20 ms sleep give background work about one
        // second to post its callbacks; anything that arrives later is not printed.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
