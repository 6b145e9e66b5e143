package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for ML Kit's InputImage: ML Kit is served, but its recognizer runs only on a device
 * (see TextRecognition). Holds the decoded bitmap of an image.
 */
public class InputImage {

    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Reads the image through the ContentResolver; IOException when it can't be read or decoded. */
    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null)
                throw new IOException("Cannot open " + uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null)
                throw new IOException("Cannot decode an image from " + uri);
            return new InputImage(bitmap);
        }
    }
}
