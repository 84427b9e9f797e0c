/*
 * Models one drama series read from JSON, with its episodes, lock state and tag lists. The JSON
 * constructor reads the series fields and works out how many episodes are unlocked and how many
 * are shown as unlocked. It then builds each episode as a DramaVideo after copying the series'
 * description, type and, where needed, score into that episode's JSON. Items can also be built
 * from a ShortPlay and turned back into one through sourceId, and clone gives a copy whose lists
 * and episodes are copied one level down.
 */
package com.dorvotia.dramavideo.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.smart.browser.VipStatus;
import com.smart.browser.PrefsUtils;
import com.smart.browser.AppContext;
import com.smart.browser.PlayHistoryRepo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class DramaItem extends DramaBean {

    public String cover;
    public String description;

    public  int videoNum;
    public  int view_count; // 播放量
    public  int hot_count;  // 热度
    public  String drama_id;
    public  String title;
    public  String style;
    public  String type;
    public  String lang;
    public String sourceName;
    public String sourceId;

    /**
     * Start empty so that lists absent from the JSON stay empty rather than null.
     */
    public List<String> categories = new ArrayList<>();
    public List<String> video_ids = new ArrayList<>();
    public List<String> countries = new ArrayList<>();

    public boolean foreUpdate = false;
    public boolean collected = false;
    public boolean liked = false;

    public DrawAction drawAction;
    public List<DramaVideo> dramVideoList = new ArrayList<>();

    public String cardId;

    public int unLockCount = 0;
    public double score;

    public int lockFrom = 0; // 包括当前剧集
    public int unlockEpisodeNum = 0; // 已解锁剧集数
    public int displayUnlockEpisodeNum = 0; // 当前展示的最大解锁剧集数，会员全部解锁时为 MAX_VALUE


    public DramaItem(){
    }

    /**
     * Parses sourceId as a long; an empty, null or non-numeric id makes parseLong throw, which is
     * caught, so the result is null.
     */
    public ShortPlay generateShortPlay() {
        try {

            return new ShortPlay(Long.parseLong(sourceId), title, videoNum, 0, description, cover, lang);

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public  DramaVideo getDramaVideo(){
        // Also writes this item's type onto the first episode on each call, so the returned
        // episode carries the series type.
        if (dramVideoList != null && !dramVideoList.isEmpty()){
            dramVideoList.get(0).type = type;
            return dramVideoList.get(0);
        }
        return null;
    }
    /**
     * True when forced, when no episodes are loaded, or when there are more ids than loaded
     * episodes; 10 video_ids with 3 episodes gives true, while 3 ids with 3 episodes gives false.
     */
    public  boolean isNeedUpdate(){
        if (foreUpdate) return true;
        if (dramVideoList.isEmpty()) return true;
        int num = dramVideoList.size();
        return !(video_ids.size() <= num);
    }


    @Override
    @NonNull
    public DramaItem clone() {

        try {
            // super.clone already copies every field by reference; the lines below give the copy
            // its own lists and its own episode and action clones, so changes to those do not
            // reach the original.
            DramaItem clone = (DramaItem) super.clone();

            if (drawAction != null) {
                clone.drawAction = this.drawAction.clone();
            }
            clone.dramVideoList = new ArrayList<>();

            for (DramaVideo video : this.dramVideoList) {
                clone.dramVideoList.add(video.clone());
            }


            clone.categories = new ArrayList<>(this.categories);
            clone.video_ids = new ArrayList<>(video_ids);
            clone.countries = new ArrayList<>(countries);

            clone.cover = this.cover;
            clone.description = this.description;
            clone.drama_id = this.drama_id;
            clone.title = this.title;
            clone.view_count = this.view_count;
            clone.hot_count = this.hot_count;
            clone.foreUpdate = this.foreUpdate;
            clone.style = this.style;
            clone.type = this.type;
            clone.collected = this.collected;
            clone.score = this.score;

            return clone;
        } catch (Exception e) {
            return null;
        }
    }

    public DramaItem(JSONObject object) throws Exception {
        JSONObject drawObject = object.optJSONObject("action");
        if (drawObject != null) {
            drawAction = new DrawAction(drawObject);
        }

        id = object.optString("id");
        cover = object.optString("cover");
        description = object.optString("description");
        drama_id = object.optString("drama_id");
        title = object.optString("title");
        view_count = object.optInt("view_count");
        hot_count = object.optInt("hot_count");
        type = object.optString("type");
        lang = object.optString("lang");
        // optDouble gives NaN when "score" is missing. A score is passed to episodes that lack
        // their own; a NaN one is not, as putting NaN throws.
        score = object.optDouble("score");
        videoNum = object.optInt("video_num");
        sourceName = object.optString("source_name");
        sourceId = object.optString("source_id");
        unLockCount = object.optInt("unlock_count");
        lockFrom = object.optInt("locked_from"); // 自此集开始锁定（包含此集）
        // locked_from names the first locked episode, so a value of 6 leaves episodes 1 to 5
        // unlocked and unlockEpisodeNum becomes 5; with no lock, the stored default_unlock_num is
        // used, or 5 if none is stored.
        if(lockFrom > 0) {
            unlockEpisodeNum =  lockFrom - 1; // 这里是用户已解锁的 剧集数
        }else {
            unlockEpisodeNum = PrefsUtils.getInt(AppContext.getContext(), "default_unlock_num", 5); // 如果没有锁定，需要给一个默认值
        }
        if (unLockCount <= 0) { // 没有解锁费用的话默认给 1
            unLockCount = 1;
        }

        // This object, with the count just worked out, is passed in, and the returned count
        // replaces that count.
        unlockEpisodeNum = PlayHistoryRepo.getUnlockEpisodeNum(this);
        // VIP users get Integer.MAX_VALUE, so no episode number can exceed it.
        displayUnlockEpisodeNum = VipStatus.isVip() ? Integer.MAX_VALUE : unlockEpisodeNum; // 会员全部解锁

        JSONArray array = object.optJSONArray("categories");
        if (array != null) {
            categories = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                categories.add(array.optString(i));
            }
        }

        array = object.optJSONArray("countries");
        if (array != null) {
            countries = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                countries.add(array.optString(i));
            }
        }
        array = object.optJSONArray("video_ids");
        if (array != null) {
            video_ids = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                video_ids.add(array.optString(i));
            }
        }

        array = object.optJSONArray("video_list");
        if (array != null) {
            dramVideoList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject videoObject = array.optJSONObject(i);
                // put replaces any value the episode already has, so every episode takes the
                // series' description and type.
                videoObject.put("description", description);
                videoObject.put("type", type);
                 if (!videoObject.has("score") && !Double.isNaN(score))
                     videoObject.put("score", score);
                dramVideoList.add(new DramaVideo(videoObject));
            }
        }
    }

    public int getVideoCount() {
        return videoNum;
    }

    public List<String> getVideoIds() {
        return video_ids;
    }

    public boolean isShortTV() {
        return Objects.equals(type, "short_tv");
    }

    public void setForeUpdate(boolean update) {
        this.foreUpdate = update;
    }

    /**
     * The item gets no id or type, so isShortTV is false for it; the numeric id is stored as a
     * string that generateShortPlay can parse back.
     */
    public static DramaItem getDramaItemFromShortPlay(String drama_id, ShortPlay shortPlay) {
        DramaItem dramaItem = new DramaItem();
        dramaItem.drama_id = drama_id;
        dramaItem.title = shortPlay.title;
        dramaItem.cover = shortPlay.coverImage;
        dramaItem.description = shortPlay.desc;
        dramaItem.videoNum = shortPlay.total;
        dramaItem.lang = shortPlay.language;
        dramaItem.sourceName = "pangle";
        dramaItem.sourceId = shortPlay.id + "";

        return dramaItem;
    }


    public static boolean isPangleVideo(String value){
        return "pangle".equalsIgnoreCase(value);
    }
}
