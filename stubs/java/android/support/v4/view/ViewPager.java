// Stand-in for the Android support library's ViewPager: shows the current page of a PagerAdapter filling the pager; a horizontal swipe moves one page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    /** Told of page changes. */
    public interface OnPageChangeListener {
        /** The scroll state changed: 0 idle, 1 dragging. */
        void onPageScrollStateChanged(int state);

        /** The pager has scrolled; called with the new page and no offset once a page change is done. */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** The page at position became the current page. */
        void onPageSelected(int position);
    }

    /** Told when setAdapter replaces the adapter (used by the tab strip and the page indicator). */
    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager pager);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<OnAdapterChangeListener> adapterListeners = new ArrayList<>();
    private final int touchSlop;
    private OnPageChangeListener singleListener;
    private PagerAdapter adapter;
    private int currentItem;
    // Key of the one page kept instantiated, and its position; null while no page is shown.
    private Object pageKey;
    private int pagePosition;
    private float downX;
    private float downY;
    private boolean dragging;
    // Set once the gesture's up has been handled, so the same up seen twice moves one page only.
    private boolean gestureEnded;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Removes the old adapter's page and shows page 0 of the new adapter. */
    public void setAdapter(PagerAdapter newAdapter) {
        destroyPage();
        adapter = newAdapter;
        currentItem = 0;
        showPage();
        requestLayout();
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterListeners)) {
            listener.onAdapterChanged(this);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /** Moves to the page (clamped within the pages; ignored while there are none). The move is not animated. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, count - 1));
        if (target == currentItem && pageKey != null) {
            return;
        }
        boolean changed = target != currentItem;
        destroyPage();
        currentItem = target;
        showPage();
        requestLayout();
        if (changed) {
            for (OnPageChangeListener listener : listenersSnapshot()) {
                listener.onPageSelected(target);
                listener.onPageScrolled(target, 0f, 0);
            }
        }
    }

    /** Adds a page change listener. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /** Sets the one page change listener kept apart from those added with addOnPageChangeListener. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        singleListener = listener;
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.add(listener);
    }

    private void destroyPage() {
        if (adapter != null && pageKey != null) {
            Object key = pageKey;
            pageKey = null;
            adapter.destroyItem(this, pagePosition, key);
        }
    }

    private void showPage() {
        if (adapter != null && adapter.getCount() > 0) {
            currentItem = Math.min(currentItem, adapter.getCount() - 1);
            pagePosition = currentItem;
            pageKey = adapter.instantiateItem(this, currentItem);
        }
    }

    private List<OnPageChangeListener> listenersSnapshot() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (singleListener != null) {
            all.add(singleListener);
        }
        return all;
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener listener : listenersSnapshot()) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The current page fills the pager; any other child is put just outside it.
            int offset = pageKey != null && adapter.isViewFromObject(child, pageKey) ? 0 : width;
            child.layout(left + offset, top, left + offset + width, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
            case MotionEvent.ACTION_UP:
                // A child took the touch; a swipe still turns the page and the child gets a cancel.
                if (isHorizontalSwipe(ev)) {
                    endGesture(ev);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                cancelGesture();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                return true;
            case MotionEvent.ACTION_UP:
                endGesture(ev);
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelGesture();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        gestureEnded = false;
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private boolean checkDrag(MotionEvent ev) {
        if (!dragging && isHorizontalSwipe(ev)) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            dispatchScrollState(SCROLL_STATE_DRAGGING);
        }
        return dragging;
    }

    private void endGesture(MotionEvent ev) {
        if (gestureEnded) {
            return;
        }
        gestureEnded = true;
        checkDrag(ev);
        if (dragging) {
            if (isHorizontalSwipe(ev)) {
                // Finger moved left: next page; moved right: previous page.
                setCurrentItem(ev.getX() < downX ? currentItem + 1 : currentItem - 1, true);
            }
            dragging = false;
            dispatchScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void cancelGesture() {
        if (dragging) {
            dragging = false;
            dispatchScrollState(SCROLL_STATE_IDLE);
        }
    }
}
