/*
 * Shows the bookmarks held by a BookmarkManager in a RecyclerView, one row per bookmark with icon,
 * title and an options button. It keeps no copy of the data: the count and each row are read from
 * getAllBookmarks on every call, so after any change notifyDataSetChanged is enough to refresh.
 * Row taps go to a single listener set by the owner; the options button opens a popup that edits
 * the bookmark through BookmarkEditDialog or deletes it through the manager, and then redraws the
 * list.
 */
package com.elravo.antivirus.browser.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.antivirus.browser.bookmark.BookmarkManager;
import com.elravo.antivirus.browser.bookmark.PageInfo;
import com.elravo.antivirus.browser.dialog.BookmarkEditDialog;
import com.elravo.security.R;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {
    private Context context;
    /**
     * Source of all row data; edits and deletes from the options menu go through it too.
     */
    private BookmarkManager bookmarkManager;

    public BookmarkAdapter(Context context, BookmarkManager manager) {
        this.context = context;
        this.bookmarkManager = manager;
    }

    class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public ImageView optionView;

        public BookmarkViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.img_icon);
            optionView = itemView.findViewById(R.id.img_option);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getLayoutPosition reports the row's index as laid out, the same index
                        // onBindViewHolder used with getAllBookmarks.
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
     * One per adapter; the screen that made the adapter sets it.
     */
    private OnItemClickListener itemClickListener;

    private void showOptionsMenu(View view, final PageInfo bookmark) {
        final PopupMenu popup = new PopupMenu(this.context, view);
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.bookmark_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_edit:
                        // The dialog changes the bookmark through the manager; its change callback
                        // redraws every row, since the edited row's position is not tracked here.
                        BookmarkEditDialog dialog = new BookmarkEditDialog(BookmarkAdapter.this.context, bookmarkManager, bookmark);
                        dialog.setOnChangeListener(new BookmarkEditDialog.OnChangeListener() {
                            @Override
                            public void onChange() {
                                notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                        return true;
                    case R.id.menu_delete:
                        // Deleting shifts every later row up by one, so the whole list is
                        // refreshed rather than a single item.
                        bookmarkManager.deleteBookmark(bookmark);
                        notifyDataSetChanged();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    @Override
    public int getItemCount() {
        return bookmarkManager.getAllBookmarks().size();
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int pos) {
        // The list is fetched again on each bind, so a row always shows the manager's current
        // state.
        final PageInfo bookmark = bookmarkManager.getAllBookmarks().get(pos);
        TextView titleView = holder.titleView;
        ImageView iconView = holder.iconView;
        // The listener is set again on every bind so that a recycled holder opens the menu for its
        // new bookmark, not for the one it showed before.
        holder.optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsMenu(v, bookmark);
            }
        });

        iconView.setImageDrawable(new BitmapDrawable(bookmark.getIcon()));
        titleView.setText(bookmark.getTitle());
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false);
        return new BookmarkViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
