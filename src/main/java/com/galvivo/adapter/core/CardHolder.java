/*
 * A row holder around a card view; bind passes the data on, so one class serves every card type.
 */
package com.galvivo.adapter.core;

import androidx.recyclerview.widget.RecyclerView;

public class CardHolder<T> extends RecyclerView.ViewHolder {
    public final AbsCardItemView cardView;

    public CardHolder(AbsCardItemView cardView) {
        super(cardView);
        this.cardView = cardView;
    }

    public void bind(T data) {
        cardView.bind(data);
    }
}
