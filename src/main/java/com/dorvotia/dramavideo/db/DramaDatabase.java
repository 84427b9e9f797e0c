/*
 * Defines the Room database over five entity tables and hands out its four DAOs through one shared
 * holder. Every getter on DaoHolder.instance goes through the synchronized db(). That method
 * builds the database on first use and builds it again whenever AppContext returns a different
 * Context object than the one it was opened with. Callers should therefore fetch a DAO each time
 * they need one rather than keep it across Context changes.
 */
package com.dorvotia.dramavideo.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorvotia.dramavideo.db.bean.CollectItem;
import com.dorvotia.dramavideo.db.bean.HistoryItem;
import com.dorvotia.dramavideo.db.bean.LikeItem;
import com.dorvotia.dramavideo.db.bean.OnlineHistoryItem;
import com.dorvotia.dramavideo.db.bean.SearchHistory;
import com.smart.browser.AppContext;
import com.smart.browser.CollectDao;
import com.smart.browser.DramaFavoriteDao;

/**
 * The app's Room database: collected, liked and watched dramas, and the online items played. Reached through
 * DaoHolder.instance, which opens it lazily from AppContext.getContext().
 */
@Database(entities = {CollectItem.class, HistoryItem.class, LikeItem.class, SearchHistory.class, OnlineHistoryItem.class}, version = 1, exportSchema = false)
public abstract class DramaDatabase extends RoomDatabase {

    public abstract CollectDao collectDao();

    public abstract DramaFavoriteDao likeDao();

    public abstract HistoryDao historyDao();

    public abstract OnlineHistoryDao onlineHistoryDao();

    // Process-wide owner of the open database; db() is synchronized so two threads calling getters
    // at once cannot both build a Room instance.
    public static final class DaoHolder {
        public static final DaoHolder instance = new DaoHolder();

        private DramaDatabase database;
        /**
         * Compared by identity, not equals, against AppContext.getContext() on every call.
         */
        private Context openedWith;

        private synchronized DramaDatabase db() {
            Context context = AppContext.getContext();
            // A new application Context (a new process, or a new test) gets its own database.
            if (database == null || openedWith != context) {
                // The file name is fixed, so a rebuild for a new Context opens the same file on
                // disk.
                database = Room.databaseBuilder(context, DramaDatabase.class, "drama_video.db")
                        // PlayHistoryRepo reads the history table from the DramaItem constructor,
                        // which may run on the main thread.
                        .allowMainThreadQueries()
                        .build();
                // Recorded after the build, so the next call with the same Context reuses this
                // instance.
                openedWith = context;
            }
            return database;
        }

        public CollectDao getCollectDao() {
            return db().collectDao();
        }

        public DramaFavoriteDao getLikeDao() {
            return db().likeDao();
        }

        public HistoryDao getHistoryDao() {
            return db().historyDao();
        }

        public OnlineHistoryDao getOnlineHistoryDao() {
            return db().onlineHistoryDao();
        }
    }
}
