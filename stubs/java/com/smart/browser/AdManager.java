package com.smart.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.downloader.dramvideo.R;

/**
 * Stand-in for the app's ad quota and reward flows (the ad networks are not rebuilt). Float ads
 * are never available. A rewarded ad is a plain placeholder dialog labelled "AD"; closing it (its
 * button or back) grants the reward.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public interface UnlockCallback {
        /** Closed without a reward. */
        void onForbid();

        void onReward();
    }

    public interface RewardCallback {
        void onReward();

        /** The ad closed, after either outcome. */
        void onDismiss();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFloatAd() {
        return false;
    }

    public void markFloatAdShown() {
    }

    /**
     * Asks whether to watch an ad to unlock unlockCount episodes: watching shows the rewarded
     * ad (reward on close), declining calls onForbid.
     */
    public void showUnlockDialog(Activity activity, String dramaId, String title, String cover, int unlockCount, UnlockCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onForbid();
            return;
        }
        boolean[] watch = {false};
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(activity.getString(R.string.player_unlock_message, unlockCount))
                .setPositiveButton(R.string.player_unlock_watch, (d, w) -> watch[0] = true)
                .setNegativeButton(R.string.player_unlock_cancel, null)
                .setOnDismissListener(d -> {
                    if (!watch[0]) {
                        callback.onForbid();
                        return;
                    }
                    showRewardAd(activity, dramaId, title, cover, unlockCount, new RewardCallback() {
                        @Override
                        public void onReward() {
                            callback.onReward();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                })
                .show();
    }

    /** Shows the rewarded ad placeholder; closing it calls onReward, then onDismiss. */
    public void showRewardAd(Activity activity, String itemId, String title, String cover, int unlockCount, RewardCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onDismiss();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.player_ad_label)
                .setPositiveButton(R.string.player_ad_close, null)
                .setOnDismissListener((DialogInterface d) -> {
                    callback.onReward();
                    callback.onDismiss();
                })
                .show();
    }
}
