/*
 * An ItemTouchHelper callback that lets a list's rows be swiped while only their view_foreground
 * moves, which leaves the view_background in place to show through behind it. The selection,
 * drawing and clearing callbacks each look up the row's foreground and pass it to the default UI
 * util, so every row layout must contain a view with that id. A finished swipe goes to the
 * listener along with the row's adapter position.
 */
package com.rennolor;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe handling of a list whose rows hold a view_foreground over a view_background: the
 * foreground follows the finger, and a finished swipe is handed to the listener with the row's
 * position.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    public interface RecyclerItemTouchHelperListener {
        /**
         * Gets the holder, ItemTouchHelper's direction flag and the adapter position read when the
         * swipe finished.
         */
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe completes, so it reflects any shifts made to the
        // adapter since the row was bound.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper calls this with a null holder when the gesture ends, so the check skips
        // that case.
        if (viewHolder != null) {
            getDefaultUIUtil().onSelected(foreground(viewHolder));
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only the foreground is translated by dX and dY, so the background stays fixed and shows
        // beneath it.
        getDefaultUIUtil().onDraw(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Resets the foreground's translation once the swipe or gesture is over.
        getDefaultUIUtil().clearView(foreground(viewHolder));
    }

    private static View foreground(RecyclerView.ViewHolder viewHolder) {
        // The lookup is repeated on every callback rather than cached on the holder.
        return viewHolder.itemView.findViewById(R.id.view_foreground);
    }
}
