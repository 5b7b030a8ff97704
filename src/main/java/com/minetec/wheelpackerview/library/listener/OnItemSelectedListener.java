/*
 * Callback that receives the index of a selected wheel item.
 */
package com.minetec.wheelpackerview.library.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
