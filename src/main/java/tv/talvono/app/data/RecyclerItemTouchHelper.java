/*
 * Touch-helper callback for rows whose holders are MainFragment.ItemViewHolder. It refuses every
 * move, so drag-to-reorder is not possible. When a row is selected or released, it applies the
 * default selection and clear effects to the row's foreground view rather than to the whole row.
 * Its swipe and draw callbacks do nothing, so this class does not draw a swiped row moving. On
 * release it also hides the row's background view.
 */
package tv.talvono.app.data;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import tv.talvono.app.Fragments.MainFragment;
import tv.talvono.app.R;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every drag, so rows keep their order.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // The helper passes a null holder when the selection ends; nothing is done in that case.
        if (viewHolder != null) {
            // The cast needs every row in the attached list to be a MainFragment.ItemViewHolder,
            // otherwise it throws ClassCastException.
            View foregroundView = ((MainFragment.ItemViewHolder) viewHolder).viewForeground;

            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final View foregroundView = ((MainFragment.ItemViewHolder) viewHolder).viewForeground;


        getDefaultUIUtil().clearView(foregroundView);
        // After the foreground is reset, the background view is made invisible so it no longer
        // shows beneath the row once the interaction ends.
        viewHolder.itemView.findViewById(R.id.view_background).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {

        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Contract for receiving a swiped row together with its direction and adapter position.
     */
    public interface RecyclerItemTouchHelperListener
    {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
