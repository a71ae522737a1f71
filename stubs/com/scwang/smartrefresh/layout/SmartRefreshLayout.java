/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.1.x, not on Maven Central): the support
 * library's SwipeRefreshLayout, reporting a pull to the listener and closing after the given delay.
 * Load-more has no gesture here.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnMultiPurposeListener listener;
    private boolean enableLoadMore = true;

    public SmartRefreshLayout(Context context) { this(context, null); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    /**
     * Stored but never read here, unlike SmartRefreshLayout, where it switches the load-more pull.
     */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener l) { listener = l; return this; }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() { setRefreshing(false); }
        }, delayed);
        return this;
    }

    /**
     * No-op here; SmartRefreshLayout closes the load-more footer after the delay.
     */
    @Override
    public RefreshLayout finishLoadMore(int delayed) { return this; }
}
