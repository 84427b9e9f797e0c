/*
 * Adapts a list of GuideEntity to the banner library's BannerAdapter, which asks for a
 * GuideViewItemHolder per page and then binds each page's title, cover and click to the entity at
 * that position.
 */
package com.smart.browser.main.contentguide

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.martrix.shorts.alsavex.R
import com.smart.browser.GuideEntity
import com.youth.banner.adapter.BannerAdapter

/** Pages of the guide banner: each shows its entity's cover and title; a tap goes to the listener. */
class GuideBannerAdapter(entities: List<GuideEntity>, private val listener: OnItemClickListener) :
    BannerAdapter<GuideEntity, GuideViewItemHolder>(entities) {

    interface OnItemClickListener {
        fun onItemClick(context: Context, entity: GuideEntity)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): GuideViewItemHolder {
        // attachToRoot is false because the banner's pager adds the page view itself.
        return GuideViewItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.guide_banner_item, parent, false))
    }

    override fun onBindView(holder: GuideViewItemHolder, data: GuideEntity, position: Int, size: Int) {
        holder.title.text = data.title
        // The R.color.f_ placeholder shows until the cover URL loads into the page's ImageView.
        Glide.with(holder.itemView).load(data.coverUrl).placeholder(R.color.f_).into(holder.cover)
        // The click listener is set again on every bind, so a recycled page always reports the
        // entity it shows now, with the tapped view's context.
        holder.itemView.setOnClickListener { listener.onItemClick(it.context, data) }
    }
}
