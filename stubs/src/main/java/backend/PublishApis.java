// Backend stand-in (for the community service the app talks to): the publishing APIs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * getPostParamInfo (the publish page's rules), content.check and publishPost.
 * <p>
 * A topic named by the request's taskId or sourceId puts "#name#" in the keyWord; its extra may
 * hold the rules minWordCount, minImageCount, checkKeyWord, needVideo, hideVideo, wordCount and
 * hintText. A published post keeps in its extra: type, timestamp, cityName, address, latitude,
 * longitude, locationInfo, taskId, sourceId, departure, departureTime, destination (array),
 * journeyCard (object), tips ([{name, content}]) and, for a together post (one with a departure),
 * bizType "i.i3" and together {dests, startTime}.
 */
final class PublishApis {

    static final String CONFIG = "mtop.trip.community.getPostParamInfo";
    static final String CONTENT_CHECK = "mtop.trip.community.content.check";
    static final String PUBLISH = "mtop.trip.community.publishPost";

    /** Words that content.check refuses. */
    static final String[] BLOCKED_WORDS = {"赌博", "代开发票", "枪支"};
    /** Writing tips offered for ordinary posts (type 4): id, title, hint. */
    private static final String[][] TIPS = {
            {"route", "行程", "去了哪些地方，怎么安排的"},
            {"cost", "花费", "交通、住宿、门票大概花了多少"},
            {"food", "美食", "有什么值得一吃的"},
            {"advice", "建议", "给后来人的小提醒"}};
    private static final String[] RULES = {"minWordCount", "minImageCount", "checkKeyWord", "needVideo",
            "hideVideo", "wordCount", "hintText"};
    private static final int HOT_TOPICS = 6;

    private PublishApis() {
    }

    static void registerAll(CommunityBackend backend) {
        backend.register(CONFIG, PublishApis::config);
        backend.register(CONTENT_CHECK, (call, store) -> contentCheck(call));
        backend.register(PUBLISH, PublishApis::publish);
    }

    static JsonObject config(Call call, Store store) {
        int type = call.intVal("type", 4);
        JsonObject data = new JsonObject();
        data.addProperty("type", String.valueOf(type));
        Store.Topic topic = store.topic(call.str("taskId"));
        if (topic == null) {
            topic = store.topic(call.str("sourceId"));
        }
        if (topic != null) {
            data.addProperty("keyWord", "#" + topic.name + "#");
            for (String rule : RULES) {
                if (topic.extra != null && topic.extra.has(rule)) {
                    data.addProperty(rule, topic.extra.get(rule).getAsString());
                }
            }
        }
        if (type != 2) {
            JsonArray tips = new JsonArray();
            for (String[] t : TIPS) {
                JsonObject tip = new JsonObject();
                tip.addProperty("id", t[0]);
                tip.addProperty("title", t[1]);
                tip.addProperty("hint", t[2]);
                tips.add(tip);
            }
            data.add("tips", tips);
        }
        JsonArray hot = new JsonArray();
        for (Store.Topic t : hotTopics(store)) {
            JsonObject item = new JsonObject();
            item.addProperty("name", t.name);
            item.addProperty("imgUrl", t.cover);
            hot.add(item);
        }
        data.add("hotTopicList", hot);
        JsonObject jump = new JsonObject();
        jump.addProperty("jumpNative", true);
        jump.addProperty("pageName", "community_topic_home");
        data.add("topicJumpInfo", jump);
        return data;
    }

    /** The most followed topics first. */
    private static List<Store.Topic> hotTopics(final Store store) {
        List<Store.Topic> topics = new ArrayList<Store.Topic>(store.topics.values());
        Collections.sort(topics, new Comparator<Store.Topic>() {
            @Override
            public int compare(Store.Topic a, Store.Topic b) {
                return store.topicFollowerCount(b.id) - store.topicFollowerCount(a.id);
            }
        });
        return Store.slice(topics, 0, HOT_TOPICS);
    }

    static JsonObject contentCheck(Call call) {
        String content = call.str("content", "");
        JsonObject data = new JsonObject();
        for (String word : BLOCKED_WORDS) {
            if (content.contains(word)) {
                data.addProperty("result", false);
                data.addProperty("errMsg", "内容包含不允许发布的词：" + word);
                return data;
            }
        }
        data.addProperty("result", true);
        return data;
    }

