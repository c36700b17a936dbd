/*
 * Base of every card view: the adapter calls bind with the row's data, and the card reports taps
 * and other events through sendEvent.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A card's view. It shows its data and can send an event (tag, data) to the list screen.
 */
public abstract class AbsCardItemView extends FrameLayout {
    public interface OnCardEventListener {
        void onCardEvent(int tag, Object data, AbsCardItemView view);
    }

    private OnCardEventListener listener;

    public AbsCardItemView(Context context) {
        super(context);
    }

    public abstract void bind(Object data);

    public void setOnCardEventListener(OnCardEventListener listener) {
        this.listener = listener;
    }

    /**
     * Without a listener the event is dropped. The view itself is passed along so the receiver
     * knows which card sent it.
     */
    protected void sendEvent(int tag, Object data) {
        if (listener != null) {
            listener.onCardEvent(tag, data, this);
        }
    }
}
