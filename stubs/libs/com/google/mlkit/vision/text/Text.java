package com.google.mlkit.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for ML Kit's Text: ML Kit is served, but its recognizer runs only on a device. The
 * text found in an image, as blocks of lines of elements (words), each with its place.
 */
public class Text {

    private final String text;
    private final List<TextBlock> blocks;

    Text(String text, List<TextBlock> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    /** What blocks, lines and elements share: their text, corners and bounding box. */
    abstract static class Part {
        private final String text;
        private final Point[] cornerPoints;
        private final Rect boundingBox;

        Part(String text, Point[] cornerPoints, Rect boundingBox) {
            this.text = text;
            this.cornerPoints = cornerPoints;
            this.boundingBox = boundingBox;
        }

        public String getText() {
            return text;
        }

        public Point[] getCornerPoints() {
            return cornerPoints;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }
    }

    /** A paragraph-like group of lines. */
    public static class TextBlock extends Part {
        private final List<Line> lines;

        TextBlock(String text, Point[] cornerPoints, Rect boundingBox, List<Line> lines) {
            super(text, cornerPoints, boundingBox);
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    /** One line of a block. */
    public static class Line extends Part {
        private final List<Element> elements;

        Line(String text, Point[] cornerPoints, Rect boundingBox, List<Element> elements) {
            super(text, cornerPoints, boundingBox);
            this.elements = elements;
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    /** One word of a line. */
    public static class Element extends Part {
        Element(String text, Point[] cornerPoints, Rect boundingBox) {
            super(text, cornerPoints, boundingBox);
        }
    }
}
