package com.rennolor.activities;

/**
 * The restaurant's news (home grid). Nothing in the app says what it holds: a plain screen with its title.
 */
public class ActivityNews extends PlainActivity {
}
