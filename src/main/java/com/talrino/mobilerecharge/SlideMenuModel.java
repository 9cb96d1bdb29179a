package com.talrino.mobilerecharge;

/**
 * A drawer menu entry; only its title is read (shown as a toast when the entry is chosen).
 */
public class SlideMenuModel {

    public String menuTitle;
}
