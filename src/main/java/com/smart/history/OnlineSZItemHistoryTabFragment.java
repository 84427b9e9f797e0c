/*
 * Reads one card type's history rows from the online history DAO through TaskRunner, turns each
 * into an SZCard and appends them to the grid adapter. Each page's offset is the adapter's data
 * count, so pages follow on as long as every loaded page is appended; the loading flag keeps a
 * second request from starting before the first returns.
 */
package com.smart.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.db.bean.OnlineHistoryItem;
import com.smart.browser.AppLogger;
import com.smart.browser.CardType;
import com.smart.browser.PageListener;
import com.smart.browser.RequestManagers;
import com.smart.browser.TaskRunner;
import com.smart.entity.card.SZCard;
import com.smart.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The online history of one card type (argument "card_type", a CardType name; SHORT_VIDEO when
 * absent): the items the feed played, newest first, a page at a time. While a page comes back full
 * the list ends in the footer, and showing the footer loads the next page.
 */
public class OnlineSZItemHistoryTabFragment extends Fragment implements PageListener {
    public static final String KEY_CARD_TYPE = "card_type";
    public static final int PAGE_SIZE = 20;

    private OnlineSZItemHistoryListAdapter adapter;
    private CardType cardType;
    private View emptyView;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_history_fragment, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // valueOf throws for a name that is not a CardType constant.
        cardType = CardType.valueOf(args.getString(KEY_CARD_TYPE, CardType.SHORT_VIDEO.name()));
        adapter = new OnlineSZItemHistoryListAdapter(RequestManagers.of(this), this, cardType);
        RecyclerView list = view.findViewById(R.id.online_history_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), adapter.spanCount));
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.online_history_empty);
        // The first page, at offset 0, loads as the view is created.
        onLoadMore();
        return view;
    }

    /** Loads the page after the cards shown. */
    @Override
    public void onLoadMore() {
        if (loading) {
            return;
        }
        loading = true;
        // Read before the task runs; after two full pages the offset is 40.
        final int offset = adapter.getDataCount();
        TaskRunner.exec(new TaskRunner.TaskCallback() {
            final List<SZCard> page = new ArrayList<>();

            @Override
            public void execute() {
                for (OnlineHistoryItem item : DramaDatabase.DaoHolder.instance.getOnlineHistoryDao()
                        .getPage(cardType.name().toLowerCase(Locale.US), offset, PAGE_SIZE)) {
                    page.add(item.toCard());
                }
            }

            @Override
            public void callback(Exception error) {
                loading = false;
                // loading is cleared first, so a new view can start loading again.
                if (getView() == null) {
                    return;
                }
                if (error != null) {
                    AppLogger.log("OnlineHistory", "load failed: " + error);
                }
                // Even after an error the rows read so far are appended, and the footer then
                // drops, so no further load follows.
                adapter.updateData(page, false);
                // Exactly PAGE_SIZE rows means more may follow: 20 shows the footer, 13 hides it;
                // a last page of exactly 20 leads to one more, empty, load.
                adapter.setFooterMode(error == null && page.size() == PAGE_SIZE ? 1 : 0);
                emptyView.setVisibility(adapter.isDataEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
