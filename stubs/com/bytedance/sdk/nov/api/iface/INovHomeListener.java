// Stand-in for the novel SDK's home listener.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.Map;

public interface INovHomeListener {
    void onItemClick(NovStory story, Map<String, Object> extra);
}
