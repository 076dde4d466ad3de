/*
 * Spaces grid items evenly and fills the spaces with one color: getItemOffsets reserves the gap
 * around each child from its column, and onDraw paints whatever lies between each child and its
 * decorated bounds. The column comes from position modulo span count, so every item is taken to
 * span one column.
 */
package com.pelrevel.gaomaerxi.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps of spacePx between the items of a grid (a linear list counts as one column),
 * painted in color. With includeEdge the outer edges get the same gap, else only the gaps
 * between items.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean includeEdge;
    private final int space;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw pass to avoid allocating a Rect per child.
     */
    private final Rect bounds = new Rect();

    public GridDividerItemDecoration(boolean includeEdge, int spacePx, int color) {
        this.includeEdge = includeEdge;
        this.space = spacePx;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child being removed has no adapter position; it gets no gap rather than one from a
        // wrong column.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        if (includeEdge) {
            // Example with 3 columns and space 30: column 0 gets left 30, right 10; column 1 gets
            // 20 and 20; column 2 gets 10 and 30. Neighbors add up to 30 and every cell gives up
            // the same 40, so cells stay equally wide.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            outRect.top = position < spanCount ? space : 0;
            outRect.bottom = space;
        } else {
            // Same case without edges: lefts 0, 10, 20 and rights 20, 10, 0, so inner gaps are 30
            // and outer edges 0; the first row has no top gap.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            outRect.top = position >= spanCount ? space : 0;
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // the four strips between the item and its decorated bounds
            c.drawRect(bounds.left, bounds.top, bounds.right, top, paint);
            c.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, top, left, bottom, paint);
            c.drawRect(right, top, bounds.right, bottom, paint);
        }
    }
}
