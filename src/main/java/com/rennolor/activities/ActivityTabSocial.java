package com.rennolor.activities;

/**
 * The restaurant's social pages (home grid). Nothing in the app says what it holds: a plain screen with its title.
 */
public class ActivityTabSocial extends PlainActivity {
}
