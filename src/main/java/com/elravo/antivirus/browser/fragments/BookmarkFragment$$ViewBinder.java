/*
 * Connects a BookmarkFragment to its inflated views through ButterKnife's binder interface. bind
 * creates an unbinder whose constructor looks up both views by id and stores them in the
 * fragment's fields. unbind later clears those fields and the target reference.
 */
package com.elravo.antivirus.browser.fragments;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elravo.security.R;

public class BookmarkFragment$$ViewBinder<T extends BookmarkFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BookmarkViewUnbinder<>(target, finder, source);
    }

    protected static class BookmarkViewUnbinder<T extends BookmarkFragment> implements Unbinder {
        protected T target;

        protected BookmarkViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws when the id is missing or the view has another type,
            // and the quoted text names the field in that error.
            target.rv_bookmarks = finder.findRequiredViewAsType(source, R.id.rv_bookmarks, "field 'rv_bookmarks'", RecyclerView.class);
            target.img_close = finder.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
        }

        @Override
        public void unbind() {
            target.rv_bookmarks = null;
            target.img_close = null;
            target = null;
        }
    }
}
