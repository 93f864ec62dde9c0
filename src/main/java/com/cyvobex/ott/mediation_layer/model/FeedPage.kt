/*
 * One page of feed entries together with the total item count and page count.
 */
package com.cyvobex.ott.mediation_layer.model

class FeedPage(val items: List<FeedEntry>, val totalCount: Int, val pagesCount: Int)
