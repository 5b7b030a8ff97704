/*
 * Drives the picker under Robolectric by sending synthetic swipes to the layout's root and reading
 * back what the wheels draw. Each test loads data through PickerItemsUtils and swipes wheels
 * picked by x position. It then compares the drawn texts, with each centred selection starred,
 * against the expected contents.
 */
package com.minetec.wheelpackerview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.minetec.wheelpackerview.library.WheelItemView;
import com.minetec.wheelpackerview.library.listener.IWheelViewModel;
import com.minetec.wheelpackerview.utils.PickerItemsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View root = activity.findViewById(android.R.id.content);
    private final PickerItemsUtils picker = new PickerItemsUtils(root);
    private final List<Integer> reported = new ArrayList<>();

    {
        activity.setContentView(R.layout.picker_items);
        // Runs pending main-looper work so the layout is measured and placed before any events or
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();
        WheelItemView wheel = root.findViewById(R.id.wiv_one);
        // Stores index plus 100 times getCurrentItem, so 202 shows that both the reported index
        // and the view's own state were 2.
        wheel.setOnItemSelectedListener(index -> reported.add(index + 100 * wheel.getCurrentItem()));
    }

    private static List<IWheelViewModel> items(String values){
        List<IWheelViewModel> items = new ArrayList<>();
        for (String value : values.split(" ")) {
            items.add(new IWheelViewModel() {
                public String getValueString(){ return value; }
                public String getValueId(){ return value; }
            });
        }
        return items;
    }

    // Drags up by dy at x over ms milliseconds.
    private void swipe(float x, float dy, long ms){
        // Sends a down at y 200, then a move and an up dy pixels higher at time ms; the first test
        // expects a 1000 ms swipe to settle on release and a 10 ms swipe to fling.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_MOVE, x, 200 - dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, x, 200 - dy, 0));
    }

    // Each wheel's black middle value is starred.
    private String drawn(){
        List<String> shown = new ArrayList<>();
        root.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint){
                // Records every text drawn across the view tree in draw order; a text drawn black
                // within 10 px of y 140 counts as a wheel's middle row.
                shown.add(text + (Math.abs(y - 140) < 10 && paint.getColor() == Color.BLACK ? "*" : ""));
            }
        });
        return String.join(" ", shown);
    }

    // Three entries on wheel 1, third-level lists for the first two only.
    private void setThreeLevels(boolean linkage){
        picker.setPickerData(items("a b c"), List.of(items("a0 a1"), items("b0 b1"), items("c0")),
                List.of(List.of(items("a00"), items("a10")), List.of(items("b00"), items("b10"))), linkage);
    }

    @Test
    public void oneLevelWheelSettlesAfterDragAndRunsFurtherAfterFlingReportingEachOnce(){
        picker.setPickerData(items("0 1 2 3 4 5 6 7 8 9"));
        assertEquals(View.GONE, root.findViewById(R.id.wiv_two).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.wiv_three).getVisibility());
        // A 90 px drag is 2.25 rows and settles on item 2, which draws rows 0 to 5, three on each
        // side clipped at 0.
        swipe(50, 90, 1000);
        assertEquals("0 1 2* 3 4 5", drawn());
        swipe(50, 90, 10);
        // Lets the fling loop run out; it clamps at 9, and the release that started the fling adds
        // no report of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(202, 909), reported);
        assertArrayEquals(new int[] {9, 0, 0}, picker.getCurrentItems());
    }

    @Test
    public void twoLinkedLevelsRefillSecondWheelKeepingItsPosition(){
        picker.setPickerData(items("a b c"), List.of(items("a0 a1 a2"), items("b0 b1"), items("c0 c1 c2")), true);
        swipe(150, 40, 1000);
        // Wheel one moves two rows to c, and the second wheel is refilled with c's list while
        // staying on position 1.
        swipe(50, 80, 1000);
        assertEquals("a b c* c0 c1* c2", drawn());
    }

    @Test
    public void threeLinkedLevelsRefillBelowThePickAndCapAtAShorterThirdLevel(){
        setThreeLevels(true);
        swipe(150, 40, 1000);
        assertEquals("a* b c a0 a1* a10*", drawn());
        swipe(50, 40, 1000);
        assertEquals("a b* c b0 b1* b10*", drawn());
        swipe(50, 40, 1000);
        // c has one second-level entry, so the second wheel caps at 0; with no third-level list
        // for c, the third wheel shows b00.
        assertEquals("a b c* c0* b00*", drawn());
    }

    @Test
    public void unlinkedLevelsKeepTheListsForIndexZero(){
        setThreeLevels(false);
        // With linkage off, the second and third wheels keep the lists for index 0 even after
        // wheel one moves to b.
        swipe(50, 40, 1000);
        swipe(150, 40, 1000);
        assertEquals("a b* c a0 a1* a00*", drawn());
    }
}
