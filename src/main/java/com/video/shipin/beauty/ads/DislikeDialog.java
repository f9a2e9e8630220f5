/*
 * Custom dislike dialog for the ad SDK. It flattens the ad's filter words into one list and shows
 * each as a centered text row in the SDK's dislike list view. A tap dismisses the dialog and
 * passes the chosen word to the listener set by setListener. The layout and list view ids reach
 * the SDK base class through getLayoutId and getTTDislikeListViewIds.
 */
package com.video.shipin.beauty.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.video.shipin.beauty.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    public interface DislikeSubmitListener {
    }

    public interface FilterWordListener {
        void onSelected(FilterWord value);
    }

    final DislikeInfo dislikeInfo;
    /**
     * Built once in the constructor and never reassigned, so the adapter indexes it directly.
     */
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    private FilterWordListener listener;

    /**
     * info must not be null, since its getters are called here.
     */
    public DislikeDialog(Context context, DislikeInfo info) {
        super(context);
        this.dislikeInfo = info;
        this.filterWords = flattenFilterWords(info.getFilterWords());
        this.personalizationPrompt = info.getPersonalizationPrompt();
    }

    // Replaces words that have second-level options by those options, recursively
    private List<FilterWord> flattenFilterWords(List<FilterWord> words) {
        List<FilterWord> result = new ArrayList<>();
        if (words != null) {
            for (FilterWord word : words) {
                if (word.hasSecondOptions()) {
                    List<FilterWord> nested = flattenFilterWords(word.getOptions());
                    result.addAll(nested);
                } else {
                    result.add(word);
                }
            }
        }
        return result;
    }

    public void setListener(FilterWordListener value) {
        this.listener = value;
    }

    public void setDislikeSubmitListener(DislikeSubmitListener value) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * This id must match the list view looked up in onCreate.
     */
    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterWordAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                DislikeDialog.this.dismiss();
                if (DislikeDialog.this.listener != null) {
                    FilterWord word = null;
                    // A failed lookup or cast is swallowed and the listener receives null.
                    try {
                        word = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }
                    DislikeDialog.this.listener.onSelected(word);
                }
            }
        });
    }

    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord word = (FilterWord) getItem(position);
            // A new TextView is built for every row, and convertView is ignored.
            TextView textView = new TextView(getContext());
            // Padding is in pixels, 40 on each side.
            int padding = 40;
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(word.getName());
            return textView;
        }
    }
}
