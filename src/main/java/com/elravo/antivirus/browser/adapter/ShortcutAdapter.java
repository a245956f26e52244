/*
 * Lays out the shortcuts from a ShortcutStore as cells, followed by one extra add cell at the end.
 * A position below the store size maps to that shortcut; a position equal to the size is the add
 * cell. Clicks on any cell, including the add cell, go to the one listener with the cell's
 * position, so the listener tells them apart by comparing the position to the store size.
 */
package com.elravo.antivirus.browser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.antivirus.browser.bookmark.PageInfo;
import com.elravo.antivirus.browser.bookmark.ShortcutStore;
import com.elravo.security.R;

public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder> {
    private Context context;
    /**
     * Read on every count and bind, so the cells follow the store as it currently stands.
     */
    private ShortcutStore shortcutStore;

    public ShortcutAdapter(Context context, ShortcutStore store) {
        this.context = context;
        this.shortcutStore = store;
    }

    class ShortcutViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView faviconView;

        public ShortcutViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            faviconView = itemView.findViewById(R.id.img_favicon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    /**
     * One per adapter, as in BookmarkAdapter; the add cell reports position equal to the shortcut
     * count.
     */
    private OnItemClickListener itemClickListener;


    // one extra cell at the end for the "add" button
    @Override
    public int getItemCount() {
        // With no shortcuts the count is 1, and only the add cell is shown.
        return shortcutStore.getAll().size() + 1;
    }

    @Override
    public void onBindViewHolder(ShortcutViewHolder holder, int pos) {
        if (pos == shortcutStore.getAll().size()) {
            // The add cell has no title; clear any text a recycled holder still shows.
            holder.titleView.setText("");
            holder.faviconView.setImageResource(R.drawable.add);
        } else {
            PageInfo pageInfo = shortcutStore.getAll().get(pos);
            // A shortcut without a favicon shows the browser icon instead.
            if (pageInfo.getIcon() == null) {
                holder.faviconView.setImageResource(R.mipmap.ic_browser);
            } else {
                holder.faviconView.setImageBitmap(pageInfo.getIcon());
            }

            // Falls back to the URL when the title is null or empty, so that every shortcut cell
            // carries a label.
            if (pageInfo.getTitle() == null || pageInfo.getTitle().isEmpty()) {
                holder.titleView.setText(pageInfo.getUrl());
            } else {
                holder.titleView.setText(pageInfo.getTitle());
            }

        }
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shortcut, parent, false);
        return new ShortcutViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
