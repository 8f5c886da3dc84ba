/*
 * Keeps two parallel lists, items of InvoiceInfo and cards of InvoiceItemCard, where entry i of
 * one belongs to entry i of the other, and shows the cards through a CardListView adapter.
 * setItems, addItem, updateItem and removeSelectedItem change both lists together.
 * selectedPosition is set by EditCardClickListener when a card is tapped and used by
 * removeSelectedItem. With no cards, an add card is shown instead of the list; tapping it, or
 * creating the view with no cards, starts InvoiceProjectEdit for a new item.
 */
package com.bellaza.invoice.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.invoice.R;
import com.bellaza.invoice.message.InvoiceInfo;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.invoiceUi.InvoiceProjectEdit;

import it.gmariotti.cardslib.library.a.a_2;
import it.gmariotti.cardslib.library.a.k;
import it.gmariotti.cardslib.library.view.CardListView;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the invoice line-items as a list of cards.
 */
public class ProjectListFragment extends Fragment {

    private List<InvoiceInfo> items;
    private View rootView;
    Activity activity;
    /**
     * -1 means no card is selected.
     */
    int selectedPosition = -1;
    boolean withTax = true;

    ArrayList<a_2> cards = new ArrayList<a_2>();

    private CardListView cardListView;
    private  CardViewNative emptyCardView;
    private  k cardAdapter;

    private void setupViews() {

        cardListView = (CardListView) rootView.findViewById(R.id.card_list_view);
        emptyCardView = (CardViewNative) rootView.findViewById(R.id.empty_card_view);
        // The adapter is built on the cards list itself, so later changes to cards appear once the
        // adapter is notified.
        cardAdapter = new k(activity, cards);
        //设置卡片滑动方式
        CardSwipeListener cardSwipeListener = new CardSwipeListener(this);
        cardAdapter.a(cardSwipeListener);
        cardListView.setAdapter(cardAdapter);
        final a_2 emptyCard = new a_2(getActivity(), R.layout.add_invoice_item_layout);
        //Set click listener
        emptyCard.a(0, new AddCardClickListener(this));
        emptyCardView.setCard(emptyCard);
        // With nothing to show, the editor opens at once for a first item.
        if (cards.size() == 0) {
            Intent intent = new Intent(activity, InvoiceProjectEdit.class);
            intent.putExtra("withTax", withTax);
            intent.putExtra("isEdit", false);
            startActivity(intent);
        }
    }


    public void refreshList() {
        cardAdapter.notifyDataSetInvalidated();
    }

    public void setSelectedPosition(int index) {
        selectedPosition = index;
    }

    /**
     * An index inside the list replaces that entry; anything else appends, e.g. index 3 with 3
     * cards adds a fourth. Either way the selection is cleared, and the adapter is not notified
     * here.
     */
    public void updateItem(int index, InvoiceInfo item) {
        InvoiceItemCard card = new InvoiceItemCard(this, this.activity, item, cards.size());
        if (cards.size() > index) {
            LogUtil.logLong("err msg:selectPosition:" + selectedPosition + " index:" + index +
                    " size:" + cards.size());
            cards.set(index, card);
            items.set(index, item);
            selectedPosition = -1;
        } else {
            cards.add(card);
            items.add(item);
            selectedPosition = -1;
        }
    }

    public void addItem(InvoiceInfo item) {
        InvoiceItemCard card = new InvoiceItemCard(this, this.activity, item, cards.size());
        cards.add(card);
        this.items.add(item);
    }

    /**
     * The given list is kept as items, not copied, so addItem and updateItem change the caller's
     * list too.
     */
    public void setItems(List<InvoiceInfo> items) {
        this.items = items;
        cards.clear();
        for (InvoiceInfo item : items) {
            InvoiceItemCard card = new InvoiceItemCard(this, this.activity, item, cards.size());
            cards.add(card);
        }
    }

    public void setWithTax(boolean withTax) {
        this.withTax = withTax;
        // Before onCreateView there is no adapter; the new flag is read when the cards are next
        // drawn.
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    public void removeSelectedItem() {
        LogUtil.logLong("size:" + items.size() + " " + cards.size());
        // selectedPosition must point at a card; with -1, remove throws.
        items.remove(selectedPosition);
        cards.remove(selectedPosition);
        refreshList();
        setSelectedPosition(-1);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Cards made by setItems before the fragment was attached (a red invoice's items) have
        // no context yet, so they are made again with it.
        if (items != null)
            setItems(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so setupViews runs once even if the view is requested
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.list_recent_projects, null);
            setupViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cards.size() == 0) {
            emptyCardView.setVisibility(View.VISIBLE);
            cardListView.setVisibility(View.GONE);
        } else {
            emptyCardView.setVisibility(View.GONE);
            cardListView.setVisibility(View.VISIBLE);
        }
    }
}
