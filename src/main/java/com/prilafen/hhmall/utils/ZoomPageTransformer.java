/*
 * Shrinks ViewPager pages as they move away from the centre, down to 85% of full size.
 */
package com.prilafen.hhmall.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        // 1 - |position| scales a page by its distance from the centre, with minScale as the
        // floor: position 0 gives 1, 0.1 gives 0.9, and 0.5 or more gives 0.85.
        float scaleFactor = Math.max(minScale, 1 - Math.abs(position));

        // Pages more than one page to the left keep whatever scale they were last given.
        if (position < -1) {    // [-Infinity,-1) 用户界面左页离开边界时发生(position=-1为离开全部)
            // 不做处理
        }

        else if (position< 0){// [-1,0)页面进入移动时
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if(position >= 0 && position < 1 ){ // [0,1)

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);



        } else if (position >= 1 ) { // [1,+Infinity)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
