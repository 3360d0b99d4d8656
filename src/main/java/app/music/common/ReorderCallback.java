/*
 * Handles long-press drag reordering of selected photos in a RecyclerView, moving items up, down,
 * start or end. Each drag step rewrites the list reached through the adapter's app.selectedPhotos
 * and then tells the adapter. The SwipeHost passed in must be a SelectedPhotoAdapter, since onMove
 * and clearView cast it. ItemTouchHelper drives the calls: getMovementFlags first, onMove per
 * step, clearView at the drop.
 */
package app.music.common;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SelectedPhotoAdapter;

import java.util.Collections;

public class ReorderCallback extends ItemTouchHelper.Callback {

    public final SwipeHost host;

    public ReorderCallback(SwipeHost host) {
        this.host = host;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;           //let user to swipe the item
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;

        // determine the drag direction and swipe direction
        // movement possible both vertically and horizontally
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.START | ItemTouchHelper.END;

        // With swipe flags at zero, no swipe gesture is accepted and onSwiped stays empty.
        swipeFlags = 0;

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {

        // Adapter positions of the dragged holder and of the holder it is dragged over.
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        SelectedPhotoAdapter adapter = (SelectedPhotoAdapter) host;
        // Shifts one slot at a time in either direction: moving from 3 to 0 in [a, b, c, d] swaps
        // 3/2, 2/1, 1/0, giving [d, a, b, c].
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(adapter.app.selectedPhotos, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(adapter.app.selectedPhotos, i, i - 1);
            }
        }
        // Reported after the list is rewritten, so the adapter animates the move with data already
        // in place.
        adapter.notifyItemMoved(fromPos, toPos);
        getMovementFlags(recyclerView, source);

        return true;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof SelectedPhotoAdapter.SelectedViewHolder) {
            // Refreshes every row after the drop so each selected photo view shows its new
            // position.
            RecyclerView.Adapter adapter = (SelectedPhotoAdapter) host;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof SelectedPhotoAdapter.SelectedViewHolder) {
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    public interface SwipeHost {
    }
}
