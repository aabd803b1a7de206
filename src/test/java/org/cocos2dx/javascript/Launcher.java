package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.ad.AdSDK;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, run only with -Dtest=Launcher -Dcalls=FILE: Robolectric, the host, launches
 * AppActivity, then FILE plays the game's JS, one call a line: the name of a static method of
 * AdSDK, or "wait N", which lets N ms of wall time and of the main looper pass.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String call = line.trim();
            if (call.isEmpty()) {
                continue;
            }
            System.out.println("> " + call);
            if (call.startsWith("wait ")) {
                long millis = Long.parseLong(call.substring(5).trim());
                Thread.sleep(millis);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            } else {
                Method method = AdSDK.class.getMethod(call);
                Object value = method.invoke(null);
                if (method.getReturnType() != void.class) {
                    System.out.println(call + " -> " + value);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
