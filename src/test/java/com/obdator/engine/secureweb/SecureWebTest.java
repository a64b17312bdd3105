/*
 * Exercises the secure-web library through its static entry points, with one Robolectric activity
 * as context. The tests cover URL and domain block list entries, the ignore list with and without
 * expiry, asynchronous classification delivered to listeners, the block page and LoggerBase
 * forwarding. Listeners and the block page setting outlive the activity, so the listener test
 * removes its listener in finally.
 */
package com.obdator.engine.secureweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.obdator.engine.logger.ILoggerImpl;
import com.obdator.engine.logger.LoggerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The secure-web library as a caller (a browser activity) uses it. */
@RunWith(RobolectricTestRunner.class)
public class SecureWebTest {
    private final Activity browser = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aBlockedUrlClassifiesAsInBlockListUntilRemoved() throws Exception {
        // Added with a trailing slash but found without one, so an entry matches both forms.
        assertTrue(UrlBlockList.add(browser, "http://casino.example/poker/", false));
        assertTrue(UrlBlockList.indexOf(browser, "http://casino.example/poker") >= 0);
        assertEquals(UrlClassificationEnum.InBlockList, SecureWebBrowsing.classifyUrlSync(browser, "http://casino.example/poker", 1000));

        UrlBlockList.remove(browser, "http://casino.example/poker");
        assertEquals(-1, UrlBlockList.indexOf(browser, "http://casino.example/poker"));
        // Once removed, the URL falls back to Unknown rather than staying blocked.
        assertEquals(UrlClassificationEnum.Unknown, SecureWebBrowsing.classifyUrlSync(browser, "http://casino.example/poker", 1000));
    }

    @Test
    public void aBlockedDomainCoversItsSubdomainsAndNoOtherHost() {
        assertTrue(UrlBlockList.add(browser, "bet.example", true));
        assertTrue(UrlBlockList.indexOf(browser, "http://www.bet.example/odds") >= 0);
        assertEquals(-1, UrlBlockList.indexOf(browser, "http://safebet.example/odds"));
        assertTrue(UrlBlockList.add(browser, "safebet.example", true));
    }

    @Test
    public void continuingPastABlockLetsTheUrlAndItsTwinThroughUntilItExpires() throws Exception {
        // continueToUrl adds the URL to the ignore list and also starts an activity for it, as
        // checked below.
        SecureWebBrowsing.continueToUrl(browser, "http://www.malware.example/start");
        assertEquals(UrlClassificationEnum.InIgnoreList, SecureWebBrowsing.classifyUrlSync(browser, "http://www.malware.example/start", 1000));
        assertEquals(UrlClassificationEnum.InIgnoreList, SecureWebBrowsing.classifyUrlSync(browser, "https://malware.example/start", 1000));
        assertEquals("http://www.malware.example/start", shadowOf(browser).getNextStartedActivity().getDataString());

        // Ignored for 50 ms only; after the 100 ms sleep the URL is classified again and comes out
        // Suspicious.
        SecureWebBrowsing.temporarilyIgnoreUrl(browser, "http://odd-offers.example/", 50);
        assertEquals(UrlClassificationEnum.InIgnoreList, SecureWebBrowsing.classifyUrlSync(browser, "http://odd-offers.example/", 1000));
        Thread.sleep(100);
        assertEquals(UrlClassificationEnum.Suspicious, SecureWebBrowsing.classifyUrlSync(browser, "http://odd-offers.example/", 1000));
    }

    @Test
    public void classifyUrlDeliversToTheListenersAndFlagsABlock() throws Exception {
        final List<String> heard = new ArrayList<String>();
        SecureWebBrowsingListener listener = new SecureWebBrowsingListener() {
            public void onUrlClassified(String url, UrlClassificationEnum classification) {
                heard.add(url + " " + classification);
            }

            public void onUrlBlocked(String url) {
                heard.add("blocked " + url);
            }
        };
        SecureWebBrowsing.addListener(listener);
        try {
            // classifyUrl answers asynchronously, so the loop idles the main looper every 10 ms
            // for up to 5 seconds until the listener hears something.
            SecureWebBrowsing.classifyUrl(browser, "https://bank-login.example/account");
            long end = System.currentTimeMillis() + 5000;
            while (heard.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("https://bank-login.example/account Phishing", heard.get(0));
            // A Phishing result also sets the flag that the last block came from secure web.
            assertTrue(SecureWebBrowsing.getWasLastBlockFromSecureWeb());

            SecureWebBrowsing.blockUrl(browser, "https://bank-login.example/account");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("blocked https://bank-login.example/account", heard.get(1));
            // Blocking opens the block page, which is about:blank unless another page was set.
            assertEquals("about:blank", shadowOf(browser).getNextStartedActivity().getDataString());
        } finally {
            // Listeners are held statically by SecureWebBrowsing, so leaving this one registered
            // would leak into other tests.
            SecureWebBrowsing.removeListener(listener);
        }
    }

    @Test(expected = MalformedURLException.class)
    public void aMalformedUrlIsRefused() throws Exception {
        SecureWebBrowsing.classifyUrlSync(browser, "not a url", 1000);
    }

    @Test
    public void theBlockPageSetIsTheOneInUse() {
        assertEquals("about:blank", SecureWebBrowsing.getBlockPageUrl(browser));
        SecureWebBrowsing.setBlockPageUrl(browser, "https://intranet.example/blocked.html");
        // A second activity reads the page just set, so the setting is not tied to the activity
        // instance.
        assertEquals("https://intranet.example/blocked.html",
                SecureWebBrowsing.getBlockPageUrl(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void loggerBaseForwardsToTheLoggerSetAndToNothingWithoutOne() {
        final List<String> lines = new ArrayList<String>();
        // The proxy records each call as method name plus its first two arguments, e.g. "logError
        // Web broken" for log.e("broken") with tag "Web".
        ILoggerImpl logger = (ILoggerImpl) Proxy.newProxyInstance(ILoggerImpl.class.getClassLoader(),
                new Class<?>[] { ILoggerImpl.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        lines.add(method.getName() + " " + args[0] + " " + args[1]);
                        return null;
                    }
                });
        LoggerBase log = new LoggerBase("Web");
        log.setLogger(logger, "");
        log.e("broken");
        assertEquals("logError Web broken", lines.get(0));
        // With a null logger, w() neither throws nor records, so the list keeps its single line.
        log.setLogger(null, null);
        log.w("quiet");
        assertEquals(1, lines.size());
    }
}
