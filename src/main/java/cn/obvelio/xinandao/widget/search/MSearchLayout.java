/*
 * A vertical panel inflated from emm_layout_msearch that lists history keywords and hot words as
 * tappable TextViews. initData sets the listener and both lists. execute, reached from a tap or
 * from outside, moves a keyword to the front, trims the list, redraws it, then asks the listener
 * to save and search. The clear link empties the history here and calls the listener's clear. The
 * history list is owned by this view, and the listener only ever gets copies.
 */
package cn.obvelio.xinandao.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.SearchHistoryInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The search start panel: the past keywords (newest first, at most MAX_HISTORY) with a clear link,
 * and the hot words. Tapping a word searches it again.
 */
public class MSearchLayout extends LinearLayout {
    /**
     * Adding an eleventh distinct keyword drops the oldest one.
     */
    private static final int MAX_HISTORY = 10;

    /**
     * Index 0 holds the newest keyword.
     */
    private final ArrayList<SearchHistoryInfoModel> historyList = new ArrayList<>();
    private SearchCallBackListener mListener;
    private LinearLayout historyLl;
    private LinearLayout hotLl;
    private TextView clearTv;

    public interface SearchCallBackListener {
        void search(String content);

        void clear();

        void save(ArrayList<SearchHistoryInfoModel> list);
    }

    public MSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.emm_layout_msearch, this, true);
        historyLl = findViewById(R.id.searchHistoryLl);
        hotLl = findViewById(R.id.searchHotLl);
        clearTv = findViewById(R.id.searchClearTv);
        // Redrawing with an empty list also hides the clear link itself, through showWords.
        clearTv.setOnClickListener(v -> {
            historyList.clear();
            showWords(historyLl, historyWords());
            if (mListener != null) {
                mListener.clear();
            }
        });
    }

    /**
     * The listener is replaced, and the history entries are copied into this view's own list, so
     * the caller's list is not kept. A null history or hot list shows nothing.
     */
    public void initData(List<SearchHistoryInfoModel> history, List<String> hot, SearchCallBackListener listener) {
        mListener = listener;
        historyList.clear();
        if (history != null) {
            historyList.addAll(history);
        }
        showWords(historyLl, historyWords());
        showWords(hotLl, hot);
    }

    /**
     * Puts the keyword first in the history, saves the history and runs the search.
     */
    public void execute(String content) {
        // The loop runs backwards, so removing index i does not shift entries still to be checked,
        // and every duplicate is removed. content must not be null.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (content.equals(historyList.get(i).getContent())) {
                historyList.remove(i);
            }
        }
        // History [b, a, c] followed by execute("a") becomes [a, b, c].
        historyList.add(0, new SearchHistoryInfoModel(content));
        while (historyList.size() > MAX_HISTORY) {
            historyList.remove(historyList.size() - 1);
        }
        showWords(historyLl, historyWords());
        if (mListener != null) {
            // A copy is passed, so the listener never sees this list's later edits.
            mListener.save(new ArrayList<>(historyList));
            mListener.search(content);
        }
    }

    private List<String> historyWords() {
        List<String> words = new ArrayList<>();
        for (SearchHistoryInfoModel model : historyList) {
            words.add(model.getContent());
        }
        return words;
    }

    /**
     * Each call rebuilds the container from scratch.
     */
    private void showWords(LinearLayout container, List<String> words) {
        container.removeAllViews();
        if (words == null) {
            return;
        }
        for (String word : words) {
            TextView wordTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.emm_view_search_word, container, false);
            wordTv.setText(word);
            // A tap runs execute, so a tapped hot word also enters the history.
            wordTv.setOnClickListener(v -> execute(word));
            container.addView(wordTv);
        }
        // Only the history container controls the clear link's visibility.
        if (container == historyLl) {
            clearTv.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
