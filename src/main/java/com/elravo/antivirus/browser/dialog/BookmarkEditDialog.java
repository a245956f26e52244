/*
 * Fills two fields with a bookmark's title and URL. On accept, it writes them back into that same
 * PageInfo and has the manager save its whole list. Because the manager saves its own list, the
 * edit is stored only when the PageInfo is one held by that list. The optional change listener
 * runs after the save, so a caller can refresh its view.
 */
package com.elravo.antivirus.browser.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.elravo.antivirus.browser.bookmark.BookmarkManager;
import com.elravo.antivirus.browser.bookmark.PageInfo;
import com.elravo.security.R;

/**
 * Edits a bookmark's title and URL; saving stores it through the manager and tells the listener.
 */
public class BookmarkEditDialog extends AlertDialog {
    private OnChangeListener changeListener;

    public interface OnChangeListener {
        void onChange();
    }

    public BookmarkEditDialog(Context context, final BookmarkManager manager, final PageInfo bookmark) {
        super(context, R.style.MyAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bookmark_edit, null);
        final EditText et_title = view.findViewById(R.id.et_title);
        final EditText et_url = view.findViewById(R.id.et_url);
        et_title.setText(bookmark.getTitle());
        et_url.setText(bookmark.getUrl());
        setTitle(R.string.edit_bookmark);
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(R.string.accept), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Text is stored as typed; an empty field gives an empty title or URL.
                bookmark.setTitle(et_title.getText().toString());
                bookmark.setUrl(et_url.getText().toString());
                manager.saveBookmarks();
                // Read at click time, so a listener set after construction is still used.
                if (changeListener != null) {
                    changeListener.onChange();
                }
            }
        });
        // With a null listener the button only closes the dialog and leaves the bookmark
        // unchanged.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }
}
