package no.talrimex.sikkermobil;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Entry point of the README's start command: runs AppLauncher under Robolectric, the Android host.
 */
public class Start {
    public static void main(String[] args) {
        Result result;
        try {
            result = JUnitCore.runClasses(args.length > 0 ? Class.forName(args[0]) : AppLauncher.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (!result.wasSuccessful()) {
            System.err.println(result.getFailures());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
