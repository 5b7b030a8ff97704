/*
 * Wraps a list of wheel entries, which WheelItemView reads only as a count and as entries by
 * index; the list is kept by reference, not copied.
 */
package com.minetec.wheelpackerview.library.adapter;

import com.minetec.wheelpackerview.library.listener.IWheelViewModel;

import java.util.List;

/**
 * Holds the entries of one wheel.
 */
public class SimpleWheelAdapter {
    private List<IWheelViewModel> items;

    public SimpleWheelAdapter(List<IWheelViewModel> items){
        this.items = items;
    }

    public int getItemsCount(){
        return items.size();
    }

    public IWheelViewModel getItem(int index){
        return items.get(index);
    }
}
