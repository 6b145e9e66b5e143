package com.google.mlkit.vision.text;

/**
 * Stand-in for ML Kit text recognition: ML Kit is served, but its recognizer runs only on a
 * device. This one hands out a TextRecognizer that recognizes nothing.
 */
public class TextRecognition {

    private TextRecognition() {
    }

    public static TextRecognizer getClient() {
        return new TextRecognizer();
    }
}
