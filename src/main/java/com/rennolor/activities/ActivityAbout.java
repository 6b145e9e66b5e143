package com.rennolor.activities;

/**
 * About the restaurant (home grid). Nothing in the app says what it holds: a plain screen with its title.
 */
public class ActivityAbout extends PlainActivity {
}
