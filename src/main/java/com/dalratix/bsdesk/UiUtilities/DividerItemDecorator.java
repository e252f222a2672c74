/*
 * Paints a divider drawable under the rows of a RecyclerView, spanning the list's width inside its
 * left and right padding. The one drawable given to the constructor is re-bounded and drawn once
 * per row on every pass.
 */
package com.dalratix.bsdesk.UiUtilities;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecorator extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public DividerItemDecorator(Drawable divider) {
            mDivider = divider;
     }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
       int left = parent.getPaddingLeft();
       int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // The loop stops at childCount-2, so the last attached child gets no divider: with 5
        // children, i runs 0 to 3.
        for (int i = 0; i <= childCount-2; i++) {
           View child = parent.getChildAt(i);
           RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
           // The divider starts just below the child's bottom margin and is as tall as the
           // drawable's intrinsic height.
           int top = child.getBottom() + params.bottomMargin;
           int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
           mDivider.draw(c);
       }
    }
}
