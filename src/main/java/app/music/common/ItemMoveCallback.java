/*
 * Lets a RecyclerView reorder photos by long-press drag in any direction, mirroring each move in
 * the list reached through the adapter's app.selectedPhotos. The Host given to the constructor
 * must be an ArrangePhotoAdapter, because onMove and clearView cast it. ItemTouchHelper calls
 * getMovementFlags, then onMove for each step of a drag, then clearView when the drag ends.
 */
package app.music.common;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ArrangePhotoAdapter;

import java.util.Collections;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    public final Host host;

    public ItemMoveCallback(Host host) {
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

        // Zero swipe flags mean no swipe direction is allowed, so onSwiped has nothing to handle.
        swipeFlags = 0;

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        ArrangePhotoAdapter adapter = (ArrangePhotoAdapter) host;
        // Adjacent swaps shift the dragged item and slide the ones between by one: moving from 1
        // to 3 in [a, b, c, d] swaps 1/2 then 2/3, giving [a, c, d, b].
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(adapter.app.selectedPhotos, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(adapter.app.selectedPhotos, i, i - 1);
            }
        }
        // Notifying the move after the list change keeps adapter positions matching the data.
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

        if (viewHolder instanceof ArrangePhotoAdapter.PhotoViewHolder) {
            RecyclerView.Adapter adapter = (ArrangePhotoAdapter) host;
            // Rebinds all rows once the drop ends, so every photo view reflects its final
            // position.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ArrangePhotoAdapter.PhotoViewHolder) {
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    public interface Host {
    }
}
