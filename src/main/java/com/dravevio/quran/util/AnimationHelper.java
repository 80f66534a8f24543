/*
 * One stateless static helper that builds and starts an entrance animation for a view on each
 * call. starting a new animation replaces any animation the view had.
 */
package com.dravevio.quran.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    /**
     * A short entrance animation of a list row: it starts after a delay that grows with position,
     * or at once for -1. Type 2, the lists', slides the row in from the side as it fades in; any
     * other type only fades it in.
     */
    public static void animate(View view, int position, int type) {
        // true makes the children share one interpolator.
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(new AlphaAnimation(0f, 1f));
        if (type == 2) {
            // The row starts shifted right by half its own width and ends at rest; the vertical
            // position is unchanged.
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        }
        animation.setDuration(300);
        // Staggers the rows: position 3 starts after 150 ms, and any negative position starts at
        // once.
        animation.setStartOffset(position >= 0 ? position * 50L : 0);
        view.startAnimation(animation);
    }
}
