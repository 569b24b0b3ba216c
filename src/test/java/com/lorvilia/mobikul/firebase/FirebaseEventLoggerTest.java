package com.lorvilia.mobikul.firebase;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.activity.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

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
        List<Pair<String, android.os.Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        int before = events.size();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(before + 1, events.size());
        assertEquals(FirebaseAnalytics.Event.APP_OPEN, events.get(before).first);
    }
}
