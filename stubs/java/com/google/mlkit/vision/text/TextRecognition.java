// A plain stand-in for ML Kit's text recognition (not served here), enough for the app's code to run.
package com.google.mlkit.vision.text;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient() {
        return new TextRecognizer();
    }
}
