/*
 * Holds static state shared between the Flutter side and the content SDK: a channel and the last
 * MethodCall for each of the drama detail, video and novel screens, plus the callbacks the SDK
 * hands over during unlock and custom-ad flows. The getters build an SDK config or widget from the
 * stored call's arguments and attach listeners that send SDK events back over the matching
 * channel. The set methods take Dart's replies and pass them into the saved callbacks. Each getter
 * returns null while its call field is null, and events are dropped while the matching channel is
 * null. Because every field is static, all screens of one kind share one set.
 */
package com.zero.flutter_adcontent.page;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.zero.flutter_adcontent.utils.AdEventUtils;
import com.zero.flutter_adcontent.utils.FADSDramaUtils;
import com.zero.flutter_adcontent.utils.FADSNovelStoryUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

public class ConfigUtils {

    private final static String TAG = ConfigUtils.class.getSimpleName();

    /**
     * Target of sendEvent and sendDramaEvent; while it is null, every drama detail event and
     * unlock event is dropped.
     */
    public static MethodChannel detailChannel;
    /**
     * Source of every detail option; getDetailConfig returns null while this is null, and
     * createDramaDetailConfig reads it without a check.
     */
    public static MethodCall detailCall;

    /**
     * Target of sendVideoEvent, used by the draw listener.
     */
    public static MethodChannel videoChannel;
    /**
     * Source of the video widget options; getVideoWidget returns null while this is null.
     */
    public static MethodCall videoCall;

    /**
     * Target of sendNovelEvent for the reader's unlock and custom-ad events.
     */
    public static MethodChannel novelChannel;
    /**
     * Source of the reader options; getNovReaderConfig logs an error and returns null while this
     * is null.
     */
    public static MethodCall novelCall;

    /**
     * Replaced at the start of each drama unlock flow, so setUnlock always answers the most recent
     * flow.
     */
    public static IDJXDramaUnlockListener.UnlockCallback unlockCallback;
    /**
     * Saved by showCustomAd so that Dart's show and reward replies reach the SDK.
     */
    public static IDJXDramaUnlockListener.CustomAdCallback customAdCallback;

    /**
     * Builds the listener-bearing config first and then applies the display flags read from
     * detailCall. Each flag is passed as the raw argument value, so a key the call lacks hands
     * null to its setter.
     */
    public static DJXDramaDetailConfig getDetailConfig() {
        if (detailCall == null) {
            return null;
        }
        //剧集详情配置
        DJXDramaDetailConfig dramaDetailConfig = createDramaDetailConfig();
        //是否隐藏顶部剧集信息
        dramaDetailConfig.hideTopInfo(detailCall.argument("hideTopInfo"));
        //设置顶部信息距离顶部的偏移
        dramaDetailConfig.setTopOffset(detailCall.argument("setTopOffset"));
        //是否隐藏底部剧集信息
        dramaDetailConfig.hideBottomInfo(detailCall.argument("hideBottomInfo"));
        //设置底部信息距离底部的偏移
        dramaDetailConfig.setBottomOffset(detailCall.argument("setBottomOffset"));
        //隐藏剧集底部奖励激励弹窗
        dramaDetailConfig.hideRewardDialog(detailCall.argument("hideRewardDialog"));
        //隐藏更多弹窗入口
        dramaDetailConfig.hideMore(detailCall.argument("hideMore"));
        //是否关闭非wifi情况下继续播放toast
        dramaDetailConfig.hideCellularToast(detailCall.argument("hideCellularToast"));
        //是否隐藏返回按钮
        dramaDetailConfig.hideBack(detailCall.argument("hideBack"), null);
        //是否隐藏点赞按钮
        dramaDetailConfig.hideLikeButton(detailCall.argument("hideLikeButton"));
        //是否隐藏收藏按钮
        dramaDetailConfig.hideFavorButton(detailCall.argument("hideFavorButton"));
        return dramaDetailConfig;
    }

