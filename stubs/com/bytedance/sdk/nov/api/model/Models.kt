// Stand-ins for the novel SDK's models.
package com.bytedance.sdk.nov.api.model

data class NovCategory(val id: Int, val name: String?, val level: Int = 1, val children: List<NovCategory>? = null)

class NovStory(
    val id: Int,
    val title: String?,
    val desc: String?,
    val content: String?,
    val author: String?,
    val coverImage: String?,
    val imageType: Int,
    val categoryId: Int,
    val categoryName: String?,
    val total: Int,
    val createTime: Long,
    val index: Int,
    val progress: Float,
    val statsCount: Int,
    val isFavorite: Boolean,
    val favoriteTime: String?,
    val actionTime: Long
)

class NovChapter(val index: String, val name: String, val count: Int)

/** A reader page: its chapter and its position in the chapter. */
class NovPage(val chapterId: String, val chapterName: String, val index: Int)
