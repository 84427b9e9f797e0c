/*
 * Robolectric checks that collect, like and history rows written for a DramaItem built from JSON
 * are read back by drama id through the shared DramaDatabase.DaoHolder.instance. The second case
 * shows that constructing a DramaItem for a drama that already has a stored history row takes its
 * unlock count from that row instead of from locked_from.
 */
package com.dorvotia.dramavideo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.smart.browser.DramaHistoryFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DramaDatabaseTest {

    /**
     * Every item built here has locked_from 4, so with no stored history row its unlockEpisodeNum
     * is 3: episodes 1 to 3 are open.
     */
    static DramaItem drama(String id, String title) throws Exception {
        return new DramaItem(new JSONObject().put("drama_id", id).put("title", title).put("type", "drama").put("locked_from", 4));
    }

    @Test
    public void collectLikeAndWatchAreReadBackByDramaId() throws Exception {
        DramaDatabase.DaoHolder db = DramaDatabase.DaoHolder.instance;
        DramaItem item = drama("d1", "First");
        db.getCollectDao().insert(DramaHistoryFactory.collectItem(item));
        db.getLikeDao().insert(DramaHistoryFactory.likeItem(item));
        db.getHistoryDao().insert(DramaHistoryFactory.historyItem(item, "v3"));

        assertTrue(db.getCollectDao().exists("d1"));
        assertTrue(db.getLikeDao().exists("d1"));
        assertFalse(db.getCollectDao().exists("d2"));
        assertEquals("v3", db.getHistoryDao().getLastVideoId("d1"));
        assertEquals("First", db.getHistoryDao().getAll().get(0).getDramaItem().title);

        // Deleting by drama id removes the row, so exists turns false for the same id.
        db.getCollectDao().delete("d1");
        assertFalse(db.getCollectDao().exists("d1"));
    }

    @Test
    public void unlockCountComesFromTheStoredHistoryRow() throws Exception {
        DramaItem watched = drama("d7", "Seven");
        assertEquals(3, watched.unlockEpisodeNum); // locked from episode 4
        watched.unlockEpisodeNum = 8;
        DramaDatabase.DaoHolder.instance.getHistoryDao().insert(DramaHistoryFactory.historyItem(watched, "v1"));

        // d7 now reads 8 from the history row just inserted, while d8, which has no row, keeps the
        // 3 derived from locked_from 4.
        assertEquals(8, drama("d7", "Seven").unlockEpisodeNum);
        assertEquals(3, drama("d8", "Eight").unlockEpisodeNum);
    }
}
