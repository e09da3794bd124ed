/*
 * Dispatches plugin method calls by name. SDK queries are answered through answer(), which turns
 * both success and failure into a normal channel result, while the novel reader is launched
 * directly. The reg methods register one factory per view type. Each factory opens the view's
 * channel and hands it, with the creation arguments, to a creator. The creator stores them in
 * static ConfigUtils slots before building a FragmentView around an SDK fragment. The slots hold
 * one call and one channel per kind, so the view of a kind that was created last owns them.
 */
package com.zero.flutter_adcontent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.net.api.IApiCallback;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;
import com.bytedance.sdk.nov.core.reader.ReaderLauncher;
import com.zero.flutter_adcontent.page.ConfigUtils;
import com.zero.flutter_adcontent.page.FragmentView;
import com.zero.flutter_adcontent.utils.FADSDramaUtils;
import com.zero.flutter_adcontent.utils.FADSNovelStoryUtils;
import com.zero.flutter_gromore_ads.event.AdEventHandler;

import java.util.HashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Answers the plugin's method channel, hands the event sink to AdEventHandler and registers the platform
 * views. Each view gets its own channel, named after its view type and id.
 */
public class PluginDelegate implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * Dart must create views with these exact type strings; each string also begins the names of
     * its views' channels.
     */
    public static final String DRAMA_VIEW = "flutter_adcontent_view_drama";
    public static final String THEATER_VIEW = "flutter_adcontent_view_theater";
    public static final String VIDEO_VIEW = "flutter_adcontent_view_video";
    public static final String NOVEL_VIEW = "flutter_adcontent_view_novel";

    private final Activity activity;
    private final FlutterPlugin.FlutterPluginBinding bind;

    public PluginDelegate(Activity activity, FlutterPlugin.FlutterPluginBinding bind) {
        this.activity = activity;
        this.bind = bind;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "init":
                // Answers true as soon as DJXSdk.init returns.
                DJXSdk.init(activity.getApplicationContext(), call.argument("siteId"));
                result.success(true);
                break;
            case "requestAllDrama":
                DJXSdk.service().requestAllDrama(call.argument("page"), call.argument("count"),
                        answer(result, FADSDramaUtils::toList, FADSDramaUtils::toErrMap));
                break;
            case "getEpisodesStatus":
                // StandardMessageCodec sends a Dart int as an Integer when it fits in 32 bits and
                // as a Long otherwise, so the id is read through Number; an id of 1 arrives as an
                // Integer and becomes 1L.
                DJXSdk.service().getEpisodesStatus(((Number) call.argument("id")).longValue(), call.argument("freeSet"),
                        answer(result, FADSDramaUtils::toEpisodeStatusList, FADSDramaUtils::toErrMap));
                break;
            case "requestNovelCategories":
                DJXSdk.service().requestNovelCategories(
                        answer(result, FADSNovelStoryUtils::toCategoryList, FADSNovelStoryUtils::toErrMap));
                break;
            case "requestNovelStories":
                DJXSdk.service().requestNovelStories(call.argument("categoryId"), call.argument("page"), call.argument("count"),
                        answer(result, FADSNovelStoryUtils::toList, FADSNovelStoryUtils::toErrMap));
                break;
            case "openNovelReader":
                // The story's fields and the reader settings come in the same arguments; the reader's
                // novel events and Dart's custom ad answers go over this channel.
                ConfigUtils.novelCall = call;
                ConfigUtils.novelChannel = new MethodChannel(bind.getBinaryMessenger(), "flutter_adcontent");
                ReaderLauncher.launch(0, new NovWidgetReaderParams(FADSNovelStoryUtils.fromMap(call.arguments()),
                        ConfigUtils.getNovReaderConfig()));
                // Success is sent right after the launch call, not when the reader closes.
                result.success(true);
                break;
            case "setCustomAdOnShow":
            case "setCustomAdOnReward":
                // ConfigUtils.novelMethodCall gets the result and has to answer it.
                ConfigUtils.novelMethodCall(call, result);
                break;
            default:
                // Dart sees notImplemented as a MissingPluginException.
                result.notImplemented();
        }
    }

    /**
     * Failures are also sent with result.success, as the toErrMap value built from the error's
     * code and message. Dart therefore gets an error value instead of a PlatformException and must
     * tell the two apart by their shape.
     */
    private <T> IApiCallback<T> answer(MethodChannel.Result result, Function<T, Object> toResult,
                                       BiFunction<Integer, String, Object> toErrMap) {
        return new IApiCallback<T>() {
            @Override
            public void onApiSuccess(T data) {
                result.success(toResult.apply(data));
            }

            @Override
            public void onApiFailure(@NonNull DJXError error, T data) {
                result.success(toErrMap.apply(error.code, error.msg));
            }
        };
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // The event sink stays in AdEventHandler from onListen until onCancel closes it.
        AdEventHandler.getInstance().openEventSink(events);
    }

    @Override
    public void onCancel(Object arguments) {
        AdEventHandler.getInstance().closeEventSink();
    }

    public void regDramaView() {
        regView(DRAMA_VIEW, (context, channel, call) -> {
            bindDetail(channel, call);
            return new FragmentView(context, R.layout.activity_detail, R.id.fl_detail_container,
                    DJXSdk.factory().createDramaDetail(((Number) call.argument("id")).longValue(), ConfigUtils.getDetailConfig()));
        });
    }

    public void regTheaterView() {
        regView(THEATER_VIEW, (context, channel, call) -> {
            bindDetail(channel, call);
            return new FragmentView(context, R.layout.activity_teater, R.id.fl_theater_container,
                    DJXSdk.factory().createDramaHome(ConfigUtils.getDetailConfig()));
        });
    }

    public void regVideoView() {
        regView(VIDEO_VIEW, (context, channel, call) -> {
            // The slots are set before getVideoWidget runs, so anything it reads from them belongs
            // to this view.
            ConfigUtils.videoCall = call;
            ConfigUtils.videoChannel = channel;
            return new FragmentView(context, R.layout.view_video, R.id.fl_view_video_container,
                    ConfigUtils.getVideoWidget().getFragment());
        });
    }

    public void regNovelView() {
        regView(NOVEL_VIEW, (context, channel, call) -> {
            ConfigUtils.novelCall = call;
            ConfigUtils.novelChannel = channel;
            // Every call on this view's channel goes to ConfigUtils.novelMethodCall, the handler
            // the plugin channel uses only for the two custom ad calls.
            channel.setMethodCallHandler(ConfigUtils::novelMethodCall);
            NovWidgetHomeParams params = new NovWidgetHomeParams(ConfigUtils.getNovReaderConfig());
            params.setHomeListener((story, extra) -> {
                HashMap<String, Object> map = FADSNovelStoryUtils.toMap(story);
                // Keys from extra override same-named keys taken from the story.
                map.putAll(extra);
                ConfigUtils.sendNovelEvent("onItemClick", map);
            });
            return new FragmentView(context, R.layout.view_novel_story, R.id.fl_view_novel_story_container,
                    DJXSdk.factory().createNovelHome(params));
        });
    }

    /**
     * The drama and theater views share the detail slots, and their channels answer the unlock calls.
     */
    private void bindDetail(MethodChannel channel, MethodCall call) {
        // A second drama or theater view replaces the first one's call and channel here; the slots
        // are filled before the creator calls getDetailConfig.
        ConfigUtils.detailCall = call;
        ConfigUtils.detailChannel = channel;
        channel.setMethodCallHandler(this::onDetailMethodCall);
    }

    /**
     * setUnlock answers with whatever ConfigUtils.setUnlock returns; the two custom ad calls
     * always answer true.
     */
    private void onDetailMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "setUnlock":
                result.success(ConfigUtils.setUnlock(call));
                break;
            case "setCustomAdOnShow":
                ConfigUtils.setCustomAdOnShow(call);
                result.success(true);
                break;
            case "setCustomAdOnReward":
                ConfigUtils.setCustomAdOnReward(call);
                result.success(true);
                break;
            default:
                result.notImplemented();
        }
    }

    private interface ViewCreator {
        PlatformView create(Context context, MethodChannel channel, MethodCall call);
    }

    private void regView(String viewType, ViewCreator creator) {
        bind.getPlatformViewRegistry().registerViewFactory(viewType, new PlatformViewFactory(StandardMessageCodec.INSTANCE) {
            @NonNull
            @Override
            public PlatformView create(@NonNull Context context, int viewId, Object args) {
                // For the view type flutter_adcontent_view_novel and view id 2, the channel is
                // flutter_adcontent_view_novel_2.
                MethodChannel channel = new MethodChannel(bind.getBinaryMessenger(), viewType + "_" + viewId);
                // The creation arguments, already decoded by StandardMessageCodec, are wrapped as
                // a call named create so that creators can read them with call.argument.
                return creator.create(context, channel, new MethodCall("create", args));
            }
        });
    }
}
