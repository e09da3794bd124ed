// Stand-in for the video SDK's draw feed listener: the player callbacks, empty until overridden.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPRefreshFinish() {}
    public void onDPSeekTo(int index, long duration) {}
    public void onDPPageChange(int index, Map<String, Object> extraData) {}
    public void onDPVideoPlay(Map<String, Object> extraData) {}
    public void onDPVideoPause(Map<String, Object> extraData) {}
    public void onDPVideoContinue(Map<String, Object> extraData) {}
    public void onDPVideoCompletion(Map<String, Object> extraData) {}
    public void onDPVideoOver(Map<String, Object> extraData) {}
    public void onDPClose() {}
    public void onDurationChange(long duration) {}
}
