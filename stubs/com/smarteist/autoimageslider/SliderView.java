// Stand-in for SliderView of the auto image slider library (com.smarteist.autoimageslider),
// which no registry serves: a FrameLayout that shows one page of its adapter at a time and,
// once startAutoCycle() is called, moves to the next page every few seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    private static final long CYCLE_MILLIS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                showPage((position + 1) % adapter.getCount());
            }
            handler.postDelayed(this, CYCLE_MILLIS);
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        holder = null;
        if (adapter.getCount() > 0) {
            showPage(0);
        }
    }

    public void startAutoCycle() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, CYCLE_MILLIS);
    }

    @SuppressWarnings("unchecked")
    private void showPage(int page) {
        if (holder == null) {
            holder = adapter.onCreateViewHolder(this);
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        position = page;
        adapter.onBindViewHolder(holder, page);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
