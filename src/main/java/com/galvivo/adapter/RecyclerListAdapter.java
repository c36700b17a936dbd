/*
 * Shows the cards from one CardFactory, then a single footer row that is always last. A card row
 * takes its view type from CardItem.type and gets its holder from the factory, with the shared
 * event listener attached. The footer row shows the current ELoadState.
 */
package com.galvivo.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardHolder;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adapter.holder.FooterViewHolder;
import com.galvivo.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The card items, then one footer row that shows the load state and spans a grid's row.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ELoadState {
        READY, LOADING, FAILED, EMPTY, GONE
    }

    /**
     * Card types must differ from -1, or a card of that type would be built and bound as a footer.
     */
    private static final int TYPE_FOOTER = -1;
    private final List<CardItem> items = new ArrayList<>();
    private final CardFactory<?, ?> factory;
    private final AbsCardItemView.OnCardEventListener listener;
    private ELoadState loadState = ELoadState.GONE;

    public RecyclerListAdapter(CardFactory<?, ?> factory, AbsCardItemView.OnCardEventListener listener) {
        this.factory = factory;
        this.listener = listener;
    }

    public void addItems(List<CardItem> newItems) {
        int start = items.size();
        items.addAll(newItems);
        // Cards inserted before a lone footer would keep the footer in view: a first page redraws it all
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            // Example: adding 10 cards to 20 gives notifyItemRangeInserted(20, 10), and the footer
            // moves from position 20 to 30.
            notifyItemRangeInserted(start, newItems.size());
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setLoadState(ELoadState state) {
        loadState = state;
        // The footer sits at position items.size(), so with 20 cards only row 20 is rebound.
        notifyItemChanged(items.size());
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still has one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? TYPE_FOOTER : items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false));
        }
        CardHolder<?> holder = factory.createHolder(parent, viewType);
        // The listener is attached once, when the holder is made, not on each bind.
        holder.cardView.setOnCardEventListener(listener);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer is told apart by its holder class, not by its position.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindLoadState(loadState);
        } else {
            ((CardHolder<Object>) holder).bind(items.get(position).data);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // This runs when the adapter is set, so the layout manager must already be set, as
        // BaseListActivity does.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // items.size() is read on every call, so the full span follows the footer.
                    // With span count 3 and 7 cards, positions 0 to 6 take one span each and the
                    // footer at 7 takes all 3.
                    return position == items.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
