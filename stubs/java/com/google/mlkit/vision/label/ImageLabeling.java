// A plain stand-in for ML Kit's image labeling (not served here), enough for the app's code to run.
package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

public final class ImageLabeling {
    private ImageLabeling() {
    }

    public static ImageLabeler getClient(ImageLabelerOptions options) {
        // The options are ignored.
        return new ImageLabeler();
    }
}