    static JsonObject publish(Call call, Store store) {
        String userId = call.requireUser();
        String timestamp = call.str("timestamp");
        for (Store.Post p : store.postsBy(userId)) {
            if (timestamp != null && p.extra.has("timestamp") && timestamp.equals(p.extra.get("timestamp").getAsString())) {
                throw new ApiError("FAIL_BIZ_COMMUNITY_DUPLICATE_SUBMIT", "已经发布过了");
            }
        }
        Store.Post post = new Store.Post();
        post.id = store.newId("");
        post.userId = userId;
        post.title = call.str("title");
        post.content = call.str("content", "");
        JsonElement images = call.json("imageList");
        if (images != null && images.isJsonArray()) {
            for (JsonElement image : images.getAsJsonArray()) {
                if (image.isJsonObject() && image.getAsJsonObject().has("url")) {
                    post.pictures.add(image.getAsJsonObject().get("url").getAsString());
                }
            }
        }
        JsonElement video = call.json("videoInfo");
        if (video != null && video.isJsonObject()) {
            JsonObject v = video.getAsJsonObject();
            post.videoUrl = v.has("fileUrl") ? v.get("fileUrl").getAsString() : null;
            post.videoCover = v.has("coverImg") ? v.get("coverImg").getAsString() : null;
        }
        if (post.content.trim().isEmpty() && post.pictures.isEmpty() && post.videoUrl == null) {
            throw new ApiError("FAIL_BIZ_COMMUNITY_EMPTY_POST", "内容不能为空");
        }
        JsonElement tags = call.json("tagList");
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement tag : tags.getAsJsonArray()) {
                for (Store.Topic t : store.topics.values()) {
                    if (t.name.equals(tag.getAsString()) && !post.topicIds.contains(t.id)) {
                        post.topicIds.add(t.id);
                    }
                }
            }
        }
        String address = call.str("address");
        for (Store.Poi poi : store.pois.values()) {
            if (poi.name.equals(address)) {
                post.poiId = poi.id;
            }
        }
        for (String key : new String[]{"type", "timestamp", "cityName", "address", "latitude", "longitude",
                "locationInfo", "taskId", "sourceId", "departure", "departureTime"}) {
            if (call.has(key)) {
                post.extra.addProperty(key, call.str(key));
            }
        }
        for (String key : new String[]{"destination", "journeyCard"}) {
            if (call.json(key) != null) {
                post.extra.add(key, call.json(key));
            }
        }
        JsonElement tips = call.json("tips");
        if (tips != null && tips.isJsonArray()) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : tips.getAsJsonArray()) {
                JsonObject tip = new JsonObject();
                tip.add("name", e.getAsJsonObject().get("title"));
                tip.add("content", e.getAsJsonObject().get("description"));
                kept.add(tip);
            }
            post.extra.add("tips", kept);
        }
        if (call.has("departure")) {
            JsonObject together = new JsonObject();
            JsonArray dests = new JsonArray();
            JsonElement destination = call.json("destination");
            if (destination != null && destination.isJsonArray()) {
                dests.addAll(destination.getAsJsonArray());
            }
            together.add("dests", dests);
            together.addProperty("startTime", call.str("departureTime"));
            post.extra.add("together", together);
            post.extra.addProperty("bizType", "i.i3");
        }
        store.addPost(post);

        JsonObject data = new JsonObject();
        data.addProperty("postId", Long.parseLong(post.id));
        data.add("postInfo", postInfo(post, store));
        Store.User user = store.user(userId);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("uid", userId);
        userInfo.addProperty("nick", user == null ? call.nick : user.nick);
        userInfo.addProperty("tbNick", user == null ? call.nick : user.nick);
        userInfo.addProperty("img", user == null ? null : user.avatar);
        data.add("userInfo", userInfo);
        data.addProperty("toast", "发布成功");
        return data;
    }

    private static JsonObject postInfo(Store.Post post, Store store) {
        JsonObject info = new JsonObject();
        info.addProperty("postId", post.id);
        info.addProperty("content", post.content);
        info.addProperty("postType", post.extra.has("type") ? post.extra.get("type").getAsString() : null);
        info.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(post.createTime)));
        JsonArray images = new JsonArray();
        for (String url : post.pictures) {
            JsonObject image = new JsonObject();
            image.addProperty("url", url);
            images.add(image);
        }
        info.add("imageList", images);
        JsonObject location = new JsonObject();
        Store.Poi poi = store.poi(post.poiId);
        location.addProperty("city", post.extra.has("cityName") ? post.extra.get("cityName").getAsString() : null);
        location.addProperty("address", post.extra.has("address") ? post.extra.get("address").getAsString() : null);
        location.addProperty("poiName", poi == null ? null : poi.name);
        location.addProperty("poiCityName", poi == null ? null : poi.city);
        info.add("location", location);
        if (post.videoUrl != null) {
            JsonObject video = new JsonObject();
            video.addProperty("vedioUrl", post.videoUrl);
            video.addProperty("coverImg", post.videoCover);
            info.add("videoInfo", video);
        }
        return info;
    }
}
