/*
 * Shows the bookmark list on top of MainBrowserActivity and opens a chosen bookmark in the current
 * tab. onCreate caches the host activity, and onCreateView then inflates the layout, binds views
 * and wires the list and close button, so setupViews depends on both steps having run. Picking an
 * item or tapping the close icon pops the fragment off the back stack.
 */
package com.elravo.antivirus.browser.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elravo.antivirus.browser.MainBrowserActivity;
import com.elravo.antivirus.browser.adapter.BookmarkAdapter;
import com.elravo.antivirus.browser.bookmark.PageInfo;
import com.elravo.security.R;

public class BookmarkFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.rv_bookmarks)
    RecyclerView rv_bookmarks;
    @BindView(R.id.img_close)
    ImageView img_close;
    private MainBrowserActivity activity;
    private BookmarkAdapter adapter;

    public BookmarkFragment() {

    }

    /**
     * Needs bound views and a non-null activity. The click handler maps the clicked position back
     * through getAllBookmarks, so it relies on the adapter listing bookmarks in that same order.
     */
    private void setupViews() {
        img_close.setOnClickListener(this);
        rv_bookmarks.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BookmarkAdapter(activity, activity.getBookmarkManager());
        rv_bookmarks.setAdapter(adapter);
        adapter.setOnItemClickListener(new BookmarkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                activity.getSupportFragmentManager().popBackStack();
                PageInfo pageInfo = activity.getBookmarkManager().getAllBookmarks().get(position);
                // The target tab is found by using the activity's current tab index on its
                // fragment list. The bookmark is loaded there after this fragment has been popped.
                TabWebFragment webFragment = activity.getFragments().get(activity.getCurrentTab());
                webFragment.setUrl(pageInfo.getUrl());
            }
        });
    }

    public static BookmarkFragment newInstance() {
        return new BookmarkFragment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                activity.getSupportFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if another activity hosts this fragment. It runs
        // before onCreateView, which setupViews relies on.
        activity = (MainBrowserActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookmark, container, false);
        // Binding must come before setupViews, because setupViews dereferences img_close and
        // rv_bookmarks straight away.
        ButterKnife.bind(this, v);
        setupViews();
        return v;
    }
}
