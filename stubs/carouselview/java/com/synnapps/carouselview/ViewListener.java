/*
 * Stand-in for com.synnapps.carouselview.ViewListener (library com.synnapps:carouselview, which
 * no registry serves): makes the view of one carousel page.
 */
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
