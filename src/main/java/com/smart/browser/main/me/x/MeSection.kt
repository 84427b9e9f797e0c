/*
 * A closed set of two row kinds, so a when over a MeSection can cover both without an else branch.
 */
package com.smart.browser.main.me.x

import com.dorvotia.dramavideo.bean.DramaItem
import com.smart.browser.RankingDramaItem

/** Sections of the "Me" tab: a titled row of dramas, or a titled ranking row. */
sealed class MeSection {
    class DramaSection(val title: CharSequence, val items: List<DramaItem>) : MeSection()

    class RankingSection(val title: CharSequence, val items: List<RankingDramaItem>) : MeSection()
}
