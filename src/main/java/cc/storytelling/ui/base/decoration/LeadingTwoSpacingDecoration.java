/*
 * Item decoration that adds spacing below every item and above adapter positions 0 and 1.
 */
package cc.storytelling.ui.base.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LeadingTwoSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public LeadingTwoSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view no longer bound to the adapter yields NO_POSITION (-1), so it gets only bottom
        // spacing.
        int position = parent.getChildAdapterPosition(view);

        outRect.bottom = spacing;
        if (position == 0 || position ==1)
            outRect.top = spacing;
    }
}
