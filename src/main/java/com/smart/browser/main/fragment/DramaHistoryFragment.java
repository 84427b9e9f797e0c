/*
 * Shows one saved drama list (likes, collections or watch history) as a grid, with an image that
 * appears when the list is empty. Factory.create stores the list type and portal in the fragment
 * arguments. onCreateView reads them back and picks the empty image, and onViewCreated reports a
 * page view, builds the adapter and subscribes to the matching database LiveData. Each emitted
 * list goes through submitItems and loadItems to an UpdateTask, which rebuilds the shared items
 * list, hands it to the adapter and toggles the empty image. Observation starts only after the
 * view and adapter exist, because the task's callback uses both.
 */
package com.smart.browser.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.db.bean.CollectItem;
import com.dorvotia.dramavideo.db.bean.HistoryItem;
import com.dorvotia.dramavideo.db.bean.LikeItem;
import com.martrix.shorts.alsavex.R;
import com.smart.browser.Analytics;
import com.smart.browser.DramaItemProvider;
import com.smart.browser.TaskRunner;
import com.smart.browser.main.me.adapter.DramaHistoryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DramaHistoryFragment extends Fragment {
    /**
     * One shared Factory used to build instances with their list type and portal already set.
     */
    public static final Factory companion = new Factory();
    public RecyclerView feedRecyclerView;
    public DramaHistoryAdapter adapter;
    public ImageView emptyImg;
    /**
     * Selects the list shown: "type_like", "type_collect", or any other value for history. It
     * stays on likes until the factory or the arguments change it.
     */
    public String listType = "type_like";
    public String portal = "";
    /**
     * UpdateTask clears and refills this same list object on every update, and the adapter is
     * handed this object rather than a new list.
     */
    public final List<DramaItem> items = new ArrayList();
    /**
     * The constructor obtains all three LiveData, but onViewCreated subscribes only to the one
     * that matches listType.
     */
    public final LiveData<List<LikeItem>> likeItems;
    public final LiveData<List<CollectItem>> collectItems;
    public final LiveData<List<HistoryItem>> historyItems;

    public static final class Factory {
        public Factory() {
        }

        /**
         * Both arguments must be non-null, or checkNotNullParameter throws before any fragment is
         * built.
         */
        public final DramaHistoryFragment create(String listType, String portal) {
            Intrinsics.checkNotNullParameter(listType, "listType");
            Intrinsics.checkNotNullParameter(portal, "portal");
            DramaHistoryFragment fragment = new DramaHistoryFragment();
            // Both values are also kept in the fragment arguments, so an instance the system
            // rebuilds through the no-arg constructor reads them back in onCreateView.
            Bundle args = new Bundle();
            args.putString("type", listType);
            args.putString("portal", portal);
            fragment.setArguments(args);
            // The fields are also set directly, so they hold these values even before onCreateView
            // copies them from the arguments.
            DramaHistoryFragment.setListType(fragment, listType);
            DramaHistoryFragment.setPortal(fragment, portal);
            return fragment;
        }
    }

    public DramaHistoryFragment() {
        DramaDatabase.DaoHolder holder = DramaDatabase.DaoHolder.instance;
        this.likeItems = holder.getLikeDao().observeAll();
        this.collectItems = holder.getCollectDao().observeAll();
        this.historyItems = holder.getHistoryDao().observeAll();
    }

    /**
     * These static accessors let UpdateTask and the observer classes reach the fragment's adapter,
     * list and empty image.
     */
    public static final DramaHistoryAdapter getAdapter(DramaHistoryFragment fragment) {
        return fragment.adapter;
    }

    public static final List getItems(DramaHistoryFragment fragment) {
        return fragment.items;
    }

    public static final ImageView getEmptyImg(DramaHistoryFragment fragment) {
        return fragment.emptyImg;
    }

    public static final void submitItems(DramaHistoryFragment fragment, List list) {
        fragment.loadItems(list);
    }

    public static final void setPortal(DramaHistoryFragment fragment, String portal) {
        fragment.portal = portal;
    }

    public static final void setListType(DramaHistoryFragment fragment, String listType) {
        fragment.listType = listType;
    }

    /**
     * This method does no conversion itself: turning each provider into a DramaItem and swapping
     * the list contents both happen in UpdateTask, which is run through TaskRunner.
     */
    public final void loadItems(List<? extends DramaItemProvider> list) {
        TaskRunner.exec(new UpdateTask(list, this));
    }

    public final void initRecyclerView() {
        // The adapter takes the current listType and portal, so those must already be final here.
        // onCreateView settles them by reading the arguments before this method is called.
        this.adapter = new DramaHistoryAdapter(this.listType, this.portal);
        // feedRecyclerView is set in onCreateView, so calling this before the view exists ends in
        // an exception.
        // Three columns per row.
        this.feedRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        this.feedRecyclerView.setAdapter(this.adapter);
    }

    /**
     * Sends one show event each time the view is created, with a path chosen from listType. Any
     * type other than like or collect is reported as Recent.
     */
    public final void reportPage() {
        if (Objects.equals(this.listType, "type_like")) {
            Analytics.reportShow("/Me/Mylike/xx");
        } else if (Objects.equals(this.listType, "type_collect")) {
            Analytics.reportShow("/Me/Mylist/xx");
        } else {
            Analytics.reportShow("/Me/Recent/xx");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An argument overrides a field only if its key is present, and a missing key falls back
        // to the current field value. For example, a fragment with no arguments stays on
        // "type_like" with an empty portal.
        if (getArguments() != null) {
            this.listType = getArguments().getString("type", this.listType);
            this.portal = getArguments().getString("portal", this.portal);
        }
        View view = inflater.inflate(R.layout.fragment_drama_history, container, false);
        this.feedRecyclerView = view.findViewById(R.id.recyclerView);
        this.emptyImg = view.findViewById(R.id.empty_img);
        // Only the likes list gets its own empty image; collections and history share
        // ic_empty_common.
        if (Objects.equals(this.listType, "type_like")) {
            this.emptyImg.setImageResource(R.drawable.ic_empty_like);
        } else if (Objects.equals(this.listType, "type_collect")) {
            this.emptyImg.setImageResource(R.drawable.ic_empty_common);
        } else {
            this.emptyImg.setImageResource(R.drawable.ic_empty_common);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the adapter is created before any LiveData subscription, so the first
        // emitted list already has an adapter to receive it in UpdateTask.callback.
        reportPage();
        initRecyclerView();
        if (Objects.equals(this.listType, "type_like")) {
            LiveData likeLiveData = this.likeItems;
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            final class LikesObserver extends Lambda implements Function1 {
                public LikesObserver() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    invoke((List) o);
                    return Unit.INSTANCE;
                }

                /**
                 * Each database emission replaces the whole displayed list. The not-null check
                 * throws if LiveData delivers null.
                 */
                public final void invoke(List<? extends LikeItem> list) {
                    DramaHistoryFragment fragment = DramaHistoryFragment.this;
                    Intrinsics.checkNotNullExpressionValue(list, "list");
                    DramaHistoryFragment.submitItems(fragment, list);
                }
            }
            Function1 likesObserver = new LikesObserver();
            // Tying the subscription to the view lifecycle stops delivery once the view is
            // destroyed. A recreated view then registers a fresh observer instead of stacking
            // them.
            likeLiveData.observe(viewLifecycleOwner, value -> onLikesChanged(likesObserver, value));
            return;
        }
        // Any listType that is neither "type_like" nor "type_collect", including unknown values,
        // ends up observing history.
        if (!Objects.equals(this.listType, "type_collect")) {
            LiveData historyLiveData = this.historyItems;
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            final class HistoryObserver extends Lambda implements Function1 {
                public HistoryObserver() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    invoke((List) o);
                    return Unit.INSTANCE;
                }

                public final void invoke(List<? extends HistoryItem> list) {
                    DramaHistoryFragment fragment = DramaHistoryFragment.this;
                    Intrinsics.checkNotNullExpressionValue(list, "list");
                    DramaHistoryFragment.submitItems(fragment, list);
                }
            }
            Function1 historyObserver = new HistoryObserver();
            historyLiveData.observe(viewLifecycleOwner, value -> onHistoryChanged(historyObserver, value));
            return;
        }
        LiveData collectLiveData = this.collectItems;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        final class CollectsObserver extends Lambda implements Function1 {
            public CollectsObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((List) o);
                return Unit.INSTANCE;
            }

            public final void invoke(List<? extends CollectItem> list) {
                DramaHistoryFragment fragment = DramaHistoryFragment.this;
                Intrinsics.checkNotNullExpressionValue(list, "list");
                DramaHistoryFragment.submitItems(fragment, list);
            }
        }
        Function1 collectsObserver = new CollectsObserver();
        // The collections branch is reached only when listType equals "type_collect" exactly.
        collectLiveData.observe(viewLifecycleOwner, value -> onCollectsChanged(collectsObserver, value));
    }

    /**
     * These three static bridges forward a LiveData value to the matching Function1 observer; they
     * differ only in which list they are attached to.
     */
    public static final void onLikesChanged(Function1 observer, Object value) {
        observer.invoke(value);
    }

    public static final void onCollectsChanged(Function1 observer, Object value) {
        observer.invoke(value);
    }

    public static final void onHistoryChanged(Function1 observer, Object value) {
        observer.invoke(value);
    }
}
