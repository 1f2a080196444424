package com.priridex.app.ui.views.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a state header, the refreshable view and a load-more footer.
 * Dragging down while the view is at its top, past a threshold, starts a pull-down refresh;
 * with pull-load enabled, reaching the end starts a pull-up load. Both run until completed.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView headerView;
    private final TextView footerView;
    private final T refreshableView;
    private final int touchSlop;
    private final int padding;
    private final int releaseDistance;

    private OnRefreshListener<T> refreshListener;
    private CharSequence lastUpdatedLabel;
    private CharSequence headerState;
    private boolean pullLoadEnabled;
    private boolean hasMoreData = true;
    private boolean pullRefreshing;
    private boolean pullLoading;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        padding = (int) (10 * density);
        releaseDistance = (int) (60 * density);

        headerView = createLabel(context);
        footerView = createLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setPadding(padding, padding, padding, padding);
        label.setVisibility(GONE);
        return label;
    }

    /** Creates the view that is refreshed; called once from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top (or has none). */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its last row fully. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
        updateFooter();
    }

    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
        updateFooter();
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        updateHeader(headerState);
    }

    /**
     * Starts a pull-down refresh after the delay, as if the user had pulled: the header shows
     * the refreshing state and the listener's onPullDownToRefresh runs. Nothing is animated, so
     * smooth has no effect.
     */
    public void doPullRefreshing(boolean smooth, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDownRefresh();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        pullRefreshing = false;
        if (!pulling) {
            headerView.setVisibility(GONE);
        }
    }

    public void onPullUpRefreshComplete() {
        pullLoading = false;
        updateFooter();
    }

    private void startPullDownRefresh() {
        pullRefreshing = true;
        headerView.setPadding(padding, padding, padding, padding);
        updateHeader("正在刷新…");
        headerView.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /** Starts a pull-up load unless it is off, there is no more data, or a load or refresh runs. */
    protected final void startPullUpLoad() {
        if (!pullLoadEnabled || !hasMoreData || pullLoading || pullRefreshing) {
            return;
        }
        pullLoading = true;
        updateFooter();
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void updateHeader(CharSequence state) {
        headerState = state;
        if (state == null) {
            return;
        }
        headerView.setText(TextUtils.isEmpty(lastUpdatedLabel) ? state
                : state + "\n最后更新：" + lastUpdatedLabel);
    }

    private void updateFooter() {
        footerView.setVisibility(pullLoadEnabled ? VISIBLE : GONE);
        footerView.setText(!hasMoreData ? "没有更多数据" : pullLoading ? "正在加载…" : "上拉加载更多");
    }

    /** Returns true when a downward drag of dy should be taken over as a pull-down. */
    private boolean checkPull(float dy) {
        if (dy > touchSlop && !pullRefreshing && isReadyForPullDown()) {
            return true;
        }
        if (dy < -touchSlop && isReadyForPullUp()) {
            startPullUpLoad();
        }
        return false;
    }

    private void showPull(float dy) {
        int distance = Math.max(0, (int) (dy / 2));
        headerView.setPadding(padding, padding + distance, padding, padding);
        updateHeader(distance >= releaseDistance ? "松开刷新" : "下拉刷新");
        headerView.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = checkPull(ev.getY() - downY);
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = checkPull(ev.getY() - downY);
                }
                if (pulling) {
                    showPull(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && "松开刷新".equals(headerState)) {
                        startPullDownRefresh();
                    } else if (pullRefreshing) {
                        headerView.setPadding(padding, padding, padding, padding);
                        updateHeader("正在刷新…");
                    } else {
                        headerView.setVisibility(GONE);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
