package com.belvoto.transfer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Tab strip over a SafeViewPager: one title view per page, side by side. A tap on a title selects
 * its page; the current title is marked selected and underlined by a bar that follows the scroll.
 */
public class PagerHeader extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** Makes or refreshes the title of a page; view is the one made before for it, or null. */
    public interface TitleViewCreator {
        View createTitleView(int position, View view, ViewGroup parent);
    }

    private TitleViewCreator titleViewCreator;
    private SafeViewPager viewPager;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private int scrollPosition;
    private float scrollOffset;
    private final GestureDetector tapDetector;

    public PagerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.WHITE);
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View title = getChildAt(i);
                    if (viewPager != null && e.getX() >= title.getLeft() && e.getX() < title.getRight()) {
                        viewPager.setCurrentItem(i);
                    }
                }
                return true;
            }
        });
    }

    public void setTitleViewCreator(TitleViewCreator creator) {
        titleViewCreator = creator;
    }

    public void setViewPager(SafeViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        scrollPosition = pager.getCurrentItem();
        refreshTitles();
    }

    /** Makes one title per page, handing each existing title back to the creator to be reused. */
    void refreshTitles() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null || titleViewCreator == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = getChildAt(i);
            View title = titleViewCreator.createTitleView(i, old, this);
            if (title != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(title, i, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
        while (getChildCount() > count) {
            removeViewAt(count);
        }
        markSelected(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    /** Titles keep their own touch handling; taps are also watched here to switch pages. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View title = getChildAt(scrollPosition);
        if (title != null) {
            float left = title.getLeft() + scrollOffset * title.getWidth();
            canvas.drawRect(left, getHeight() - indicatorHeight, left + title.getWidth(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        markSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
