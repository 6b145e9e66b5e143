package com.rennolor.activities;

/**
 * The restaurant's information (drawer, home grid). Nothing in the app says what it holds: a plain screen with its title.
 */
public class ActivityTabInformation extends PlainActivity {
}
