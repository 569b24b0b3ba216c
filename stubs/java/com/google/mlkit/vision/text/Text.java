// A plain stand-in for ML Kit's text recognition (not served here), enough for the app's code to run.
package com.google.mlkit.vision.text;

public class Text {
    private final String text;

    /**
     * Only the whole text; there are no blocks, lines or positions.
     */
    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
