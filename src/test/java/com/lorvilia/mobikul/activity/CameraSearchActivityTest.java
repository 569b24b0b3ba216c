/*
 * Runs a camera text search end to end. The home screen's camera button opens a choice dialog, and
 * its text detection button starts CameraSearchActivity for a result. That activity asks the
 * camera app for a picture, reads text out of it and returns the text as a search query, which the
 * home screen turns into a product list. The camera app is imitated by writing a PNG to the
 * requested output file and delivering RESULT_OK by hand.
 */
package com.lorvilia.mobikul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.DialogFragment;

import com.lorvilia.mobikul.StubShop;
import com.lorvilia.mobikul.fragment.CameraSearchChoiceDialogFragment;
import com.lorvilia.mobikulGrocery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CameraSearchActivityTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = StubShop.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A PNG picture with a text chunk saying what the stand-in text recognizer reads in it. */
    private static byte[] pictureWithText(String text) throws IOException {
        // Starts from a 4 × 4 black PNG that ImageIO encodes, so the signature and IHDR are valid
        // before the extra chunk is spliced in.
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", plain);
        // The chunk body is the four type bytes "tEXt", then the keyword, a NUL separator and the
        // text, in Latin-1 as PNG text chunks require.
        byte[] data = ("tEXtComment\0" + text).getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(data);
        // A PNG length field counts only the data after the type, hence data.length - 4; 8 more
        // bytes hold that length and the CRC, which covers the type and data as the PNG standard
        // asks.
        ByteBuffer chunk = ByteBuffer.allocate(data.length + 8).putInt(data.length - 4).put(data).putInt((int) crc.getValue());
        // after the signature and the IHDR chunk
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // 33 = 8-byte signature + 25-byte IHDR chunk (4 length, 4 type, 13 data, 4 CRC), so the
        // text chunk lands right after IHDR and before the image data.
        png.write(plain.toByteArray(), 0, 33);
        png.write(chunk.array());
        png.write(plain.toByteArray(), 33, plain.size() - 33);
        return png.toByteArray();
    }

    @Test
    public void textInThePictureComesBackAsTheQuery() throws Exception {
        // The splash screen starts the home screen; its intent is caught and reused so
        // HomeActivity is built as the app would build it.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StubShop.awaitStartedActivity(5000)).setup().get();
        home.binding.searchView.findViewById(R.id.camera_search_button).performClick();
        // The dialog fragment is committed asynchronously, so the test waits for it before looking
        // it up by its class name tag.
        StubShop.await(() -> home.getSupportFragmentManager().findFragmentByTag(CameraSearchChoiceDialogFragment.class.getSimpleName()) != null, 1000);
        DialogFragment choice = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(CameraSearchChoiceDialogFragment.class.getSimpleName());
        choice.getView().findViewById(R.id.text_detection_button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        // This request code and intent are fed back to the home screen later, together with the
        // camera screen's result.
        assertEquals(1042, camera.requestCode);
        assertEquals("Text Detection", camera.intent.getStringExtra("selectedModel"));

        CameraSearchActivity activity = Robolectric.buildActivity(CameraSearchActivity.class, camera.intent).setup().get();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its picture where it was asked to (the file behind the provider's uri)
        Uri picture = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture has to be on disk before the result is delivered, since RESULT_OK is what
        // sets the screen reading it.
        Files.write(new File(activity.getCacheDir(), "camera/" + picture.getLastPathSegment()).toPath(), pictureWithText("Orange\nJuice "));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // Recognition finishes asynchronously, and the search button turning enabled marks the
        // detected text as ready.
        assertTrue(StubShop.await(() -> activity.findViewById(R.id.search_detected_button).isEnabled(), 2000));
        activity.findViewById(R.id.search_detected_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // "Orange\nJuice " comes back as "Orange Juice": the line break becomes a space and the
        // trailing space is dropped.
        assertEquals("Orange Juice", shadowOf(activity).getResultIntent().getStringExtra(SearchManager.QUERY));

        // the home screen searches for it
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // The home screen opens the product list with the returned text as its query.
        Intent results = StubShop.awaitStartedActivity(2000);
        assertEquals(CatalogProductActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Orange Juice", results.getStringExtra(SearchManager.QUERY));
    }
}
