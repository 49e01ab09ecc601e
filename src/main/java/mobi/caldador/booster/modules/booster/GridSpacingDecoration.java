/*
 * Gives every cell the same inset on all four sides, whatever its position or type.
 */
package mobi.caldador.booster.modules.booster;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import mobi.caldador.booster.util.DisplayUtil;

/**
 * Puts 4 dp around each cell of the booster grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each cell adds its own 4 dp, so neighbouring cells sit 8 dp apart and the outer edges
        // get 4 dp.
        int space = DisplayUtil.dpToPx(view.getContext(), 4);
        outRect.set(space, space, space, space);
    }
}
