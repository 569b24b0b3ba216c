/*
 * An immutable drawer row built in code rather than parsed. The constructor sets the title, icon
 * id and Intent once, and the getters only read them.
 */
package com.lorvilia.mobikul.model.catalog;

import android.content.Intent;

/**
 * A customer row of the navigation drawer: its title, its icon and the screen it opens.
 */
public class NavDrawerCustmerItem {
    private final String title;
    private final int iconId;
    private final Intent intent;

    public NavDrawerCustmerItem(String title, int iconId, Intent intent) {
        this.title = title;
        this.iconId = iconId;
        this.intent = intent;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public Intent getIntent() {
        return intent;
    }
}
