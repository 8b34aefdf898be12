package com.selravo.buyadvice.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the two-column goods grid that follows the catalog module; rows up to the catalog get
 * no space.
 */
public class BuyAdviceDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 4;

    private int catalogPosition;

    public void setCatalogPosition(int catalogPosition) {
        this.catalogPosition = catalogPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (catalogPosition <= 0 || position <= catalogPosition) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int space = (int) (SPACE_DP * view.getResources().getDisplayMetrics().density);
        boolean leftColumn = (position - catalogPosition - 1) % 2 == 0;
        outRect.set(leftColumn ? space * 2 : space, space, leftColumn ? space : space * 2, space);
    }
}
