/*
 * Keeps acted-on entry ids in an in-memory set guarded by the instance lock; isClicked falls back
 * to GuideContentCache for ids not held here.
 */
package com.smart.browser.main.contentguide

import com.smart.browser.GuideEntity

/**
 * Source of the guide entries' state: remembers the entries acted on (clicked, or their drama
 * watched) so they are not offered again; what it does not hold in memory it reads from the cache.
 */
class GuideContentManager private constructor() {
    private val clickedIds = HashSet<String>()

    @Synchronized
    fun updateEntity(entity: GuideEntity) {
        // Only memory changes here: an id removed here still counts as clicked while the cache
        // holds it.
        if (entity.isClicked) clickedIds.add(entity.id) else clickedIds.remove(entity.id)
    }

    @Synchronized
    fun markWatched(id: String?) {
        // A null id is ignored.
        if (id != null) clickedIds.add(id)
    }

    @Synchronized
    fun isClicked(id: String): Boolean = clickedIds.contains(id) || GuideContentCache.getInstance().isClicked(id)

    companion object {
        private val instance = GuideContentManager()

        @JvmStatic
        fun getInstance(): GuideContentManager = instance
    }
}
