/*
 * Base adapter for the folder and video lists. It inflates one row layout, lets a subclass fill
 * each row through bind, and tracks selected positions in a SparseBooleanArray keyed by adapter
 * position. onBindViewHolder marks selected rows as activated. removeItem changes only the list
 * and notifies the RecyclerView; the selection keys are not shifted.
 */
package com.sylanex.maxvideoplayer.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 *  RecyclerView adapter over the very list it is given, whose rows can be selected
 *
 */
abstract class SelectableAdapter<T> extends RecyclerView.Adapter<SelectableAdapter.Holder>
{
    protected final Context context;
    private final List<T> items;
    private final int rowLayout;
    /**
     * Holds only true entries, because a deselected position is deleted, so size() is the number
     * of selected rows.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    SelectableAdapter(Context context, List<T> items, int rowLayout)
    {
        this.context = context;
        this.items = items;
        this.rowLayout = rowLayout;
    }

    /**
     *  Called to show an item in its row
     *
     */
    abstract void bind(View row, T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // With attachToRoot false, the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new Holder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        // An activated row shows the selected background.
        holder.itemView.setActivated(selectedItems.get(position));
        bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     *  Called to select the item at a position, or to deselect it if it is selected
     *
     */
    public void toggleSelection(int position)
    {
        if (selectedItems.get(position))
        {
            selectedItems.delete(position);
        }
        else
        {
            selectedItems.put(position, true);
        }
        // Rebinds only this row, which updates its activated state.
        notifyItemChanged(position);
    }

    public int getSelectedItemCount()
    {
        return selectedItems.size();
    }

    /**
     *  Called to get the selected positions in ascending order
     *
     */
    public List<Integer> getSelectedItems()
    {
        List<Integer> positions = new ArrayList<>();
        // SparseBooleanArray keeps its keys sorted, so walking indexes 0 to size-1 yields
        // positions in ascending order; for example, selecting 3 and then 1 gives [1, 3].
        for (int i = 0; i < selectedItems.size(); i++)
        {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    /**
     *  Called to remove the item at a position from the list and from the view
     *
     */
    public void removeItem(int position)
    {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearSelections()
    {
        selectedItems.clear();
        // Any row may have been activated, so every row is rebound rather than just the ones that
        // changed.
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder
    {
        Holder(View row)
        {
            super(row);
        }
    }
}
