// Stand-in for the banner widget com.youth.banner 1.x (not served): a plain ViewPager banner.
// This file: how the banner fills each page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Fills the banner's pages; subclasses say how an image (any path object) gets into a view. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view of one page. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
