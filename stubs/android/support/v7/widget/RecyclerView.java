// Stand-in for the support library's RecyclerView: a scrolling list that inflates and binds every item of its adapter.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<OnItemTouchListener>();
    private OnItemTouchListener active;
    private final State state = new State();
    private int[] at = new int[0];
    private int content;
    private float lastY;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // The child index serves as the adapter position here; the library tracks positions
            // apart from view order and also gives -1 for a holder that was removed.
            return itemView.getParent() instanceof RecyclerView ? ((RecyclerView) itemView.getParent()).indexOfChild(itemView) : -1;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (owner != null) owner.refresh();
        }
    }

    public static abstract class LayoutManager {
        public boolean canScrollVertically() {
            return false;
        }
    }

    public static abstract class ItemAnimator {
    }

    public static class State {
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) adapter.owner = this;
        refresh();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    public void setItemAnimator(ItemAnimator animator) {
        // Changes are shown at once, without animation.
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (x >= v.getLeft() && x < v.getRight() && y + getScrollY() >= v.getTop() && y + getScrollY() < v.getBottom()) return v;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    // One child per adapter item, in order: holders are made for new items, dropped for gone ones, and all rebound.
    private void refresh() {
        int n = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > n) removeView(holders.remove(holders.size() - 1).itemView);
        while (holders.size() < n) {
            // Each item gets its own holder and view, always with view type 0, and nothing is
            // recycled, unlike the library, which creates views only for visible rows and asks the
            // adapter for getItemViewType.
            ViewHolder h = adapter.onCreateViewHolder(this, 0);
            holders.add(h);
            addView(h.itemView);
        }
        for (int i = 0; i < n; i++) adapter.onBindViewHolder(holders.get(i), i);
        requestLayout();
    }

    // Rows of one item (or of spanCount items for a grid), each item inset by its margins and decoration offsets.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Like a layout pass, picks up items added to the adapter's list without a notify.
        if (adapter != null && holders.size() != adapter.getItemCount()) refresh();
        int n = getChildCount();
        // Without a layout manager the items still stack in one column here, while the library
        // lays out no children until a manager is set.
        int cols = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).span : 1;
        int colWidth = (MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight()) / cols;
        int top = getPaddingTop(), rowHeight = 0;
        Rect sum = new Rect(), r = new Rect();
        at = new int[2 * n];
        for (int i = 0; i < n; i++) {
            View v = getChildAt(i);
            sum.setEmpty();
            for (ItemDecoration d : decorations) {
                r.setEmpty();
                d.getItemOffsets(r, v, this, state);
                sum.set(sum.left + r.left, sum.top + r.top, sum.right + r.right, sum.bottom + r.bottom);
            }
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int h = sum.left + sum.right + lp.leftMargin + lp.rightMargin;
            int vert = sum.top + sum.bottom + lp.topMargin + lp.bottomMargin;
            v.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY), h, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), vert, lp.height));
            if (i % cols == 0 && i > 0) {
                top += rowHeight;
                rowHeight = 0;
            }
            at[2 * i] = getPaddingLeft() + i % cols * colWidth + sum.left + lp.leftMargin;
            at[2 * i + 1] = top + sum.top + lp.topMargin;
            rowHeight = Math.max(rowHeight, v.getMeasuredHeight() + vert);
        }
        content = top + rowHeight + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), resolveSize(content, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < Math.min(getChildCount(), at.length / 2); i++) {
            View v = getChildAt(i);
            v.layout(at[2 * i], at[2 * i + 1], at[2 * i] + v.getMeasuredWidth(), at[2 * i + 1] + v.getMeasuredHeight());
        }
        scrollTo(0, Math.max(0, Math.min(getScrollY(), content - (b - t))));
    }

    // Every touch goes first to the item touch listeners; one that intercepts gets the rest of the gesture.
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Here the intercepting listener stays active until the next down event, whereas the
        // library clears it when the gesture ends with up or cancel.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) active = null;
        if (active != null) {
            active.onTouchEvent(this, e);
            return true;
        }
        // Listeners never receive onRequestDisallowInterceptTouchEvent here, though the library
        // forwards each requestDisallowInterceptTouchEvent call to them.
        for (OnItemTouchListener l : touchListeners) {
            if (l.onInterceptTouchEvent(this, e)) {
                active = l;
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    private boolean canScroll() {
        return layout != null && layout.canScrollVertically();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) lastY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && canScroll()
                && Math.abs(e.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && canScroll()) {
            scrollTo(0, Math.max(0, Math.min(content - getHeight(), getScrollY() + (int) (lastY - e.getY()))));
        }
        lastY = e.getY();
        return true;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
