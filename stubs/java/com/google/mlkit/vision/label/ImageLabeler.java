// A plain stand-in for ML Kit's image labeling (not served here), enough for the app's code to run.
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

/** Labels a picture with the things its "Description" names, in that order. */
public class ImageLabeler {
    ImageLabeler() {
    }

    public Task<List<ImageLabel>> process(InputImage image) {
        List<ImageLabel> labels = new ArrayList<>();
        for (String thing : image.getTextChunk("Description").split(",")) {
            if (!thing.trim().isEmpty()) {
                labels.add(new ImageLabel(thing.trim()));
            }
        }
        // Already complete on return, whereas ML Kit's task finishes later in the background.
        return Tasks.forResult(labels);
    }
}
