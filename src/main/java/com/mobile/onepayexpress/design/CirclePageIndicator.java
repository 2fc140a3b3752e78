/*
 * Draws one dot per ViewPager page in a centred row, with the selected page's dot in a second
 * colour. setViewPager registers the view as the pager's page-change listener. onPageSelected then
 * stores the new position and redraws. All three callbacks are passed on to an optional listener
 * set through setOnPageChangeListener. Height follows the radius, while width comes from the
 * parent's spec.
 */
package com.mobile.onepayexpress.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

// A row of dots under a ViewPager, the current page's dot filled
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels; starts at 3 dp, and setRadius takes a pixel value.
     */
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density is pixels per dp, so on a density-3 screen this gives a 9 px radius.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0xFFBDBDBD);
        currentPaint.setColor(0xFF1565C0);
    }

    public void setViewPager(ViewPager view) {
        // Unregisters from the previous pager so its page changes no longer move this indicator's
        // dot.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Takes the pager's current page at once, since no selection callback fires for a page
        // already shown.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Diameter rounded up, plus vertical padding and 1 px: radius 9 with no padding gives 19
        // px, which resolveSize keeps unless the parent's spec forces or caps it.
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // Read on every draw, so a change in the adapter's count shows on the next redraw.
        int count = viewPager.getAdapter().getCount();
        // Centres sit 3 radii apart, leaving one radius of space between neighbouring dots.
        float gap = 3 * radius;
        // Centres the row: width 300, radius 9 and 4 pages give gap 27 and x = (300 - 81) / 2 =
        // 109.5, so the centres are 109.5, 136.5, 163.5 and 190.5.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * gap, y, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }

    /**
     * Only forwards, because the filled dot changes on selection, not while dragging.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
