/*
 * Reports each scroll-position change of a ScrollView to one optional listener, passing the view
 * with its new and old offsets.
 */
package com.dordeto.CheckmarkCalendarLite.Builder.Agenda;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll changes to a ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView
{
    private ScrollViewListener mScrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);
        // A null listener, the starting value, just skips the callback; the scroll itself has
        // already been handled in super.
        if (mScrollViewListener != null)
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
