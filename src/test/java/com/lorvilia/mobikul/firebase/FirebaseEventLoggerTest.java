/*
 * Checks that starting the app through the splash screen logs exactly one Firebase Analytics
 * event, APP_OPEN. It reads the messages Robolectric's ShadowLog captured under the tag
 * "FirebaseAnalytics", with a stub shop server started before the test and stopped after.
 */
package com.lorvilia.mobikul.firebase;

import static org.junit.Assert.assertEquals;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.activity.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class FirebaseEventLoggerTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theAppsStartLogsAnAppOpen() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The whole list must match, so any other message under that tag also fails the test.
        assertEquals(List.of("event " + FirebaseAnalytics.Event.APP_OPEN),
                ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
