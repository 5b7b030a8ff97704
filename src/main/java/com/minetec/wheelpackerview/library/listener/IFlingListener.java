/*
 * Callback interface receiving a fling's two motion events and its X and Y velocities.
 */
package com.minetec.wheelpackerview.library.listener;

import android.view.MotionEvent;

public interface IFlingListener {
    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
