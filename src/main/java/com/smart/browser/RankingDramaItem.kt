package com.smart.browser

/** One drama of a ranking row, with its popularity. */
data class RankingDramaItem(
    val id: String,
    val dramaId: String?,
    val title: String,
    val cover: String?,
    val popularity: Long,
    val sourceId: String?,
    val sourceName: String?,
    val videoIds: List<String>?,
    val videoNum: Int,
    val description: String?,
    val lang: String?,
)
