package cc.storytelling.ui.base.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This {@link RecyclerView.ItemDecoration} adds a distance below every item and above the item placed at first position.
 */


public class FirstItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * @param spacing Distance added below every item, and also above the first item.
     */
    public FirstItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets bottom spacing; only adapter position 0 also gets top spacing, so
        // spacing shows above the list and between rows.
        outRect.bottom = spacing;
        if (parent.getChildAdapterPosition(view) == 0)
            outRect.top = spacing;
    }
}
