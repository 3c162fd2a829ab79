/*
 * Adds spacing around items in a horizontal RecyclerView. Each item gets the same gap above and
 * below, neighbours are separated by two single gaps, and the outer edge of the first and last
 * items gets a doubled gap.
 */
package com.tallavex.tallavex.informacion;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecorationHorizontal extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int verticalSpace;

    public SpacesItemDecorationHorizontal(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = verticalSpace;
        outRect.top = verticalSpace;

        // The last item is checked first, so a one-item list gets left = space and right = 2 ×
        // space. With space 8, the edges get 16 and neighbours are 8 + 8 = 16 apart.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1){
            outRect.right = horizontalSpace * 2;
            outRect.left = horizontalSpace;
        }
        else if(parent.getChildAdapterPosition(view) == 0){
            outRect.left = horizontalSpace * 2;
            outRect.right = horizontalSpace;
        }
        else {
            outRect.left = horizontalSpace;
            outRect.right = horizontalSpace;
        }
    }
}
