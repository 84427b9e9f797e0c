/*
 * Looks up the cover and title views once, when the holder is built, so each bind reads the fields
 * without searching the layout.
 */
package com.smart.browser.main.contentguide

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.martrix.shorts.alsavex.R

/** One banner page of the guide dialog: cover, title, and the inline video host R.id.ayo. */
class GuideViewItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cover: ImageView = itemView.findViewById(R.id.guide_item_cover)
    val title: TextView = itemView.findViewById(R.id.guide_item_title)
}
