// A plain stand-in for ML Kit's text recognition (not served here), enough for the app's code to run.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

/** Reads the text a picture's "Comment" holds. */
public class TextRecognizer {
    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        // Complete at once, unlike ML Kit's background recognition.
        return Tasks.forResult(new Text(image.getTextChunk("Comment")));
    }
}
