/*
 * The adapter uses type as the row's view type and passes data unchanged to the card's bind.
 */
package com.galvivo.adapter.core;

/**
 * One row of a card list: the card type its factory makes, and the data the card shows.
 */
public class CardItem {
    public final int type;
    public final Object data;

    public CardItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
