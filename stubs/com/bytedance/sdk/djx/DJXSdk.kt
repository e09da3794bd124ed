// Stand-in for the content SDK's entry point: its start, its widget factory and its drama and novel
// service, which answer from the content service stand-in.
package com.bytedance.sdk.djx

import android.content.Context
import com.bytedance.sdk.djx.core.DevInfo
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.net.ContentService
import com.bytedance.sdk.djx.net.api.IApiCallback
import com.bytedance.sdk.djx.proguard2.api.relay
import com.bytedance.sdk.djx.proguard2.home.NovHomeFragment
import com.bytedance.sdk.djx.proguard2.init.NovInitializer
import com.bytedance.sdk.djx.proguard2.novel.NovBookData
import com.bytedance.sdk.djx.proguard2.novel.publish
import com.bytedance.sdk.djx.utils.HostContext
import com.bytedance.sdk.nov.api.model.NovCategory
import com.bytedance.sdk.nov.api.model.NovStory
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams
import com.nativekv.NativeKV

object DJXSdk {
    private var app: Context? = null

    /** Starts the SDK once per application. */
    @JvmStatic
    fun init(context: Context, siteId: String?) {
        if (app === context.applicationContext) return
        app = context.applicationContext
        HostContext.setContext(context.applicationContext)
        NativeKV.initialize(context)
        DevInfo.sSiteId = siteId
        DevInfo.setPrivacyController(object : IDJXPrivacyController() {})
        NovInitializer.init()
    }

    @JvmStatic
    fun factory() = DJXWidgetFactory

    @JvmStatic
    fun service() = DJXService
}

object DJXWidgetFactory {
    fun createDramaDetail(dramaId: Long, config: DJXDramaDetailConfig?) = DramaDetailWidget(dramaId, config)
    fun createDramaHome(config: DJXDramaDetailConfig?) = DramaHomeWidget(config)
    fun createNovelHome(params: NovWidgetHomeParams) = NovHomeFragment(params)
}

object DJXService {
    fun requestAllDrama(page: Int, count: Int, callback: IApiCallback<List<DJXDrama>>) =
        ContentService.requestDramas(page, count, callback)

    fun requestDrama(id: Long, callback: IApiCallback<DJXDrama>) = ContentService.requestDrama(id, callback)

    fun getEpisodesStatus(id: Long, freeSet: Int, callback: IApiCallback<List<DJXEpisodeStatus>>) =
        ContentService.requestDrama(id, relay(callback) { drama -> (1..drama.total).map { DJXEpisodeStatus(it, isLocked(drama, freeSet, it)) } })

    /** Episodes past the free ones (the drama's own count when [freeSet] is negative) and the unlocked ones are locked. */
    fun isLocked(drama: DJXDrama, freeSet: Int, index: Int) = index > unlockedCount(drama, freeSet)

    fun unlockedCount(drama: DJXDrama, freeSet: Int) = maxOf(if (freeSet >= 0) freeSet else drama.freeSet, drama.unlockIndex)

    fun requestNovelCategories(callback: IApiCallback<List<NovCategory>>) = ContentService.requestCategories(callback)

    fun requestNovelStories(categoryId: Int, page: Int, count: Int, callback: IApiCallback<List<NovStory>>) =
        ContentService.requestStories(categoryId, page, count, relay(callback) { books -> books.map(NovBookData::parse).publish() })
}
