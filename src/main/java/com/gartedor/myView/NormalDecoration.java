/*
 * Reserves and paints a horizontal divider under every RecyclerView row except the adapter's last.
 * getItemOffsets opens a gap of dividerHeight below each row, and onDraw fills that gap with paint
 * across the parent's padded width. Both go through isLastRow, so the reserved gap and the drawn
 * line always agree.
 */
package com.gartedor.myView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List divider: a line of the given colour and height below every row except the last.
 */
public class NormalDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;

    public NormalDecoration(int color, int dividerHeight) {
        this.dividerHeight = dividerHeight;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLastRow(view, parent, state)) {
            // Zero offsets for the last item, so the list ends without a trailing gap.
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastRow(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the row's bottom margin and follows translationY, so the line moves
            // with rows that are animating.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }

    private boolean isLastRow(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares with the adapter count in State, e.g. with 10 items only position 9 counts as
        // last.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
