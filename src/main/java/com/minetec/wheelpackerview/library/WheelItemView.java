/*
 * Shows one scrolling column of adapter entries and turns touches into a selected index. A drag
 * moves a pixel offset directly, while a fling hands a velocity to a frame-by-frame decay loop.
 * Both paths end in settle, which snaps to the nearest item and notifies the listener, and onDraw
 * maps the same offset back to text positions.
 */
package com.minetec.wheelpackerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.minetec.wheelpackerview.library.adapter.SimpleWheelAdapter;
import com.minetec.wheelpackerview.library.listener.IFlingListener;
import com.minetec.wheelpackerview.library.listener.OnItemSelectedListener;

/**
 * One wheel: dragged or flung, it settles on the nearest item and reports it.
 */
public class WheelItemView extends View implements IFlingListener {
    private SimpleWheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    /**
     * offset is the scroll position in pixels, with item i centred when offset equals i *
     * itemHeight; velocity is in pixels per second.
     */
    private float offset, lastY, velocity;
    private final float itemHeight = 40 * getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint();
    private final GestureDetector detector;

    private final Runnable runOn = () -> {
        // Each run covers one 16 ms frame, so 1000 px/s moves 16 px and then slows to 900 px/s;
        // frames repeat until the speed falls to 50 px/s or below.
        offset += velocity * 0.016f;
        velocity *= 0.9f;
        invalidate();
        if (Math.abs(velocity) > 50) {
            postDelayed(this.runOn, 16);
        } else {
            settle();
        }
    };

    public WheelItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        paint.setTextSize(itemHeight * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                WheelItemView.this.onFling(e1, e2, velocityX, velocityY);
                return true;
            }
        });
    }

    public void setAdapter(SimpleWheelAdapter adapter){
        this.adapter = adapter;
    }

    public void setCurrentItem(int index){
        currentItem = index;
        offset = index * itemHeight;
        invalidate();
    }

    public int getCurrentItem(){
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        // Negated so that an upward fling, which has negative velocityY, increases offset toward
        // later items.
        velocity = -velocityY;
        post(runOn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Events the detector reports as handled, such as the release that ends a fling, skip the
        // settle below; runOn settles once the fling stops instead.
        if (adapter == null || detector.onTouchEvent(event)) {
            return adapter != null;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Touching down cancels a running fling so the finger takes over from the current
            // offset.
            removeCallbacks(runOn);
        } else if (action == MotionEvent.ACTION_MOVE) {
            offset += lastY - event.getY();
            invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            settle();
        }
        lastY = event.getY();
        return true;
    }

    private int nearest(){
        // With 40 px rows, an offset of 90 gives 2.25, which rounds to 2; the result is clamped
        // into the list, and an empty list yields 0.
        return Math.max(0, Math.min(adapter.getItemsCount() - 1, Math.round(offset / itemHeight)));
    }

    private void settle(){
        // This runs before the callback, so the listener already sees getCurrentItem equal to the
        // reported index, and a report is made even when the index is unchanged.
        setCurrentItem(nearest());
        if (listener != null) {
            listener.onItemSelected(currentItem);
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        if (adapter == null) {
            return;
        }
        int middle = nearest();
        // Subtracting half of ascent plus descent centres the glyphs on the view's middle, and
        // subtracting offset places the item at offset/itemHeight there.
        float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2 - offset;
        for (int i = Math.max(0, middle - 3); i <= Math.min(adapter.getItemsCount() - 1, middle + 3); i++) {
            paint.setColor(i == middle ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItem(i).getValueString(), getWidth() / 2f, baseline + i * itemHeight, paint);
        }
    }
}
