/*
 * Drives the shared PlayerManager for one detail feed page. play records the holder and either
 * starts it or marks a pending play; setPlayEnabled pauses, or resumes a pending play, as the page
 * comes and goes. start moves the host's player frame into the holder, plays the first item of its
 * card as a one-item list, writes a history row and shows the seek bar. The listener added in the
 * constructor stays on the shared player until release is called.
 */
package com.smart.shortvideo.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.db.bean.OnlineHistoryItem;
import com.smart.browser.PlayerEventAdapter;
import com.smart.browser.PlayerManager;
import com.smart.browser.VideoViewHolder;
import com.smart.entity.card.SZCard;
import com.smart.entity.card.SZContentCard;
import com.smart.entity.item.SZItem;

import java.util.Collections;
import java.util.List;

/**
 * Plays the page on screen of a detail feed with the app's player, and hands the player's state and
 * progress to the feed page. Playing can be switched off (page left, history tab open); a play asked
 * for meanwhile is kept pending until it is switched on again.
 */
public class DetailFeedController {
    protected final DetailFeedListFragment host;
    protected final PlayerManager player;
    protected final String portal;
    protected VideoViewHolder current;
    protected boolean playEnabled = true;
    /**
     * Set when a play is asked for, or one is paused, while playing is off; start, resume and
     * reset clear it.
     */
    protected boolean pendingPlay;

    private final PlayerEventAdapter playListener = new PlayerEventAdapter() {
        @Override
        public void onStateChanged(int state) {
            // Events of items from other pages sharing the player are dropped, because only the
            // current holder's first item counts.
            if (isPlayingCurrent()) {
                // Handed on after the call that caused it returns, as a player's own callbacks arrive.
                new Handler(Looper.getMainLooper()).post(() -> host.onPlayerEvent(state));
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            if (isPlayingCurrent()) {
                // The page's own progress is updated before the host, which may report a valid
                // watch from the same numbers.
                current.updateProgress(position, duration);
                host.onProgressUpdate(position, duration);
            }
        }
    };

    public DetailFeedController(Context context, DetailFeedListFragment host, PlayerManager player, String portal, String referrer) {
        this.host = host;
        this.player = player;
        this.portal = portal;
        // Registered on the shared player until release removes it.
        player.addPlayListener(playListener);
    }

    /** Makes the holder the one to play; it plays now if playing is allowed, else later. */
    public void play(VideoViewHolder holder) {
        current = holder;
        // Both checks are needed: playEnabled can still be true while the host is paused or
        // hidden, and a page selected then waits as pending.
        if (playEnabled && host.isPageActive()) {
            start();
        } else {
            pendingPlay = true;
        }
    }

    /** Plays the current holder: resumes its paused item or starts it. */
    public void resumePlay() {
        if (current == null) {
            return;
        }
        // The player still holds this holder's item, so it resumes from its position instead of
        // loading the item again.
        if (isPlayingCurrent()) {
            player.resume();
            pendingPlay = false;
        } else {
            start();
        }
    }

    public void setPlayEnabled(boolean enabled) {
        playEnabled = enabled;
        if (!enabled) {
            if (isPlayingCurrent()) {
                player.pause();
                // Only a play paused here becomes pending; if the player holds another item, the
                // pending flag is left as it was.
                pendingPlay = true;
            }
        } else if (pendingPlay && host.isPageActive()) {
            resumePlay();
        }
    }

    /** Stops playing and forgets the current holder. */
    public void reset() {
        if (isPlayingCurrent()) {
            player.stop();
        }
        current = null;
        pendingPlay = false;
    }

    /** Stops playing and stops listening to the player, when the page goes. */
    public void release() {
        reset();
        player.removePlayListener(playListener);
    }

    /** The controller has no use for the page's name. */
    public void setPageName(String pageName) {
    }

    /** The cards the feed holds now. */
    public List<SZCard> getCurrentData() {
        // Empty when the host has no FeedDetailPageAdapter; otherwise the adapter's own list, so
        // later loads show up in it.
        return host.getAdapter() == null ? Collections.<SZCard>emptyList() : host.getAdapter().getData();
    }

    private SZItem getCurrentItem() {
        // Null when no holder is current.
        return current == null ? null : SZContentCard.firstItemOf(current.getItemData());
    }

    private void start() {
        SZItem item = getCurrentItem();
        // Cleared even when the card has no item, so an empty card is not retried on every enable.
        pendingPlay = false;
        if (item == null) {
            return;
        }
        // The frame is moved into this holder before playing, so the player's view always sits in
        // the page being played.
        player.play(null, host.attachPlayerFrame(current), Collections.singletonList(item), item, portal, false);
        // Every start, including a restart of the same item, inserts a history row built from the
        // item.
        DramaDatabase.DaoHolder.instance.getOnlineHistoryDao().insert(OnlineHistoryItem.of(item));
        current.setActive(true);
        host.setSeekBarHidden(false);
    }

    private boolean isPlayingCurrent() {
        SZItem item = getCurrentItem();
        // Compared by reference: the player's item must be this very object, not just an equal
        // one.
        return item != null && player.getPlayItem() == item;
    }
}
