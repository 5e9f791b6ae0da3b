package com.GalteTix.RivaS.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.GalteTix.RivaS.lib.SlidingMenu;

/**
 * Contract for activities that host a SlidingMenu; content and menu views are supplied through
 * these methods.
 */
public interface SlidingActivityBase {

    /**
     * Set the behind view (menu). Use this to set the view of the menu.
     * 
     * @param v
     *            The view of the menu.
     */
    public void setBehindContentView(View v);

    /**
     * Set the behind view (menu). Use this to set the view of the menu.
     * 
     * @param id
     *            R.layout.??
     */
    public void setBehindContentView(int id);

    /**
     * Set the behind view (menu). Use this to set the view of the menu.
     * 
     * @param v
     *            The view of the menu.
     * @param layoutParams
     *            LayoutParms for the view of the menu.
     */
    public void setBehindContentView(View v, ViewGroup.LayoutParams layoutParams);

    /**
     * Get the SlidingMenu controller object. All SlidingMenu customizations are
     * done through this.
     * 
     * @return The SlidingMenu controller object.
     */
    public SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     */
    public void toggle();

    /**
     * Set whether or not the ActionBar should slide as well as the app content.
     *
     * @param slidingActionBarEnabled
     */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

    /**
     * Show the sliding menu.
     */
    public void showMenu();

    /**
     * Show the secondary (right) sliding menu.
     */
    public void showSecondaryMenu();

    /**
     * Show the content view. Will collapse the sliding menu.
     */
    public void showContent();

}
