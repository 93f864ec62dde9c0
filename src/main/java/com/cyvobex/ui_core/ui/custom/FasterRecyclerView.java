/*
 * Hands flings to RecyclerView with the x velocity scaled by two, so horizontal flings travel
 * further while vertical velocity stays unchanged.
 */
package com.cyvobex.ui_core.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that doubles the horizontal fling velocity.
 */
public class FasterRecyclerView extends RecyclerView {

    public FasterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FasterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // For example, velocityX 3000 becomes 6000, and the float product is truncated back to
        // int.
        return super.fling((int) (velocityX * 2f), velocityY);
    }

}
