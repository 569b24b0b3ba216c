/*
 * Tests the push message service. receive() builds a RemoteMessage from key/value pairs and hands
 * it to a freshly set-up FCMMessageReceiverService. Assertions read the posted notifications from
 * Robolectric's shadow NotificationManager and the unread ids from OfflineDbHelper. A stub shop
 * server runs for every test, and a second local HTTP server is started only when a banner picture
 * is needed; both are stopped after each test. The token tests start Firebase again and read the
 * token the shop server stored for the device.
 */
package com.lorvilia.mobikul.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.activity.CatalogProductActivityTest;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.activity.OrderDetailActivity;
import com.lorvilia.mobikul.activity.SplashScreenActivity;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikulGrocery.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ContentHandler;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.DeviceTokens;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class FCMMessageReceiverServiceTest {
    private ShopServer server;
    /**
     * Null unless serveBanner ran in this test, which is why stopServers checks it.
     */
    private HttpServer media;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager keeps every posted notification under its id, which
     * getNotification and size() read.
     */
    private final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startServer() {
        server = StubShop.start();
        imagesAsStreams();
    }

    /**
     * Static because URLConnection.setContentHandlerFactory may be set only once per JVM and
     * throws an Error on a second call, while a new test instance is made for each test.
     */
    private static boolean contentHandlerSet;

    /**
     * On Android, URLConnection.getContent() hands a picture back as its stream; the desktop JVM
     * would make it an AWT image source instead.
     */
    private static synchronized void imagesAsStreams() {
        if (!contentHandlerSet) {
            // Returning null for any type not starting with "image/" leaves those types to the
            // default handling.
            URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
            contentHandlerSet = true;
        }
    }

    @After
    public void stopServers() {
        server.stop();
        if (media != null) {
            media.stop(0);
        }
    }

    /**
     * Arguments alternate key and value, so receive("title", "t", "id", "5") gives {title=t,
     * id=5}. An odd count throws at data[i + 1], and a repeated key keeps its last value.
     */
    private void receive(String... data) {
        Map<String, String> payload = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            payload.put(data[i], data[i + 1]);
        }
        // A new service is created for each message, so no state is carried inside the service
        // from one push to the next.
        Robolectric.setupService(FCMMessageReceiverService.class)
                .onMessageReceived(new RemoteMessage.Builder("shop").setData(payload).build());
    }

    /** A banner picture (a 1x1 PNG) served on a local port; returns its address. */
    private String serveBanner() throws Exception {
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        // Port 0 lets the system choose a free port on the loopback address; the backlog of 0
        // means the default.
        media = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        media.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The length is sent up front, so the body is exactly the picture's bytes.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        media.start();
        // The port is read back after start because it was chosen by the system.
        return "http://127.0.0.1:" + media.getAddress().getPort() + "/banner.png";
    }

    @Test
    public void eachPushBecomesANotificationWhoseTapOpensItsProduct() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        receive("title", "Apples are in season", "message", "m", "notificationType", "product",
                "store_id", "1", "id", "101", "productId", "1", "productName", "Fresh Apple");
        // store_id "1,2" lists the app's store among others, so the push is kept. banner_url is
        // served locally, so the notification gets a picture.
        receive("title", "Oranges back in stock", "message", "Juicy oranges are back.", "notificationType", "product",
                "store_id", "1,2", "id", "102", "productId", "3", "productName", "Orange", "banner_url", serveBanner());

        // Notifications are posted under the pushed "id", here 102.
        Notification notification = shadowOf(notificationManager).getNotification(102);
        assertNotNull(notification);
        // The notification's channel must have been created as well.
        assertNotNull(notificationManager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Oranges back in stock", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Juicy oranges are back.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // counted as unread until opened
        assertTrue(new OfflineDbHelper(context).getNotificationIds().contains("102"));

        // each notification's tap opens its own product
        Intent apple = tap(101);
        assertEquals(NewProductActivity.class.getName(), apple.getComponent().getClassName());
        assertEquals(1, apple.getIntExtra("productId", 0));
        assertTrue(apple.getBooleanExtra("fromNotification", false));
        assertEquals(3, tap(102).getIntExtra("productId", 0));
    }

    /** The screen a tap on the notification with this id opens. */
    private Intent tap(int notificationId) throws Exception {
        // Sending the PendingIntent is what a tap does. The shadow application records the
        // activity it starts, and getNextStartedActivity returns it and removes it from the queue.
        shadowOf(notificationManager).getNotification(notificationId).contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTapOpensItsOwnPushsScreen() throws Exception {
        // A "custom" push opens a catalogue listing, whose product names
        // CatalogProductActivityTest.listed reads from the intent.
        receive("title", "Party snacks", "message", "m", "notificationType", "custom", "store_id", "1", "id", "106");
        assertEquals(List.of("Cheddar Cheese", "Croissant", "Orange Juice"), CatalogProductActivityTest.listed(tap(106)));

        // pushes without a store id share notification 0: its tap opens the latest one's order
        receive("title", "Order shipped", "message", "m", "notificationType", "order", "incrementId", "000000001", "canReorder", "true");
        // Same notification 0 as the previous push, so its tap intent is replaced and now carries
        // 000000002.
        receive("title", "Order delivered", "message", "m", "notificationType", "order", "incrementId", "000000002", "canReorder", "true");
        Intent order = tap(0);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("000000002", order.getStringExtra("incrementId"));
    }

    @Test
    public void anOrderPushForThisStoreIsShownAndCounted() {
        receive("title", "Order shipped", "message", "m", "notificationType", "order", "store_id", "1",
                "id", "201", "incrementId", "000000001", "canReorder", "true");
        assertNotNull(shadowOf(notificationManager).getNotification(201));
        assertTrue(new OfflineDbHelper(context).getNotificationIds().contains("201"));
    }

    @Test
    public void pushesForAnotherStoreOrAChatAreDropped() {
        // store_id "2" does not include the app's store, so this push is not shown.
        receive("title", "t", "message", "m", "notificationType", "product", "store_id", "2", "id", "5", "productId", "3");
        // no chat screen in this app: the intent for it cannot be made and the push is dropped
        receive("title", "t", "message", "m", "notificationType", "chatNotification", "name", "Ann", "id", "9");
        // size() counts every notification posted, so zero means neither push produced one.
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void aNewTokenIsUploadedForTheDevice() {
        // The upload is keyed by this ANDROID_ID, which DeviceTokens.of looks up on the server.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // Firebase is bound to the first test's application: start it again for this one, with the
        // token Google Play services would have given the device in the SDK's own store
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        // commit() writes synchronously, so the token is in the SDK's store before the service
        // asks Firebase for it.
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + context.getString(R.string.gcm_defaultSenderId) + "|*", "token-of-device-7").commit();
        // The token passed in is "fresh", but the assertion below expects the stored
        // "token-of-device-7" to be the one uploaded.
        Robolectric.setupService(FCMMessageReceiverService.class).onNewToken("fresh");
        // Ten idle seconds on the main looper let any work the upload posts there run before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(StubShop.await(() -> DeviceTokens.of(server, "device-7") != null, 5000));
        assertEquals("token-of-device-7", DeviceTokens.of(server, "device-7"));
    }

    @Test
    public void aNewTokenIsUploadedWithTheKeyThatReplacesAnExpiredOne() {
        // The splash screen obtains a key first, and awaiting its started activity makes sure that
        // finished. The key is then expired, so the upload below must renew it before sending the
        // token.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        StubShop.awaitStartedActivity(5000);
        server.expireAuthKeys();
        // Called as a plain method, so all its steps, including re-initialising Firebase, run
        // after the expiry.
        aNewTokenIsUploadedForTheDevice();
    }
}
