// Stand-in for the video SDK's grid listener: its callbacks, empty until overridden.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPGridListener {
    public void onDPRefreshFinish() {}
    public void onDPGridItemClick(Map<String, Object> map) {}
    public void onDPClientShow(Map<String, Object> data) {}
}