    /**
     * Requires detailCall to be non-null. A value that Dart does not send keeps its default.
     */
    public static DJXDramaDetailConfig createDramaDetailConfig() {
        // Defaults used when Dart omits the values. For example, arguments with unlockCount 3 and
        // no detailFree give unlockCount 3 and detailFree -1. The null for detailFree cannot unbox
        // to int, so it throws inside the try and is only logged.
        int detailFree = -1;
        int unlockCount = 1;
        try {
            // Checked first because a null result cannot be unboxed into the int.
            if (detailCall.argument("unlockCount") != null) unlockCount = detailCall.argument("unlockCount");
            detailFree = detailCall.argument("detailFree");
        } catch (Exception e) {
            Log.w("FlutterAdcontentPlugin", "createDramaDetailConfig detailFree is null");
        }
        // This read is outside the try, as is unlockAdMode below, so both keys must be present or
        // the exception leaves this method.
        boolean hideRewardDialog = detailCall.argument("hideRewardDialog");
        //剧集解锁广告模式
        int unlockAdMod = detailCall.argument("unlockAdMode");
        // Only 0 selects the common mode; any other value, such as 1, selects the specific mode.
        DJXDramaUnlockAdMode mode = unlockAdMod == 0 ? DJXDramaUnlockAdMode.MODE_COMMON : DJXDramaUnlockAdMode.MODE_SPECIFIC;

        IDJXAdListener idjxAdListener = AdEventUtils.getIDJXAdListener(TAG);
        // Copied into an effectively final local so the anonymous unlock listener can capture it.
        int finalUnlockCount = unlockCount;
        DJXDramaDetailConfig djxDramaDetailConfig = DJXDramaDetailConfig.obtain(mode, detailFree, new IDJXDramaUnlockListener() {
            @Override
            public void unlockFlowStart(DJXDrama drama, UnlockCallback unlockCallback, Map<String, ?> map) {
                // Saved before the event goes out so that a setUnlock sent by Dart in reply finds
                // the callback.
                ConfigUtils.unlockCallback = unlockCallback;
                sendEvent("unlockFlowStart", FADSDramaUtils.toMap(drama));
                // When the reward dialog is shown, the unlock is confirmed at once with the
                // configured count and without a reply from Dart. When it is hidden, the flow
                // waits for Dart to call setUnlock.
                if (!hideRewardDialog) {
                    unlockCallback.onConfirm(genUnlockInfo(drama.id, finalUnlockCount, false));
                }
            }

            @Override
            public void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errorStatus, Map<String, ?> map) {
                // A null status is reported as code 200 with a fixed message; otherwise the code
                // is the enum ordinal and the message is the constant's name.
                sendEvent("unlockFlowEnd", errorStatus == null
                        ? FADSDramaUtils.toErrMap(200, "正常解锁")
                        : FADSDramaUtils.toErrMap(errorStatus.ordinal(), errorStatus.name()));
            }

            @Override
            public void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
                // Kept for setCustomAdOnShow and setCustomAdOnReward, which report Dart's custom
                // ad back to the SDK.
                ConfigUtils.customAdCallback = callback;
                sendEvent("showCustomAd", FADSDramaUtils.toMap(drama));
            }
        });
        // Playback, seek, duration, close and request-failure events go to Dart over the detail
        // channel. The request start, request success, drama switch, gallery, reward dialog and
        // dialog action callbacks only call the superclass and send nothing.
        return djxDramaDetailConfig.listener(new IDJXDramaListener() {
            /**
             * sdk拖动进度条或者通过seekTo(long) 修改进度后回调
             */
            @Override
            public void onDJXSeekTo(int index, long duration) {
                super.onDJXSeekTo(index, duration);
                // Only the duration is sent; the index is not passed to Dart.
                sendEvent("onSeekTo", duration);
            }

            /**
             * 时长变化回调
             */
            @Override
            public void onDurationChange(long adDuration) {
                super.onDurationChange(adDuration);
                sendEvent("onDurationChange", adDuration);
            }

            /**
             * 切换页面
             *
             * @param index     position
             * @param extraData 透传参数
             */
            @Override
            public void onDJXPageChange(int index, Map<String, Object> extraData) {
                super.onDJXPageChange(index, extraData);
                // Sends the SDK's extra data, converted by FADSDramaUtils, rather than the page
                // index.
                sendDramaEvent("onDJXPageChange", extraData);
            }

            /**
             * 开始播放
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDJXVideoPlay(Map<String, Object> extraData) {
                super.onDJXVideoPlay(extraData);
                sendDramaEvent("onDJXVideoPlay", extraData);
            }

            /**
             * 暂停播放
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDJXVideoPause(Map<String, Object> extraData) {
                super.onDJXVideoPause(extraData);
                sendDramaEvent("onDJXVideoPause", extraData);
            }

            /**
             * 恢复播放
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDJXVideoContinue(Map<String, Object> extraData) {
                super.onDJXVideoContinue(extraData);
                sendDramaEvent("onDJXVideoContinue", extraData);
            }

            /**
             * 分集结束
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDJXVideoCompletion(Map<String, Object> extraData) {
                super.onDJXVideoCompletion(extraData);
                sendDramaEvent("onDJXVideoCompletion", extraData);
            }

            /**
             * 剧集结束
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDJXVideoOver(Map<String, Object> extraData) {
                super.onDJXVideoOver(extraData);
                sendDramaEvent("onDJXVideoOver", extraData);
            }

            /**
             * 关闭视频
             */
            @Override
            public void onDJXClose() {
                super.onDJXClose();
                // Dart receives this as onVideoClose with no arguments, the same name the video
                // draw listener uses.
                sendEvent("onVideoClose", null);
            }

            /**
             * 开始请求
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDJXRequestStart(Map<String, Object> extraData) {
                super.onDJXRequestStart(extraData);
            }

            /**
             * 请求失败
             *
             * @param code      错误码
             * @param msg       错误描述
             * @param extraData 透传
             */
            @Override
            public void onDJXRequestFail(int code, String msg, Map<String, Object> extraData) {
                super.onDJXRequestFail(code, msg, extraData);
                Log.w(TAG, "onDJXRequestFail code:" + code + " msg:" + msg);
                // Request failures reach Dart as onError, carrying the SDK's code and message.
                sendEvent("onError", FADSDramaUtils.toErrMap(code, msg));
            }

            /**
             * 请求成功
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDJXRequestSuccess(List<Map<String, Object>> extraData) {
                super.onDJXRequestSuccess(extraData);
            }

            /**
             * 剧集切换
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDramaSwitch(Map<String, Object> extraData) {
                super.onDramaSwitch(extraData);
            }

            /**
             * 剧集列表展示
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDramaGalleryShow(Map<String, Object> extraData) {
                super.onDramaGalleryShow(extraData);
            }

            /**
             * 剧集列表点击
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDramaGalleryClick(Map<String, Object> extraData) {
                super.onDramaGalleryClick(extraData);
            }

            /**
             * 奖励弹窗展示
             *
             * @param extraData 透传参数
             */
            @Override
            public void onRewardDialogShow(Map<String, Object> extraData) {
                super.onRewardDialogShow(extraData);
            }

            /**
             * 奖励弹窗互动
             *
             * @param action    弹窗操作
             * @param extraData 透传
             */
            @Override
            public void onUnlockDialogAction(String action, Map<String, Object> extraData) {
                super.onUnlockDialogAction(action, extraData);
            }
        })
                .adListener(idjxAdListener);
    }

    /**
     * Every unlock built here is by ad, with a fixed unlock id string, the flag after the method
     * set to false and the default unlock type. Only the drama id, episode count and cancel flag
     * vary.
     */
    public static DJXDramaUnlockInfo genUnlockInfo(long id, int unlockCount, boolean cancel) {
        return new DJXDramaUnlockInfo(
                id, unlockCount, DJXDramaUnlockMethod.METHOD_AD,
                false, "unlockId", cancel, DJXUnlockModeType.UNLOCKTYPE_DEFAULT
        );
    }


    /**
     * 设置解锁
     */
    public static boolean setUnlock(MethodCall call) {
        // With Flutter's standard codec, integers beyond 32 bits arrive as Long, so the id is read
        // as a Number. A missing id, lockSet or cancel throws.
        long id = ((Number) call.argument("id")).longValue();
        // lockSet becomes the unlock count; for example, id 42, lockSet 2 and cancel false confirm
        // two episodes of drama 42.
        int lockSet = call.argument("lockSet");
        boolean cancel = call.argument("cancel");
        DJXDramaUnlockInfo info = genUnlockInfo(id, lockSet, cancel);
        if (unlockCallback != null) {
            unlockCallback.onConfirm(info);
        }
        // Returns the cancel flag the caller sent, not whether an unlock flow was waiting. With no
        // saved callback, the info is built and nothing is confirmed.
        return cancel;
    }

    /**
     * 完成 show CustomAd
     *
     * @param call param
     */
    public static void setCustomAdOnShow(MethodCall call) {
        // The whole argument is the string reported to the SDK; a null argument or no saved
        // callback makes this do nothing.
        String result = call.arguments();
        if (customAdCallback != null && result != null) {
            customAdCallback.onShow(result);
        }
    }

    /**
     * 回传 CustomAd 激励结果
     *
     * @param call param
     */
    public static void setCustomAdOnReward(MethodCall call) {
        // verify must be present; extraData is read without a check and wrapped as is in the
        // reward result.
        boolean verify = call.argument("verify");
        Map<String, Object> extraData = call.argument("extraData");
        if (customAdCallback != null) {
            customAdCallback.onRewardVerify(new DJXRewardAdResult(verify, extraData));
        }
    }

    /**
     * Every detail screen event goes through here, and the method name becomes the method Dart
     * receives.
     */
    public static void sendEvent(@NonNull String method, Object params) {
        if (detailChannel != null) {
            detailChannel.invokeMethod(method, params);
        }
    }

    /**
     * Converts the SDK's map through FADSDramaUtils before sending it on the detail channel.
     */
    public static void sendDramaEvent(String method, Map<String, Object> map) {
        sendEvent(method, FADSDramaUtils.toMap(map));
    }

    /**
     * Counterpart of sendEvent for the video screen, and also dropped while videoChannel is null.
     */
    public static void sendVideoEvent(String method, Object params) {
        if (videoChannel != null) {
            videoChannel.invokeMethod(method, params);
        }
    }

    /**
     * Counterpart of sendEvent for the novel reader.
     */
    public static void sendNovelEvent(String method, Object map) {
        if (novelChannel != null) {
            novelChannel.invokeMethod(method, map);
        }
    }

    /**
     * Returns null until videoCall is set. All ten arguments are read into primitives, so each key
     * must be present for either branch.
     */
    public static IDPWidget getVideoWidget() {
        if (videoCall == null) {
            return null;
        }
        //频道类型
        final int channelType = videoCall.argument("channelType");
        //内容类型
        final int contentType = videoCall.argument("contentType");
        //所需要展示的组件类型
        final int style = videoCall.argument("style");
        //底部内容的偏移量
        final int bottomOffset = videoCall.argument("bottomOffset");
        //横版样式标题栏topMargin
        final int titleTopMargin = videoCall.argument("titleTopMargin");
        //是否隐藏频道名称
        final boolean hideChannelName = videoCall.argument("hideChannelName");
        //是否隐藏关闭按钮
        final boolean hideClose = videoCall.argument("hideClose");
        //是否隐藏关注按钮
        final boolean hideFollow = videoCall.argument("hideFollow");
        //是否显示滑动引导
        final boolean showGuide = videoCall.argument("showGuide");
        //是否开启下拉刷新
        final boolean enableRefresh = videoCall.argument("enableRefresh");

        IDPAdListener idpAdListener = AdEventUtils.getIDPAdListener(TAG);
        IDPDrawListener idpDrawListener = getDPDrawListener();

        IDPWidget widget;
        // Styles 3 and 4 build a two-column widget from grid params that use only enableRefresh
        // and the ad listener. Channel type, content type, offsets and the hide and guide flags
        // apply only to the draw widget that any other style, such as 1, produces.
        if (style == 3 || style == 4) {
            //双列列表样式：3为宫格，4为双列信息流
            DPWidgetGridParams params = DPWidgetGridParams.obtain()
                    .cardStyle(2)
                    //是否开启下拉刷新
                    .enableRefresh(enableRefresh)
                    .adListener(idpAdListener)
                    .listener(new IDPGridListener() {
                        @Override
                        public void onDPRefreshFinish() {
                            super.onDPRefreshFinish();
                        }

                        @Override
                        public void onDPGridItemClick(Map<String, Object> map) {
                            super.onDPGridItemClick(map);
                            // Grid clicks are only logged; the grid styles send no events to Dart.
                            String msg = "onDPGridItemClick msg:" + map.toString();
                            Log.d(TAG, msg);
                        }

                        @Override
                        public void onDPClientShow(Map<String, Object> data) {
                            super.onDPClientShow(data);
                        }
                    });

            IDPWidgetFactory widgetFactory = DPSdk.factory();
            // 3 yields a grid widget and 4 a double-column feed, both from the same params.
            widget = style == 3 ? widgetFactory.createGrid(params) : widgetFactory.createDoubleFeed(params);
        } else {
            DPWidgetDrawParams params = DPWidgetDrawParams.obtain()
                    .drawChannelType(channelType)
                    .drawContentType(contentType)
                    .hideClose(hideClose, null)
                    .hideChannelName(hideChannelName)
                    .hideFollow(hideFollow)
                    .bottomOffset(bottomOffset)
                    //横版样式标题栏topMargin
                    .titleTopMargin(titleTopMargin)
                    //滑动引导
                    .showGuide(showGuide)
                    .enableRefresh(enableRefresh)
                    .adListener(idpAdListener)
                    .listener(idpDrawListener);
            widget = DPSdk.factory().createDraw(params);
        }
        return widget;
    }

    /**
     * Builds a new draw listener on each call that forwards player events over videoChannel. Page
     * changes send only the index, and play, pause, continue, completion and over send no
     * arguments.
     */
    private static IDPDrawListener getDPDrawListener() {
        return new IDPDrawListener() {
            /**
             * 下拉刷新完成
             */
            @Override
            public void onDPRefreshFinish() {
                super.onDPRefreshFinish();
            }

            /**
             * 修改播放进度后回调
             */
            @Override
            public void onDPSeekTo(int index, long duration) {
                super.onDPSeekTo(index, duration);
                // Only the new position is sent; the index is dropped.
                sendVideoEvent("onSeekTo", duration);
            }

            /**
             * 切换页面
             *
             * @param index     position
             * @param extraData 透传参数
             */
            @Override
            public void onDPPageChange(int index, Map<String, Object> extraData) {
                super.onDPPageChange(index, extraData);
                sendVideoEvent("onDPPageChange", index);
            }

            /**
             * 开始播放
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDPVideoPlay(Map<String, Object> extraData) {
                super.onDPVideoPlay(extraData);
                sendVideoEvent("onDPVideoPlay", null);
            }

            /**
             * 暂停播放
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDPVideoPause(Map<String, Object> extraData) {
                super.onDPVideoPause(extraData);
                sendVideoEvent("onDPVideoPause", null);
            }

            /**
             * 恢复播放
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDPVideoContinue(Map<String, Object> extraData) {
                super.onDPVideoContinue(extraData);
                sendVideoEvent("onDPVideoContinue", null);
            }

            /**
             * 视频播放完成
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDPVideoCompletion(Map<String, Object> extraData) {
                super.onDPVideoCompletion(extraData);
                sendVideoEvent("onDPVideoCompletion", null);
            }

            /**
             * 视频播放结束
             *
             * @param extraData 透传参数
             */
            @Override
            public void onDPVideoOver(Map<String, Object> extraData) {
                super.onDPVideoOver(extraData);
                sendVideoEvent("onDPVideoOver", null);
            }

            /**
             * 关闭视频
             */
            @Override
            public void onDPClose() {
                super.onDPClose();
                sendVideoEvent("onVideoClose", null);
            }

            /**
             * 时长变化回调
             */
            @Override
            public void onDurationChange(long adDuration) {
                super.onDurationChange(adDuration);
                // Same event name as the detail listener, so Dart tells them apart only by the
                // channel.
                sendVideoEvent("onDurationChange", adDuration);
            }
        };
    }


    /**
     * Reads every option before building anything, so each of the five integer keys must be
     * present. rewardCodeId alone may be missing or empty.
     */
    public static NovReaderConfig getNovReaderConfig() {
        if (novelCall == null) {
            Log.e(TAG, "getNovReaderConfig: novelCall is null");
            return null;
        }
        //激励解锁模式
        int rewardAdMode = novelCall.argument("rewardAdMode");
        //激励视频广告代码位id
        String rewardCodeId = novelCall.argument("rewardCodeId");
        //默认翻页方式
        int defaultPageTurnMode = novelCall.argument("pageTurnMode");
        //默认文字大小
        int defaultTextSize = novelCall.argument("defaultTextSize");
        //结尾页推荐卡片样式
        int endPageCardStyle = novelCall.argument("endPageCardStyle");
        //结尾页推荐数量
        int endPageRecSize = novelCall.argument("endPageRecSize");


        IDJXAdListener idjxAdListener = AdEventUtils.getIDJXAdListener(TAG);
        NovReaderConfig novReaderConfig = new NovReaderConfig();
        // The integers are used as enum ordinals. For example, rewardAdMode 0 picks the first
        // NovRewardAdMode constant, and a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        novReaderConfig.setRewardAdMode(NovReaderConfig.NovRewardAdMode.values()[rewardAdMode]);
        novReaderConfig.setDefaultPageTurnMode(NovReaderConfig.NovPageTurnMode.values()[defaultPageTurnMode]);
        novReaderConfig.setDefaultTextSize(defaultTextSize);
        novReaderConfig.setEndPageCardStyle(NovReaderConfig.NovEndPageCardStyle.values()[endPageCardStyle]);
        novReaderConfig.setEndPageRecSize(endPageRecSize);
        // A missing or empty id leaves the config's own reward code id in place.
        if (!TextUtils.isEmpty(rewardCodeId)) {
            novReaderConfig.setRewardCodeId(rewardCodeId);
        }
        novReaderConfig.setAdListener(idjxAdListener);
        novReaderConfig.setUnlockListener(new INovUnlockListener() {
            /**
             * @param story 当前故事
             * @param page 当前页面
             */
            @Override
            public void onUnlockStart(NovStory story, NovPage page) {
                sendNovelEvent("unlockFlowStart", FADSNovelStoryUtils.toMap(story));
            }

            @Override
            public void onUnlockEnd(boolean isUnlock, UnlockErrorStatus errorStatus, NovStory story, NovPage page) {
                // Uses the same mapping as the drama flow, 200 for success or ordinal and name
                // otherwise; isUnlock itself is not sent.
                sendNovelEvent("unlockFlowEnd", errorStatus == null
                        ? FADSDramaUtils.toErrMap(200, "正常解锁")
                        : FADSDramaUtils.toErrMap(errorStatus.ordinal(), errorStatus.name()));
            }

            /**
             * 需要展示自定义广告
             */
            @Override
            public void onShowCustomAd(CustomAdCallback callback) {
                // Saved for setNovelCustomAdOnShow and setNovelCustomAdOnReward, which answer
                // through it.
                novelCustomAdCallback = callback;
                sendNovelEvent("showCustomAd", null);
            }
        });
        return novReaderConfig;
    }

    /**
     * Handles the novel screen's two custom-ad replies. Every call, known or not, is answered with
     * success(true), so Dart never sees notImplemented.
     */
    public static void novelMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = call.method;
        Log.d(TAG, "onMethodCall method:" + method + " arguments:" + call.arguments);

        if ("setCustomAdOnShow".equals(method)) {
            setNovelCustomAdOnShow(call);
        } else if ("setCustomAdOnReward".equals(method)) {
            setNovelCustomAdOnReward(call);
        }
        result.success(true);
    }

    //通知自定义广告已展示
    public static void setNovelCustomAdOnShow(MethodCall call) {
        // The whole argument is the string reported; a null argument or no saved novel callback
        // makes this do nothing.
        String result = call.arguments();
        if (novelCustomAdCallback != null && result != null) {
            novelCustomAdCallback.onShow(result);
        }
    }

    //回传自定义广告的激励结果
    public static void setNovelCustomAdOnReward(MethodCall call) {
        // verify must be present or unboxing throws; extraData is passed to the result without a
        // check.
        boolean verify = call.argument("verify");
        Map<String, Object> extraData = call.argument("extraData");
        if (novelCustomAdCallback != null) {
            novelCustomAdCallback.onRewardVerify(new NovRewardAdResult(verify, extraData));
        }
    }

    /**
     * Set only by the reader's onShowCustomAd, and kept apart from the drama customAdCallback.
     */
    public static INovUnlockListener.CustomAdCallback novelCustomAdCallback;

    /**
     * Unwraps base contexts until it finds a FragmentActivity. It returns null once the chain
     * reaches a context that is not a ContextWrapper, or at once for a null context.
     */
    public static FragmentActivity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
