// A plain stand-in for ML Kit's image labeling (not served here), enough for the app's code to run.
package com.google.mlkit.vision.label.defaults;

public class ImageLabelerOptions {
    public static final ImageLabelerOptions DEFAULT_OPTIONS = new ImageLabelerOptions();
}
