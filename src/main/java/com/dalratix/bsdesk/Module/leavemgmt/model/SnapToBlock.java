package com.dalratix.bsdesk.Module.leavemgmt.model;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a RecyclerView of equal-sized items to whole "blocks": a block is as many items as fit
 * fully on screen, and a block's first item is aligned with the start of the list. When the
 * scroll stops, the list settles on the nearer block; a fling moves at most maxFlingBlocks blocks.
 */
public class SnapToBlock extends androidx.recyclerview.widget.SnapHelper {

    private final int maxFlingBlocks;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager helperLayoutManager;
    private OrientationHelper orientationHelper;

    public SnapToBlock(int maxFlingBlocks) {
        this.maxFlingBlocks = Math.max(1, maxFlingBlocks);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper helper = helper(layoutManager);
        int distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        return layoutManager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    /**
     * The first item of the block the list should settle on. If that item is not laid out (it is
     * scrolled off the start), the scroll to it is started here and null is returned.
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View first = firstVisibleView(layoutManager);
        if (first == null) {
            return null;
        }
        OrientationHelper helper = helper(layoutManager);
        int itemSize = helper.getDecoratedMeasurement(first);
        if (itemSize <= 0) {
            return null;
        }
        int firstPosition = layoutManager.getPosition(first);
        int blockSize = blockSize(layoutManager, itemSize);
        int blockStart = firstPosition - firstPosition % blockSize;
        // how far the list has scrolled past the start of the current block
        int scrolledPast = (firstPosition - blockStart) * itemSize
                + helper.getStartAfterPadding() - helper.getDecoratedStart(first);
        int target = scrolledPast > blockSize * itemSize / 2 ? blockStart + blockSize : blockStart;
        target = clamp(target, layoutManager);
        View targetView = layoutManager.findViewByPosition(target);
        if (targetView == null && recyclerView != null) {
            int distance = (target - firstPosition) * itemSize
                    + helper.getDecoratedStart(first) - helper.getStartAfterPadding();
            if (layoutManager.canScrollHorizontally()) {
                recyclerView.smoothScrollBy(distance, 0);
            } else {
                recyclerView.smoothScrollBy(0, distance);
            }
        }
        return targetView;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View first = firstVisibleView(layoutManager);
        if (first == null) {
            return RecyclerView.NO_POSITION;
        }
        int itemSize = helper(layoutManager).getDecoratedMeasurement(first);
        if (itemSize <= 0) {
            return RecyclerView.NO_POSITION;
        }
        int firstPosition = layoutManager.getPosition(first);
        int blockSize = blockSize(layoutManager, itemSize);
        int blockStart = firstPosition - firstPosition % blockSize;
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int target = velocity > 0
                ? blockStart + blockSize * maxFlingBlocks
                : blockStart - blockSize * (maxFlingBlocks - 1);
        return clamp(target, layoutManager);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null || helperLayoutManager != layoutManager) {
            helperLayoutManager = layoutManager;
            orientationHelper = layoutManager.canScrollHorizontally()
                    ? OrientationHelper.createHorizontalHelper(layoutManager)
                    : OrientationHelper.createVerticalHelper(layoutManager);
        }
        return orientationHelper;
    }

    /** The attached child with the lowest adapter position that is at least partly visible. */
    @Nullable
    private View firstVisibleView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = helper(layoutManager);
        View best = null;
        int bestPosition = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null || helper.getDecoratedEnd(child) <= helper.getStartAfterPadding()) {
                continue;
            }
            int position = layoutManager.getPosition(child);
            if (position != RecyclerView.NO_POSITION && position < bestPosition) {
                bestPosition = position;
                best = child;
            }
        }
        return best;
    }

    private int blockSize(RecyclerView.LayoutManager layoutManager, int itemSize) {
        return Math.max(1, helper(layoutManager).getTotalSpace() / itemSize);
    }

    private static int clamp(int position, RecyclerView.LayoutManager layoutManager) {
        int last = layoutManager.getItemCount() - 1;
        return Math.max(0, Math.min(position, Math.max(0, last)));
    }
}
