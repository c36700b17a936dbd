/*
 * Drives the footer row of a RecyclerView list. The constructor looks up a status label and a
 * progress view inside the row, and bindLoadState sets the label text, progress visibility and row
 * visibility for one RecyclerListAdapter.ELoadState. A holder built with a null view, or whose
 * layout lacks either child, ignores every bind.
 */
package com.galvivo.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.base.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    private View       rootView;
    private TextView   statusText;
    private View       progressView;

    public FooterViewHolder(View view) {
        super(view);
        rootView = view;
        // A null view leaves both child fields null, so every later bindLoadState call returns
        // early.
        if (view == null) return;
        statusText = view.findViewById(R.id.OoooO);
        progressView = rootView.findViewById(R.id.o000000);
    }

    public void bindLoadState(RecyclerListAdapter.ELoadState mode) {

        if (rootView == null) return;
        if (statusText == null || progressView == null) return;
        // The four visible states show the row, and only LOADING shows the progress view;
        // INVISIBLE hides the progress view but keeps its layout space.
        switch (mode) {
            case READY:
                statusText.setText("上拉加载哦");
                progressView.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            case LOADING:
                statusText.setText("正在加载…");
                progressView.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                statusText.setText("加载失败喽");
                progressView.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                statusText.setText("没有数据啦");
                progressView.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.VISIBLE);
                break;
            // GONE hides the whole row and leaves the label text and progress visibility as they
            // were, so the next visible state overwrites them.
            case GONE:
                rootView.setVisibility(View.GONE);
                break;
        }
    }
}
