// A plain stand-in for ML Kit's image labeling (not served here), enough for the app's code to run.
package com.google.mlkit.vision.label;

public class ImageLabel {
    private final String text;

    /**
     * Only text; ML Kit's confidence and index are absent.
     */
    ImageLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
