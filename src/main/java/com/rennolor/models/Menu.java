/*
 * Wraps a single MenuData in the field menu, which is null until setMenu is called.
 */
package com.rennolor.models;

public class Menu {
    MenuData menu;

    public MenuData getMenu() {
        return menu;
    }

    public void setMenu(MenuData menu) {
        this.menu = menu;
    }
}
