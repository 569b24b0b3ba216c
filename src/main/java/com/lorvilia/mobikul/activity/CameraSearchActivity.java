/*
 * onCreate launches the camera app right away, writing into a fixed cache file. onActivityResult
 * shows a downsampled copy and hands the full file to an ML Kit text recognizer or image labeler,
 * depending on the selectedModel extra. Either detector ends in showDetected, which normalizes the
 * text, draws it over the preview and enables the button that returns it as the result.
 */
package com.lorvilia.mobikul.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.ImageLabeling;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;
import com.google.mlkit.vision.text.TextRecognition;
import com.lorvilia.mobikul.custom.GraphicOverlay;
import com.lorvilia.mobikulGrocery.R;

import java.io.File;
import java.io.IOException;

/**
 * Camera search: takes a picture with the camera app, finds products ("Product Detection", the
 * first label) or text ("Text Detection") in it on the device, and returns what it found as the
 * search query (SearchManager.QUERY) to the screen that started it.
 */
public class CameraSearchActivity extends BaseActivity {
    private static final int TAKE_PICTURE = 1;

    private String selectedModel;
    private File picture;
    private ImageView preview;
    private GraphicOverlay graphicOverlay;
    private Button searchButton;
    /**
     * This is what the search button returns as the query; it stays empty until showDetected sets
     * it.
     */
    private String detected = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_search);
        selectedModel = getIntent().getStringExtra("selectedModel");
        setActionBarTitle(selectedModel);
        preview = findViewById(R.id.camera_preview);
        graphicOverlay = findViewById(R.id.graphic_overlay);
        searchButton = findViewById(R.id.search_detected_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(SearchManager.QUERY, detected));
                finish();
            }
        });
        // Each search overwrites the same file, so only the latest picture is kept.
        picture = new File(getCacheDir(), "camera/search.jpg");
        // The camera subdirectory may not exist yet in the cache directory, and the output file
        // needs its parent directory.
        picture.getParentFile().mkdirs();
        // Only on a fresh start: after recreation, for example a rotation, the camera is not
        // launched again, and the pending result comes back through onActivityResult.
        if (savedInstanceState == null) {
            // the camera app writes the picture through this app's file provider
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        // No picture taken: back to the search with nothing found.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // inSampleSize 4 divides each side by four, so there are sixteen times fewer pixels: a
        // 4000x3000 photo decodes to 1000x750 for the preview.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // a camera photo is far larger than the screen
        options.inSampleSize = 4;
        preview.setImageBitmap(BitmapFactory.decodeFile(picture.getPath(), options));
        InputImage image;
        try {
            // Detection reads the full-resolution file again, not the downsampled preview bitmap.
            image = InputImage.fromFilePath(this, Uri.fromFile(picture));
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Any other model name, including a missing extra, goes to image labeling.
        if ("Text Detection".equals(selectedModel)) {
            TextRecognition.getClient().process(image)
                    .addOnSuccessListener(text -> showDetected(text.getText()))
                    .addOnFailureListener(e -> showDetected(""));
        } else {
            // Only the first label is used; an empty label list and a failed detection both end as
            // an empty result.
            ImageLabeling.getClient(ImageLabelerOptions.DEFAULT_OPTIONS).process(image)
                    .addOnSuccessListener(labels -> showDetected(labels.isEmpty() ? "" : labels.get(0).getText()))
                    .addOnFailureListener(e -> showDetected(""));
        }
    }

    /**
     * Draws what was found over the picture; the search button is enabled only when something was.
     */
    private void showDetected(String text) {
        // Trims the text and collapses every whitespace run to one space. For example, text
        // reading "red", a line break and "  apple " becomes "red apple", and a text that is only
        // whitespace counts as nothing found.
        detected = text.trim().replaceAll("\\s+", " ");
        graphicOverlay.clear();
        graphicOverlay.add(new TextGraphic(detected.isEmpty() ? getString(R.string.nothing_detected) : detected));
        searchButton.setEnabled(!detected.isEmpty());
    }

    private static class TextGraphic extends GraphicOverlay.Graphic {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextGraphic(String text) {
            this.text = text;
            paint.setColor(Color.WHITE);
            paint.setTextSize(48f);
            paint.setShadowLayer(4f, 0f, 0f, Color.BLACK);
        }

        @Override
        public void draw(Canvas canvas) {
            // The text is drawn at a fixed point near the top left, not where it was found in the
            // picture.
            canvas.drawText(text, 32f, 64f, paint);
        }
    }
}
