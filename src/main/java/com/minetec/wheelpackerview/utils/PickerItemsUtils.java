/*
 * Binds up to three wheels found in a given view to nested one-, two- or three-level item lists.
 * setPickerData stores the lists and fills each wheel with its first branch. It hides the second
 * and third wheels when their lists are null. With linkage on, it registers listeners so that a
 * choice in wheel one refills wheel two and then wheel three, and a choice in wheel two refills
 * wheel three. getCurrentItems reads all three wheels, so setPickerData must run first to look
 * them up.
 */
package com.minetec.wheelpackerview.utils;

import android.view.View;

import com.minetec.wheelpackerview.R;
import com.minetec.wheelpackerview.library.WheelItemView;
import com.minetec.wheelpackerview.library.adapter.SimpleWheelAdapter;
import com.minetec.wheelpackerview.library.listener.IWheelViewModel;
import com.minetec.wheelpackerview.library.listener.OnItemSelectedListener;

import java.util.List;

public class PickerItemsUtils {
    /**
     * Root view that setPickerData searches for the three wheel ids.
     */
    private View view;

    public PickerItemsUtils(View view){
        this.view = view;
    }

    private boolean linkage;
    private List<IWheelViewModel> mOneItems;
    /**
     * Indexed by wheel-one position, giving the list shown in wheel two.
     */
    private List<List<IWheelViewModel>> mTwoItems;
    /**
     * Indexed by wheel-one position, then wheel-two position, giving the list shown in wheel
     * three.
     */
    private List<List<List<IWheelViewModel>>> mThreeItems;

    private WheelItemView wiv1;
    private WheelItemView wiv2;
    private WheelItemView wiv3;

    private OnItemSelectedListener wivOneListener;
    private OnItemSelectedListener wivTwoListener;

    public void setPickerData(List<IWheelViewModel> oneItems){
        this.setPickerData(oneItems, null, null, false);
    }

    public void setPickerData(List<IWheelViewModel> oneItems, List<List<IWheelViewModel>> twoItems, boolean linkage){
        this.setPickerData(oneItems, twoItems, null, linkage);
    }

    /**
     * The parameters shadow the fields, so the listeners below capture these parameter values.
     */
    public void setPickerData(List<IWheelViewModel> mOneItems, List<List<IWheelViewModel>> mTwoItems, List<List<List<IWheelViewModel>>> mThreeItems, boolean linkage){
        this.mOneItems = mOneItems;
        this.mTwoItems = mTwoItems;
        this.mThreeItems = mThreeItems;
        this.linkage = linkage;

        wiv1 = view.findViewById(R.id.wiv_one);
        if(mOneItems != null)
        {
            wiv1.setAdapter(new SimpleWheelAdapter(mOneItems));
            wiv1.setCurrentItem(0);
        }
        wiv2 = view.findViewById(R.id.wiv_two);
        if(mTwoItems != null)
        {
            // Branch 0 matches the wheel-one position 0 set above.
            wiv2.setAdapter(new SimpleWheelAdapter(mTwoItems.get(0)));
            wiv2.setCurrentItem(0);
        }
        wiv3 = view.findViewById(R.id.wiv_three);
        if(mThreeItems != null)
        {
            wiv3.setAdapter(new SimpleWheelAdapter(mThreeItems.get(0).get(0)));
            wiv3.setCurrentItem(0);
        }

        if(mTwoItems == null){
            wiv2.setVisibility(View.GONE);
        }
        if(mThreeItems == null){
            wiv3.setVisibility(View.GONE);
        }

        // Refill the next wheel for the new selection, keeping its previous position clamped to the new list
        wivOneListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int wiv2Select = 0;
                if (mTwoItems != null) {
                    wiv2Select = wiv2.getCurrentItem();
                    List<IWheelViewModel> tempList = mTwoItems.get(index);
                    // Clamps the old wheel-two position to the new branch, e.g. position 5 with a
                    // 3-item branch becomes 2.
                    wiv2Select = wiv2Select >= tempList.size() - 1 ? tempList.size() - 1 : wiv2Select;

                    wiv2.setAdapter(new SimpleWheelAdapter(mTwoItems.get(index)));
                    wiv2.setCurrentItem(wiv2Select);
                }

                if (mThreeItems != null) {
                    // Passes the clamped position directly so wheel three is refilled for the new
                    // wheel-two branch.
                    wivTwoListener.onItemSelected(wiv2Select);
                }
            }
        };

        wivTwoListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mThreeItems != null) {
                    int wiv1Select = wiv1.getCurrentItem();
                    // Guards the wheel-one position against the outer third-level list size before
                    // indexing.
                    wiv1Select = wiv1Select >= mThreeItems.size() - 1 ? mThreeItems.size() - 1 : wiv1Select;

                    // Clamps the incoming wheel-two index to the length of the current wheel-one
                    // branch.
                    index = index >= mTwoItems.get(wiv1Select).size() - 1 ? mTwoItems.get(wiv1Select).size() - 1 : index;

                    int wiv3Select = wiv3.getCurrentItem();
                    // Keeps the old wheel-three position where possible, e.g. 4 with a 2-item list
                    // becomes 1.
                    wiv3Select = wiv3Select >= mThreeItems.get(wiv1Select).get(index).size() - 1 ? mThreeItems.get(wiv1Select).get(index).size() - 1 : wiv3Select;

                    wiv3.setAdapter(new SimpleWheelAdapter(mThreeItems.get(wiv1Select).get(index)));
                    wiv3.setCurrentItem(wiv3Select);
                }
            }
        };

        // Without linkage, each wheel keeps its first-branch list whatever is selected.
        if(mTwoItems != null && linkage){
            wiv1.setOnItemSelectedListener(wivOneListener);
        }

        if(mThreeItems != null && linkage){
            wiv2.setOnItemSelectedListener(wivTwoListener);
        }
    }

    /**
     * Positions in wheel order. Entries for wheels hidden by setPickerData are still read, so only
     * the first n entries apply to n levels of data.
     */
    public int[] getCurrentItems(){
        int currentItems[] = new int[3];
        currentItems[0] = wiv1.getCurrentItem();
        currentItems[1] = wiv2.getCurrentItem();
        currentItems[2] = wiv3.getCurrentItem();
        return currentItems;
    }
}
