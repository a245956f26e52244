/*
 * Shows the tabs of a RecentsAdapter as a vertical stack of cards inside a ScrollView.
 * updateLayout rebuilds the stack in full whenever the adapter is set or a card is removed. Each
 * card takes its header colour, icon and title from the adapter and hosts the view the adapter
 * returns for that position. A tap on a card goes to the item click listener with its position.
 * The remove control asks the adapter to drop that position and then rebuilds, so the remaining
 * cards are renumbered.
 */
package com.elravo.antivirus.browser.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravo.security.R;

/**
 * Scrolling column of cards, one per tab of the adapter: a coloured header with icon, title and a
 * remove control, then the tab's own view.
 */
public class RecentsList extends ScrollView {
    /**
     * The single child a ScrollView holds; every card is added to it.
     */
    private final LinearLayout cards;
    private RecentsAdapter adapter;
    private RecentsItemClickListener itemClickListener;

    public RecentsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.VERTICAL);
        addView(cards, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface RecentsItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setAdapter(RecentsAdapter adapter) {
        this.adapter = adapter;
        updateLayout();
    }

    public void setOnItemClickListener(RecentsItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Lays out the cards again from the adapter, so call it after the tabs change.
     */
    public void updateLayout() {
        // Each card is built from scratch; nothing from the last layout is reused.
        cards.removeAllViews();
        // Needs an adapter to have been set first.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Inflated without attaching, then added to the column at the end of the loop.
            final View card = LayoutInflater.from(getContext()).inflate(R.layout.item_recent, cards, false);
            card.findViewById(R.id.ll_header).setBackgroundColor(adapter.getHeaderColor(position));
            ((ImageView) card.findViewById(R.id.img_icon)).setImageDrawable(adapter.getIcon(position));
            ((TextView) card.findViewById(R.id.tv_title)).setText(adapter.getTitle(position));
            ((ViewGroup) card.findViewById(R.id.fl_content)).addView(adapter.getView(position),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // position is fixed when the card is built. It stays correct because any removal
            // rebuilds every card.
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Passes the card, not the tapped child, along with its position.
                        itemClickListener.onItemClick(card, position);
                    }
                }
            });
            card.findViewById(R.id.btn_remove).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.remove(position);
                    // Rebuilt after a removal so that later cards shift down one position.
                    updateLayout();
                }
            });
            cards.addView(card);
        }
    }
}
