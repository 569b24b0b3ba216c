/*
 * Receives Firebase data pushes, turns each one into an activity intent chosen by its
 * notificationType, and posts it as a system notification, optionally with a downloaded banner
 * picture. onMessageReceived builds order and chat intents for any push. Product, category, other
 * and custom intents are built only when the push's store_id list contains the app's store id, and
 * that match also records the push id in the offline database and refreshes the notification
 * count. When the push token changes, onNewToken waits ten seconds, then uploads the token with
 * the stored auth key and subscribes to the configured topics. refreshTokenCallback handles the
 * upload reply and can resend it.
 */
package com.lorvilia.mobikul.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.activity.OrderDetailActivity;
import com.lorvilia.mobikul.activity.OtherNotificationActivity;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.constants.PaymentConstants;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.MessageHelper;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.helper.OfflineDbHelper;
import com.lorvilia.mobikul.model.firebase.RefreshToken;
import com.lorvilia.mobikulGrocery.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service called when a messages is received
 */
public class FCMMessageReceiverService extends FirebaseMessagingService {

    /**
     * Token upload reply. Code 3 stores the returned new key and resends the upload with it, and
     * code 2 stores the returned key. A null body or any other code is ignored.
     */
    private Callback<RefreshToken> refreshTokenCallback = new Callback<RefreshToken>() {
        @Override
        public void onFailure(Call<RefreshToken> call, Throwable t) {
            // A failed upload is only logged here, with no retry.
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call<RefreshToken> call, Response<RefreshToken> response) {
            if (response.body() != null && response.body().getResponseCode() == 3) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
                // The resend uses this same callback, so uploads repeat for as long as the server
                // keeps answering with code 3.
                RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).uploadTokenData(
                        AuthKeyStore.getInstance().getAuthKey(),
                        "api_user_placeholder",
                        "api_key_placeholder",
                        FirebaseInstanceId.getInstance().getToken(),
                        AppPreferences.getDeviceId(FCMMessageReceiverService.this)).enqueue(refreshTokenCallback);
            } else if (response.body() != null && response.body().getResponseCode() == 2) {
                AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
            }
        }
    };

    /**
     * Subscribes to each topic in PaymentConstants.mobikulLive; the calls return without waiting
     * for the subscriptions to complete.
     */
    private void subscribeTopics() {
        FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
        for (String topic : PaymentConstants.mobikulLive) {
            pubSub.subscribeToTopic(topic);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        try {
            // Only the data map is read, and a push whose data map is empty is ignored.
            Map<String, String> remoteMessageData = remoteMessage.getData();
            if (remoteMessageData.size() > 0) {
                String notificationTitle = remoteMessageData.get("title");
                String notificationBody = remoteMessageData.get("message");
                Intent intent = null;

                String notificationType = remoteMessageData.get("notificationType");
                // notificationType must be present, because switching on a null string throws and
                // the catch at the end then drops the push. Types other than these two leave
                // intent null at this point.
                switch (notificationType) {
                    case "order":
                        intent = new Intent(this, OrderDetailActivity.class);
                        intent.putExtra("incrementId", remoteMessageData.get("incrementId"));
                        intent.putExtra("canReorder", Boolean.parseBoolean(remoteMessageData.get("canReorder")));
                        break;
                    case "chatNotification":
                        // The chat screen class comes from the application object. An apiKey in
                        // the push is saved to preferences before any notification is shown, and
                        // tokens is passed on as the token extra.
                        intent = new Intent(this, ((MobikulApplication)getApplication()).getChatActivityClass());
                        intent.putExtra("user_name", remoteMessageData.get("name"));
                        intent.putExtra("user_id", remoteMessageData.get("id"));
                        if(remoteMessageData.containsKey("apiKey")){
                            AppPreferences.setApiKey(getApplicationContext(), remoteMessageData.get("apiKey"));
                        }
                        if(remoteMessageData.containsKey("tokens"))
                            intent.putExtra("token", remoteMessageData.get("tokens"));

                        break;
                }

                // id becomes "0" for pushes without store_id, so all such pushes share
                // notification id and request code 0 and replace one another.
                String id;
                if(remoteMessageData.containsKey("store_id")) {
                    id = remoteMessageData.get("id");
                    // store_id is a comma-separated list compared as text with the saved store id.
                    // For example, "1,4" with store 4 splits into ["1", "4"], which contains "4",
                    // so the push matches, while store 14 would not. On no match nothing is saved,
                    // and only an order or chat intent from the first switch can still be shown.
                    if (Arrays.asList(remoteMessageData.get("store_id").split(",")).contains(String.valueOf(AppPreferences.getStoreId(this)))) {
                        // Order and chat intents are already built above; types not listed here
                        // return without saving or showing anything.
                        switch (notificationType) {
                            case "order":
                            case "chatNotification":
                                break;
                            case "product":
                                intent = new Intent(this, NewProductActivity.class);
                                intent.putExtra("type", "simple");
                                intent.putExtra("productId", Integer.parseInt(remoteMessageData.get("productId")));
                                intent.putExtra("productName", remoteMessageData.get("productName"));
                                break;
                            case "category":
                                intent = new Intent(this, ((MobikulApplication)getApplication()).getCatalogActivityClass());
                                intent.putExtra("categoryId",  Integer.parseInt(remoteMessageData.get("categoryId")));
                                intent.putExtra("categoryName", remoteMessageData.get("categoryName"));
                                break;
                            case "other":
                                intent = new Intent(this, OtherNotificationActivity.class);
                                break;
                            case "custom":
                                intent = new Intent(this, ((MobikulApplication)getApplication()).getCatalogActivityClass());
                                break;
                            default:
                                return;
                        }
                        // The push id is saved and the count updated only for a store match with a
                        // known type; the database is closed right after the single write.
                        OfflineDbHelper db = new OfflineDbHelper(this);
                        db.saveNotification(String.valueOf(id));
                        db.close();
                        MessageHelper.updateNotificationCount(this);
                    }
                } else {
                    id = "0";
                }

                // Pushes left without an intent, such as a product push with no store match, end
                // here with nothing shown.
                if (intent != null) {
                    String imageUrl = getBannerUrl(remoteMessageData);
                    intent.putExtra("notificationType", notificationType);
                    intent.putExtra("fromNotification", true);
                    intent.putExtra("notificationId", id);
                    // The id is sent both as an extra and as the notification id. parseInt throws
                    // on a missing or non-numeric id, and the catch below then drops the push.
                    showNotification(notificationTitle, notificationBody, imageUrl, Integer.parseInt(id), intent);
                }
            }
        } catch (Exception e) {
            // Any exception while handling the push is logged, and that push is dropped.
            e.printStackTrace();
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Waits 10000 ms (ten seconds) on the main looper before uploading and subscribing. The
        // token argument is not passed on, because the upload reads the current token from
        // FirebaseInstanceId.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRegistrationToServer();
                subscribeTopics();
            }
        }, 10000);
    }

    /**
     * Uploads the push token and device id with the current auth key; refreshTokenCallback
     * receives the reply and may store a new key and resend.
     */
    private void sendRegistrationToServer() {
        RetrofitClient.getMobikulRetrofit().create(ApiInterface.class).uploadTokenData(
                AuthKeyStore.getInstance().getAuthKey(),
                "api_user_placeholder",
                "api_key_placeholder",
                FirebaseInstanceId.getInstance().getToken(),
                AppPreferences.getDeviceId(this)).enqueue(refreshTokenCallback);
    }

    /**
     * Returns the banner URL, or an empty string when the key is missing or its value is empty;
     * showNotification reads empty as no picture.
     */
    private String getBannerUrl(Map<String, String> remoteMessageData) {
        if (remoteMessageData.containsKey("banner_url") && !remoteMessageData.get("banner_url").isEmpty()) {
            return remoteMessageData.get("banner_url");
        } else {
            return "";
        }
    }

    private void showNotification(String title, String message, String bannerUrl, int notificationId, Intent intent) {
        // If the target activity is already in the task, the activities above it are cleared, so
        // the tap lands on that screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // One-shot: the intent can be sent only once. The notification id is the request code, so
        // each notification keeps its own PendingIntent; pushes sharing an id share it, and it
        // takes the newest push's extras; immutable, as Android 12 requires.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The launcher icon is decoded again for the large icon of each notification.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.my_launcher);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;
        // From Android 8.0 a builder needs a channel id; older versions use the constructor
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this, "com.lorvilia.mobikulGrocery");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setSmallIcon(R.mipmap.ic_app);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        // Max priority takes effect before Android 8.0; from 8.0 on, the channel's importance
        // decides instead.
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        try {
            if (!bannerUrl.isEmpty()) {
                // The banner is downloaded and decoded on the calling thread before the
                // notification is posted, so a slow server delays the notification. Any failure is
                // logged, and the notification goes out without the picture.
                Bitmap image = BitmapFactory.decodeStream((InputStream) new URL(bannerUrl).getContent());
                bigPictureStyle.bigPicture(image);
                notificationBuilder.setStyle(bigPictureStyle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same id as an earlier notification replaces that notification.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

}
