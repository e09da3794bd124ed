// Stand-in for the content SDK's drama player listener: the player callbacks, empty until overridden.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.List;
import java.util.Map;

public abstract class IDJXDramaListener {
    public void onDJXSeekTo(int index, long duration) {}
    public void onDurationChange(long duration) {}
    public void onDJXPageChange(int index, Map<String, Object> extraData) {}
    public void onDJXVideoPlay(Map<String, Object> extraData) {}
    public void onDJXVideoPause(Map<String, Object> extraData) {}
    public void onDJXVideoContinue(Map<String, Object> extraData) {}
    public void onDJXVideoCompletion(Map<String, Object> extraData) {}
    public void onDJXVideoOver(Map<String, Object> extraData) {}
    public void onDJXClose() {}
    public void onDJXRequestStart(Map<String, Object> extraData) {}
    public void onDJXRequestFail(int code, String msg, Map<String, Object> extraData) {}
    public void onDJXRequestSuccess(List<Map<String, Object>> extraData) {}
    public void onDramaSwitch(Map<String, Object> extraData) {}
    public void onDramaGalleryShow(Map<String, Object> extraData) {}
    public void onDramaGalleryClick(Map<String, Object> extraData) {}
    public void onRewardDialogShow(Map<String, Object> extraData) {}
    public void onUnlockDialogAction(String action, Map<String, Object> extraData) {}
}
