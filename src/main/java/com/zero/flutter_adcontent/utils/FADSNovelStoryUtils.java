/*
 * Converts novel SDK stories and categories to and from HashMaps with camelCase keys. toList and
 * toCategoryList map lists item by item. toMap(NovCategory) recurses through toCategoryList, so
 * nested children become nested lists. fromMap rebuilds a NovStory from a map with the same
 * seventeen keys that toMap(NovStory) writes, and the Map-based toMap copies those keys unchanged.
 * No state is kept between calls.
 */
package com.zero.flutter_adcontent.utils;

import com.bytedance.sdk.nov.api.model.NovCategory;
import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FADSNovelStoryUtils {

    /**
     * datas must be non-null because there is no null check. Order is preserved, with one map per
     * story.
     */
    public static List<HashMap<String, Object>> toList(List<? extends NovStory> datas) {
        List<HashMap<String, Object>> mapDatas = new ArrayList<>();
        for (NovStory data : datas) {
            mapDatas.add(toMap(data));
        }
        return mapDatas;
    }

    public static List<HashMap<String, Object>> toCategoryList(List<NovCategory> novelCategories) {

        // Returns null, not an empty list, for null input. A category whose getChildren() returns
        // null therefore gets a null children value, which ends the recursion.
        if (novelCategories == null) {
            return null;
        }

        List<HashMap<String, Object>> mapDatas = new ArrayList<>();
        for (NovCategory data : novelCategories) {
            mapDatas.add(toMap(data));
        }
        return mapDatas;
    }

    public static HashMap<String, Object> toMap(NovCategory novelCategory) {
        return new HashMap<String, Object>() {
            {
                put("id", novelCategory.getId());
                put("name", novelCategory.getName());
                put("level", novelCategory.getLevel());
                // In this recursive step, each child is converted by this same method via
                // toCategoryList. A category tree three levels deep yields three levels of nested
                // maps.
                put("children", toCategoryList(novelCategory.getChildren()));
            }
        };
    }

    public static HashMap<String, Object> toMap(NovStory novelStory) {
        return new HashMap<String, Object>() {
            {
                put("id", novelStory.getId());
                put("title", novelStory.getTitle());
                put("desc", novelStory.getDesc());
                put("content", novelStory.getContent());
                put("author", novelStory.getAuthor());
                put("coverImage", novelStory.getCoverImage());
                put("imageType", novelStory.getImageType());
                put("categoryId", novelStory.getCategoryId());
                put("categoryName", novelStory.getCategoryName());
                put("total", novelStory.getTotal());
                put("createTime", novelStory.getCreateTime());
                put("index", novelStory.getIndex());
                put("progress", novelStory.getProgress());
                put("statsCount", novelStory.getStatsCount());
                put("isFavorite", novelStory.isFavorite());
                put("favoriteTime", novelStory.getFavoriteTime());
                put("actionTime", novelStory.getActionTime());
            }
        };
    }

    /**
     * Inverse of toMap(NovStory). The map must hold all seventeen keys with the boxed types the
     * casts expect: Integer for int fields, Double for progress and Boolean for isFavorite. A
     * missing int or boolean key throws NullPointerException on unboxing, and a Long or Float
     * value throws ClassCastException.
     */
    public static NovStory fromMap(HashMap<String, Object> map) {
        int id = (int) map.get("id");
        String title = (String) map.get("title");
        String desc = (String) map.get("desc");
        String content = (String) map.get("content");
        String author = (String) map.get("author");
        String coverImage = (String) map.get("coverImage");
        int imageType = (int) map.get("imageType");
        int categoryId = (int) map.get("categoryId");
        String categoryName = (String) map.get("categoryName");
        int total = (int) map.get("total");
        int createTime = (int) map.get("createTime");
        int index = (int) map.get("index");
        // progress is read as a Double and narrowed to float for the constructor. For example,
        // 0.25 stays exact, while 0.1 rounds to the nearest float.
        double progress = (double) map.get("progress");
        int statsCount = (int) map.get("statsCount");
        boolean isFavorite = (boolean) map.get("isFavorite");
        String favoriteTime = (String) map.get("favoriteTime");
        int actionTime = (int) map.get("actionTime");
        // The argument order must match the NovStory constructor and follows the same key order as
        // toMap(NovStory).
        return new NovStory(id, title, desc, content, author, coverImage, imageType, categoryId, categoryName, total, createTime, index, (float) progress, statsCount, isFavorite, favoriteTime, actionTime);
    }

    /**
     * Copies keys one to one without renaming, unlike the drama map overload. Missing keys become
     * null values.
     */
    public static HashMap<String, Object> toMap(Map<String, Object> novelStory) {
        return new HashMap<String, Object>() {
            {
                put("id", novelStory.get("id"));
                put("title", novelStory.get("title"));
                put("desc", novelStory.get("desc"));
                put("content", novelStory.get("content"));
                put("author", novelStory.get("author"));
                put("coverImage", novelStory.get("coverImage"));
                put("imageType", novelStory.get("imageType"));
                put("categoryId", novelStory.get("categoryId"));
                put("categoryName", novelStory.get("categoryName"));
                put("total", novelStory.get("total"));
                put("createTime", novelStory.get("createTime"));
                put("index", novelStory.get("index"));
                put("progress", novelStory.get("progress"));
                put("statsCount", novelStory.get("statsCount"));
                put("isFavorite", novelStory.get("isFavorite"));
                put("favoriteTime", novelStory.get("favoriteTime"));
                put("actionTime", novelStory.get("actionTime"));
            }
        };
    }

    /**
     * Produces the same errCode/errMsg pair as FADSDramaUtils.toErrMap.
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
