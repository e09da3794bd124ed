/*
 * Converts the drama SDK's model objects and raw callback maps into plain HashMaps with camelCase
 * keys. toList and toEpisodeStatusList apply per-item conversion over a list. toMap has one
 * overload for a DJXDrama object and one for an SDK map with snake_case keys, and toErrMap packs
 * an error code and message. No state is kept between calls.
 */
package com.zero.flutter_adcontent.utils;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FADSDramaUtils {

    /**
     * datas must be non-null, since unlike toEpisodeStatusList there is no null check. Order is
     * preserved, with one map per drama.
     */
    public static List<HashMap<String, Object>> toList(List<? extends DJXDrama> datas) {
        List<HashMap<String, Object>> mapDatas = new ArrayList<>();
        for (DJXDrama data : datas) {
            mapDatas.add(toMap(data));
        }
        return mapDatas;
    }


    public static List<HashMap<String, Object>> toEpisodeStatusList(List<DJXEpisodeStatus> datas) {
        List<HashMap<String, Object>> mapDatas = new ArrayList<>();

        // Null input yields an empty list rather than null.
        if (datas == null) {
            return mapDatas;
        }


        for (DJXEpisodeStatus data : datas) {
            // Each entry is an anonymous HashMap subclass filled in an instance initializer. The
            // loop variable data is effectively final, so the initializer can read it.
            mapDatas.add(new HashMap<String, Object>() {
                {
                    put("index", data.getIndex());
                    put("isLocked", data.isLocked());
                }
            });
        }

        return mapDatas;
    }


    public static HashMap<String, Object> toMap(DJXDrama drama) {
        // Copies the model's public fields one to one, with each key matching its field name.
        return new HashMap<String, Object>() {
            {
                put("id", drama.id);
                put("groupId", drama.groupId);
                put("title", drama.title);
                put("coverImage", drama.coverImage);
                put("status", drama.status);
                put("total", drama.total);
                put("index", drama.index);
                put("unlockIndex", drama.unlockIndex);
                put("type", drama.type);
                put("typeId", drama.typeId);
                put("desc", drama.desc);
                put("createTime", drama.createTime);
                put("actionTime", drama.actionTime);
                put("freeSet", drama.freeSet);
                put("lockSet", drama.lockSet);
                put("icpNumber", drama.icpNumber);
                put("isFavor", drama.isFavor);
                put("favoriteTime", drama.favoriteTime);
                put("favoriteCount", drama.favoriteCount);
                put("levelLabel", drama.levelLabel);
                put("isPotential", drama.isPotential);
            }
        };
    }


    /**
     * Renames the SDK's snake_case keys to the keys used by the DJXDrama overload. For example,
     * drama_id 42 becomes id 42 and video_duration becomes duration. Keys absent from the input
     * become null values. Fields such as typeId, createTime and the favorite fields are not
     * produced here.
     */
    public static HashMap<String, Object> toMap(Map<String, Object> drama) {
        return new HashMap<String, Object>() {
            {
                put("id", drama.get("drama_id"));
                put("groupId", drama.get("group_id"));
                put("title", drama.get("title"));
                put("coverImage", drama.get("cover_image"));
                put("status", drama.get("status"));
                put("total", drama.get("total"));
                put("index", drama.get("index"));
                put("unlockIndex", drama.get("unlock_index"));
                put("type", drama.get("type"));
                put("desc", drama.get("desc"));
                put("icpNumber", drama.get("icp_number"));
                put("duration", drama.get("video_duration"));
            }
        };
    }


    /**
     * Produces the same errCode/errMsg pair as FADSNovelStoryUtils.toErrMap.
     */
    public static HashMap<String, Object> toErrMap(int errCode, String errMsg) {
        return new HashMap<String, Object>() {
            {
                put("errCode", errCode);
                put("errMsg", errMsg);
            }
        };
    }
}
