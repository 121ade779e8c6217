/*
 * Ties a drawer's lock mode to its open state: opening unlocks it, closing locks it closed, and
 * slide and state-change events are ignored.
 */
package com.quaralix.axcx.listener;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class MyDrawerLayoutListener implements DrawerLayout.DrawerListener {
    DrawerLayout drawerLayout;
    public MyDrawerLayoutListener(DrawerLayout drawerLayout){
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Locked closed, the drawer can't be swiped open by the user, only opened from code, which
        // fires onDrawerOpened and unlocks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
