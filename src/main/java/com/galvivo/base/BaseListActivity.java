/*
 * Base screen for paged card lists. onCreate sets up the RecyclerView with the subclass's layout
 * manager and a ListHelper, then calls initViews, applySkin and reloadAdapter, which asks for page
 * 1. Each page is fetched and parsed off the main thread, then posted back, appended, and turned
 * into the footer's state. A scroll that lays out the footer asks for the next page.
 */
package com.galvivo.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardHolder;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.utils.HttpHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import executor.TaskExecutor;
import threading.MainThreadExecutor;

/**
 * A screen of cards asked of the app's server page by page: getRequestUrl with its page number (from 1)
 * and getPageSize. With supportsPaging, reaching the end of the list loads the next page while a full
 * page came last.
 */
public abstract class BaseListActivity extends Activity {
    public static class ListLayout {
        public final RecyclerView recyclerView;

        ListLayout(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Loads the pages into the adapter and keeps the footer's load state.
     */
    public class ListHelper {
        /**
         * Built inside onCreate after setContentView, so the subclass's getCardFactory is called
         * there; card events go to the activity's onCardEvent.
         */
        private final RecyclerListAdapter adapter = new RecyclerListAdapter(getCardFactory(), BaseListActivity.this::onCardEvent);
        /**
         * Counts the pages that have arrived; the next request asks for loadedPages + 1.
         */
        private int loadedPages;
        /**
         * Allows at most one request at a time: calls made while one is out return at once.
         */
        private boolean loading;
        private boolean morePages = true;

        public RecyclerListAdapter getAdapter() {
            return adapter;
        }

        void restart() {
            loadedPages = 0;
            morePages = true;
            adapter.clear();
            loadNextPage();
        }

        void loadNextPage() {
            if (loading || !morePages) {
                return;
            }
            loading = true;
            adapter.setLoadState(RecyclerListAdapter.ELoadState.LOADING);
            Map<String, String> params = new HashMap<>();
            // The page number is fixed here on the main thread; after restart it is 1.
            params.put("page", String.valueOf(loadedPages + 1));
            params.put("pageSize", String.valueOf(getPageSize()));
            // parseResponse also runs on this background thread, so subclasses must not touch
            // views in it.
            TaskExecutor.execute(() -> {
                String json;
                try {
                    json = new String(HttpHelper.get(getRequestUrl(), params), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // A network error or any answer other than 200 becomes a failed page.
                    json = null;
                }
                final List<CardItem> items = json == null ? null : parseResponse(json);
                // Goes back to the main thread, where the adapter and the paging fields are used.
                MainThreadExecutor.getInstance().post(() -> onPageLoaded(items));
            });
        }

        private void onPageLoaded(List<CardItem> items) {
            loading = false;
            // A failed page leaves loadedPages and morePages alone, so the next scroll that shows
            // the footer retries the same page.
            if (items == null) {
                adapter.setLoadState(RecyclerListAdapter.ELoadState.FAILED);
            } else {
                loadedPages++;
                adapter.addItems(items);
                // Example with page size 20: 20 cards keep paging on and show READY; 13 cards end
                // paging and show EMPTY.
                morePages = items.size() >= getPageSize();
                adapter.setLoadState(morePages ? RecyclerListAdapter.ELoadState.READY : RecyclerListAdapter.ELoadState.EMPTY);
            }
            onLoadFinished();
        }
    }

    protected ListLayout listLayout;
    protected ListHelper listHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Every subclass layout needs a RecyclerView with the id recycler_view.
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        listLayout = new ListLayout(recyclerView);
        listHelper = new ListHelper();
        // Set before the adapter, so RecyclerListAdapter can install its grid span lookup when it
        // is attached.
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(listHelper.getAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The footer row is laid out in the list: its end is reached.
                if (supportsPaging() && view.getLayoutManager().findViewByPosition(listHelper.getAdapter().getItemCount() - 1) != null) {
                    listHelper.loadNextPage();
                }
            }
        });
        initViews();
        applySkin();
        // Runs last, so page 1 is requested only after the subclass has set up its views.
        reloadAdapter();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract CardFactory<?, ? extends CardHolder<?>> getCardFactory();

    protected abstract List<CardItem> parseResponse(String json);

    protected abstract String getRequestUrl();

    protected abstract void onCardEvent(int tag, Object data, AbsCardItemView view);

    protected abstract int getPageSize();

    protected abstract boolean isRefreshEnabled();

    protected abstract boolean supportsPaging();

    /**
     * Starts over from the first page.
     */
    protected void reloadAdapter() {
        listHelper.restart();
    }

    protected void applySkin() {
    }

    protected void onLoadFinished() {
    }
}
