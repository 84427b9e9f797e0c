/*
 * A process-wide singleton that stores the ids of clicked guide entries as one string set under
 * KEY_CLICKED, in the private "guide_content" preferences.
 */
package com.smart.browser.main.contentguide

import android.content.Context
import com.smart.browser.AppContext
import com.smart.browser.GuideEntity

/** Local cache of guide entries' state: the ids of the entries acted on, kept in SharedPreferences. */
class GuideContentCache private constructor() {

    fun updateEntity(entity: GuideEntity) {
        // The set from getStringSet must not be changed in place, so a copy is edited and written
        // back whole; a missing key starts from an empty set.
        val ids = HashSet(prefs().getStringSet(KEY_CLICKED, emptySet()) ?: emptySet())
        if (entity.isClicked) ids.add(entity.id) else ids.remove(entity.id)
        prefs().edit().putStringSet(KEY_CLICKED, ids).apply()
    }

    fun isClicked(id: String): Boolean = prefs().getStringSet(KEY_CLICKED, emptySet())?.contains(id) == true

    private fun prefs() = AppContext.getContext().getSharedPreferences("guide_content", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_CLICKED = "clicked_ids"
        private val instance = GuideContentCache()

        @JvmStatic
        fun getInstance(): GuideContentCache = instance
    }
}
