/*
 * The adapter asks it for a holder each time it meets a card type.
 */
package com.galvivo.adapter.core;

import android.view.ViewGroup;

/**
 * Makes the holder of a card type whose cards show data of type T.
 */
public abstract class CardFactory<T, H extends CardHolder<T>> {
    public abstract H createHolder(ViewGroup parent, int type);
}
