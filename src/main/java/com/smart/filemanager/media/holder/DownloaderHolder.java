/*
 * Binds one list row whose layout holds two tappable areas, wiring their click listeners each time
 * the row is fully bound. The first area opens the bound item when it is a DownloadPage, and
 * otherwise routes to the browser download screen. The second area routes to the safe box screen.
 * Both areas log an analytics event. A payload update on the item already shown skips the rebind
 * and leaves the listeners as they are.
 */
package com.smart.filemanager.media.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.smart.browser.Analytics;
import com.smart.browser.DownloadPage;
import com.smart.browser.ItemData;
import com.smart.browser.Router;
import com.smart.filemanager.R;

import java.util.List;

public class DownloaderHolder extends BaseHistoryHolder {

    public DownloaderHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.C0, parent, false), false);
    }

    @Override
    public void onInitView(View itemView) {
        super.onInitView(itemView);
    }

    @Override
    public void onBindData(ItemData itemData, int position) {
        super.onBindData(itemData, position);
        // The listeners read getItemData() at click time, so after a rebind they act on the newly
        // bound data.
        bindClickListeners();
    }

    @Override
    public void onBindDataWithPayloads(ItemData itemData, int position, List<Object> payloads) {
        super.onBindDataWithPayloads(itemData, position, payloads);
        // When the same object (by reference) is already bound and a payload list is given, even
        // an empty one, the partial update from super is enough; any other case falls through to a
        // full bind.
        if (boundItem == itemData && payloads != null) {
            return;
        }
        onBindData(itemData, position);
    }

    public final void bindClickListeners() {
        RelativeLayout dlMediaItem = itemView.findViewById(R.id.m6);
        dlMediaItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a DownloadPage can open itself; any other data, including null, sends the
                // user to the browser download screen tagged with portal "file_holder".
                if (getItemData() instanceof DownloadPage) {
                    DownloadPage dp = (DownloadPage) getItemData();
                    dp.openPage();
                } else {
                    Router.getInstance().route("/home/activity/browser_xz").withString("portal", "file_holder").navigate(itemView.getContext());
                }

                // Logged after either branch, so each tap on this area counts once.
                Analytics.trackEvent("/Files/Holder/Downloader");
            }
        });

        RelativeLayout dlSafeBox = itemView.findViewById(R.id.c4);
        dlSafeBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This route does not depend on the bound item, so it behaves the same in every
                // row.
                Router.getInstance().route("/local/activity/safebox").withString("portal", "file_holder").navigate(itemView.getContext());

                Analytics.trackEvent("/files/safe_box/enter_btn");

            }
        });
    }
}
