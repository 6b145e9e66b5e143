package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;

/**
 * Stand-in for ML Kit's TextRecognizer: the real recognizer runs only on a device. This one
 * recognizes nothing: every image succeeds with an empty Text (no blocks).
 */
public class TextRecognizer {

    TextRecognizer() {
    }

    /** The task is already complete; its listeners run on the main thread. */
    public Task<Text> process(InputImage image) {
        return Tasks.forResult(new Text("", Collections.emptyList()));
    }

    /** Releases the recognizer, as ML Kit's close() does; this one holds nothing. */
    public void close() {
    }
}
