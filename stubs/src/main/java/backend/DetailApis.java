// Backend stand-in (for the community service the app talks to): the APIs of the post detail page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Post content, comments, recommendations and actions of one post, collecting it, commenting and
 * replying, and the operations of the action menus (operatePost). A post's kind and extras come from
 * its {@code extra}: bizType ("i.i5" travel note, the default; "i.i3" together; "i.i6" buyer show),
 * refined, tips [{name,content}], goods {title,price,...}, shop {...}, together {dests,startTime,endTime},
 * moreInfos [...]. Comments hang off posts; a reply's replyToId names the comment or reply it answers.
 * Operation types: 1 delete post, 2 pin, 3 mark essence, 4 unmark essence, 5 delete comment,
 * 6 delete reply (context "replyId;commentId"), 7 mute the author (no more comments), 8 block the post
 * for the viewer (left out of their recommendations).
 * Admins are the user ids listed in the seed user's extra "admin": true.
 */
final class DetailApis {

    static final String COLLECT = "collect";
    static final String BLOCK = "block";
    static final String MUTE = "mute";
    private static final int SHOWN_COMMENTS = 10;
    private static final int SHOWN_REPLIES = 3;
    private static final int RECOMMENDS = 6;
    private static final Pattern PLACEHOLDER = Pattern.compile("/img/(\\d+)x(\\d+)/");
    private static final Pattern LINK = Pattern.compile("https?://[\\x21-\\x7e]+");

    /** The rate system's numeric item id of each post (the comment APIs address posts by it). */
    private final Map<String, Long> itemIds = new LinkedHashMap<String, Long>();

    private DetailApis() {
    }

    static final String CONTENT = "mtop.alitrip.content.module.detail.query";
    static final String COMMENTS = "mtop.alitrip.content.module.comment.query";
    static final String RECOMMEND = "mtop.alitrip.content.module.recommend.query";
    static final String ACTIONS = "mtop.alitrip.content.module.action.query";
    static final String COLLECT_API = "mtop.taobao.ca.collect";
    static final String ADD_RATE = "mtop.trip.rate.addItemRate";
    static final String REPLY_RATE = "mtop.trip.rate.replyItemRate";
    static final String OPERATE = "mtop.trip.community.operatePost";

    static void registerAll(CommunityBackend backend) {
        final DetailApis apis = new DetailApis();
        Handler handler = apis::handle;
        for (String api : new String[]{CONTENT, COMMENTS, RECOMMEND, ACTIONS, COLLECT_API, ADD_RATE, REPLY_RATE, OPERATE}) {
            backend.register(api, handler);
        }
    }

    private JsonObject handle(Call call, Store store) {
        if (CONTENT.equals(call.api)) {
            return content(call, store);
        } else if (COMMENTS.equals(call.api)) {
            return comments(call, store);
        } else if (RECOMMEND.equals(call.api)) {
            return recommends(call, store);
        } else if (ACTIONS.equals(call.api)) {
            return actions(call, store);
        } else if (COLLECT_API.equals(call.api)) {
            return collect(call, store);
        } else if (ADD_RATE.equals(call.api)) {
            return addComment(call, store);
        } else if (REPLY_RATE.equals(call.api)) {
            return reply(call, store);
        }
        return operate(call, store);
    }

    // ------------------------------------------------------------ queries

    private JsonObject content(Call call, Store store) {
        Store.Post post = existingPost(store, call.require("contentId"));
        String kind = kind(post);
        JsonObject data = new JsonObject();
        JsonObject author = userInfo(store, post.userId);
        author.addProperty("nick", nick(store, post.userId));
        author.addProperty("shortDesc", store.user(post.userId) == null ? null : store.user(post.userId).desc);
        author.addProperty("attentionType", post.userId.equals(call.userId) ? "0"
                : store.isFollowing(call.userId, post.userId) ? "1" : "2");
        data.add("author", author);

        JsonObject header = new JsonObject();
        header.addProperty("contentId", post.id);
        header.addProperty("title", post.title);
        header.addProperty("bizType", kind);
        header.addProperty("createTime", when(post.createTime));
        if (post.extra.has("refined") && post.extra.get("refined").getAsBoolean()) {
            header.addProperty("refined", "1");
            header.addProperty("refinedIcon", store.imageUrl(80, 32, "ffb300"));
        }
        data.add("header", header);

        JsonArray album = new JsonArray();
        for (String picture : post.pictures) {
            JsonObject image = new JsonObject();
            image.addProperty("image", picture);
            image.addProperty("imgRatio", String.valueOf(ratio(picture)));
            album.add(image);
        }
        data.add("album", album);
        if (post.videoUrl != null) {
            JsonObject cover = new JsonObject();
            cover.addProperty("image", post.videoCover);
            cover.addProperty("imgRatio", ratio(post.videoCover));
            JsonObject video = new JsonObject();
            video.addProperty("playUrl", post.videoUrl);
            video.add("coverImage", cover);
            JsonArray videos = new JsonArray();
            videos.add(video);
            data.add("videos", videos);
        }

        JsonArray blocks = new JsonArray();
        if ("i.i3".equals(kind) && post.extra.has("together")) {
            blocks.add(togetherBlock(post.extra.getAsJsonObject("together")));
        }
        JsonObject text = new JsonObject();
        text.addProperty("viewTypeEnum", "TEXT");
        text.addProperty("content", post.content);
        text.add("inlineEntities", inlineEntities(store, post));
        blocks.add(text);
        if (post.extra.has("tips")) {
            JsonArray kv = new JsonArray();
            for (JsonElement e : post.extra.getAsJsonArray("tips")) {
                JsonObject tip = new JsonObject();
                tip.add("keyDisplayName", e.getAsJsonObject().get("name"));
                tip.add("content", e.getAsJsonObject().get("content"));
                kv.add(tip);
            }
            JsonObject tips = new JsonObject();
            tips.addProperty("viewTypeEnum", "KV_BLOCK");
            tips.addProperty("key", "TIPS");
            tips.add("kvProperties", kv);
            blocks.add(tips);
        }
        if ("i.i6".equals(kind) && post.extra.has("goods")) {
            JsonObject goods = post.extra.getAsJsonObject("goods").deepCopy();
            goods.addProperty("viewTypeEnum", "ITEM");
            blocks.add(goods);
            for (String picture : post.pictures) {
                JsonObject image = new JsonObject();
                image.addProperty("viewTypeEnum", "IMAGE");
                image.addProperty("image", picture);
                blocks.add(image);
            }
        }
        JsonObject body = new JsonObject();
        body.add("blocks", blocks);
        JsonArray bodies = new JsonArray();
        bodies.add(body);
        data.add("body", bodies);

        Store.Poi poi = store.poi(post.poiId);
        if (poi != null) {
            JsonObject location = new JsonObject();
            location.addProperty("displayName", poi.name);
            location.addProperty("relId", poi.id);
            location.add("jumpInfo", h5(store, "poi?poiId=" + poi.id));
            JsonArray locations = new JsonArray();
            locations.add(location);
            data.add("locations", locations);
        }
        if (post.extra.has("shop")) {
            data.add("shop", post.extra.get("shop"));
        }
        if (post.extra.has("moreInfos")) {
            data.add("moreInfos", post.extra.get("moreInfos"));
        }
        return data;
    }

    /** Each "#name#" of the post's topics in its text opens the topic's page, each link in it opens as a web page. */
    private static JsonArray inlineEntities(Store store, Store.Post post) {
        String content = post.content == null ? "" : post.content;
        JsonArray entities = new JsonArray();
        for (String topicId : post.topicIds) {
            Store.Topic topic = store.topic(topicId);
            String tag = topic == null ? null : "#" + topic.name + "#";
            for (int at = tag == null ? -1 : content.indexOf(tag); at >= 0; at = content.indexOf(tag, at + tag.length())) {
                JsonObject jump = HomeApis.jump("community_topic_detail", "topicId", topic.id);
                jump.getAsJsonObject("params").addProperty("topicName", topic.name);
                entities.add(inlineEntity("TOPIC", at, tag.length(), jump));
            }
        }
        Matcher m = LINK.matcher(content);
        while (m.find()) {
            JsonObject jump = new JsonObject();
            jump.addProperty("jumpNative", false);
            jump.addProperty("jumpH5Url", m.group());
            entities.add(inlineEntity("LINK", m.start(), m.end() - m.start(), jump));
        }
        return entities;
    }

    private static JsonObject inlineEntity(String type, int offset, int length, JsonObject jumpInfo) {
        JsonObject entity = new JsonObject();
        entity.addProperty("entityTypeEnum", type);
        entity.addProperty("offset", String.valueOf(offset));
        entity.addProperty("length", String.valueOf(length));
        entity.add("jumpInfo", jumpInfo);
        return entity;
    }

    private static JsonObject togetherBlock(JsonObject together) {
        JsonArray kv = new JsonArray();
        JsonArray dests = new JsonArray();
        for (JsonElement name : together.getAsJsonArray("dests")) {
            JsonObject dest = new JsonObject();
            dest.add("displayName", name);
            dests.add(dest);
        }
        JsonObject features = new JsonObject();
        features.add("dests", dests);
        JsonObject dest = new JsonObject();
        dest.addProperty("subKey", "TOGETHER_DEST");
        dest.add("features", features);
        kv.add(dest);
        kv.add(kv("TOGETHER_START_TIME", "出发时间", together.get("startTime")));
        kv.add(kv("TOGETHER_END_TIME", "返回时间", together.get("endTime")));
        JsonObject block = new JsonObject();
        block.addProperty("viewTypeEnum", "KV_BLOCK");
        block.addProperty("key", "TOGETHER_TIME_DEST");
        block.add("kvProperties", kv);
        return block;
    }

    private static JsonObject kv(String subKey, String name, JsonElement content) {
        JsonObject kv = new JsonObject();
        kv.addProperty("subKey", subKey);
        kv.addProperty("keyDisplayName", name);
        kv.add("content", content);
        return kv;
    }

    private JsonObject comments(Call call, Store store) {
        Store.Post post = existingPost(store, call.require("contentId"));
        List<Store.Comment> all = store.commentsOf(post.id);
        List<Store.Comment> tops = new ArrayList<Store.Comment>();
        for (Store.Comment c : all) {
            if (c.replyToId == null) {
                tops.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("contentId", post.id);
        data.addProperty("contentBizType", kind(post));
        data.addProperty("itemId", String.valueOf(itemId(post.id)));
        data.addProperty("commentCount", String.valueOf(all.size()));
        data.addProperty("barrage", all.isEmpty() ? "0" : "1");

        JsonArray comments = new JsonArray();
        for (Store.Comment top : Store.slice(tops, 0, SHOWN_COMMENTS)) {
            List<Store.Comment> replies = repliesOf(store, all, top);
            JsonObject comment = comment(store, top);
            comment.addProperty("replyCount", String.valueOf(replies.size()));
            JsonArray replys = new JsonArray();
            for (Store.Comment r : Store.slice(replies, 0, SHOWN_REPLIES)) {
                JsonObject reply = comment(store, r);
                Store.Comment target = store.comment(r.replyToId);
                reply.add("targetUserInfo", userInfo(store, target == null ? null : target.userId));
                replys.add(reply);
            }
            comment.add("replys", replys);
            if (replies.size() > SHOWN_REPLIES) {
                comment.add("moreReplyLink", link("查看全部" + replies.size() + "条回复",
                        h5(store, "replies?commentId=" + top.id)));
            }
            comments.add(comment);
        }
        data.add("comments", comments);
        if (tops.size() > SHOWN_COMMENTS) {
            data.add("moreLink", link("查看全部" + tops.size() + "条评论", h5(store, "comments?postId=" + post.id)));
        }

        List<String> likers = store.sources(Store.LIKE, post.id);
        JsonObject likeInfo = new JsonObject();
        likeInfo.addProperty("count", String.valueOf(likers.size()));
        JsonArray users = new JsonArray();
        for (String liker : likers) {
            users.add(userInfo(store, liker));
        }
        likeInfo.add("users", users);
        likeInfo.add("moreLink", link("全部点赞", h5(store, "likes?postId=" + post.id)));
        data.add("likeInfo", likeInfo);

        JsonObject interaction = new JsonObject();
        interaction.addProperty("likeBizType", "1");
        interaction.addProperty("likeCount", String.valueOf(likers.size()));
        interaction.addProperty("liked", store.isLiked(call.userId, post.id) ? "1" : "0");
        interaction.addProperty("collectBizType", "1");
        interaction.addProperty("collected",
                call.userId != null && store.related(COLLECT, call.userId, post.id) ? "1" : "0");
        interaction.addProperty("commentCount", String.valueOf(all.size()));
        interaction.addProperty("tipText", all.isEmpty() ? "快来抢沙发吧" : "说点什么吧");
        interaction.add("rateJumpInfo", h5(store, "comments?postId=" + post.id));
        data.add("interaction", interaction);
        return data;
    }

    /** The replies under a top comment (answers to it or to its replies), oldest first. */
    private static List<Store.Comment> repliesOf(Store store, List<Store.Comment> all, Store.Comment top) {
        List<Store.Comment> replies = new ArrayList<Store.Comment>();
        for (Store.Comment c : all) {
            if (c.replyToId != null && top.id.equals(root(store, c).id)) {
                replies.add(c);
            }
        }
        return replies;
    }

    private static Store.Comment root(Store store, Store.Comment c) {
        Store.Comment parent = store.comment(c.replyToId);
        return parent == null ? c : root(store, parent);
    }

    private static JsonObject comment(Store store, Store.Comment c) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", c.id);
        comment.addProperty("content", c.content);
        comment.addProperty("gmtCreate", when(c.createTime));
        comment.addProperty("bizType", "1400");
        comment.add("userInfo", userInfo(store, c.userId));
        comment.add("reportJumpInfo", h5(store, "report?targetId=" + c.id));
        return comment;
    }

    private JsonObject recommends(Call call, Store store) {
        Store.Post post = existingPost(store, call.require("contentId"));
        List<Store.Post> related = new ArrayList<Store.Post>();
        List<Store.Post> others = new ArrayList<Store.Post>();
        for (Store.Post p : store.postsNewestFirst()) {
            if (p.id.equals(post.id) || blocked(store, call.userId, p)) {
                continue;
            }
            boolean sameTopic = false;
            for (String topic : p.topicIds) {
                sameTopic |= post.topicIds.contains(topic);
            }
            (sameTopic ? related : others).add(p);
        }
        related.addAll(others);
        JsonArray feeds = new JsonArray();
        for (Store.Post p : Store.slice(related, 0, RECOMMENDS)) {
            feeds.add(HomeApis.feed(p, "card", call.userId, store));
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "相关推荐");
        data.add("recommends", feeds);
        return data;
    }

    private JsonObject actions(Call call, Store store) {
        Store.Post post = existingPost(store, call.require("contentId"));
        JsonArray actions = new JsonArray();
        boolean owner = post.userId.equals(call.userId);
        if (owner || admin(store, call.userId)) {
            actions.add(action("删除", "1", null));
        }
        if (admin(store, call.userId)) {
            actions.add(action("置顶", "2", null));
            boolean refined = post.extra.has("refined") && post.extra.get("refined").getAsBoolean();
            actions.add(refined ? action("取消精华", "4", null) : action("置为精华", "3", null));
            if (!owner) {
                actions.add(action("禁言", "7", null));
            }
        }
        if (!owner) {
            actions.add(action("举报", "", h5(store, "report?targetId=" + post.id)));
            actions.add(action("屏蔽", "8", null));
        }
        JsonObject forward = h5(store, "post?postId=" + post.id);
        forward.addProperty("jumpNativeUrl", "page://community_detail?params={\"postId\":\"" + post.id + "\"}");
        JsonObject share = new JsonObject();
        share.addProperty("title", post.title);
        share.addProperty("summary", post.content);
        share.addProperty("coverImage", post.pictures.isEmpty() ? post.videoCover : post.pictures.get(0));
        share.add("forward", forward);
        share.addProperty("track", "{\"postId\":\"" + post.id + "\"}");
        JsonObject data = new JsonObject();
        data.add("actions", actions);
        data.add("share", share);
        return data;
    }

    private static JsonObject action(String name, String type, JsonObject jumpInfo) {
        JsonObject action = new JsonObject();
        action.addProperty("name", name);
        action.addProperty("type", type);
        if (jumpInfo != null) {
            action.add("jumpInfo", jumpInfo);
        }
        return action;
    }

    // ------------------------------------------------------------ writes

    private JsonObject collect(Call call, Store store) {
        String user = call.requireUser();
        Store.Post post = existingPost(store, call.require("bizId"));
        boolean collect = call.intVal("setType", 1) == 1;
        boolean changed = collect ? store.relate(COLLECT, user, post.id) : store.unrelate(COLLECT, user, post.id);
        JsonObject result = new JsonObject();
        result.addProperty("success", changed ? 1 : 0);
        result.addProperty("toast", !changed ? (collect ? "已经收藏过了" : "还没有收藏")
                : collect ? "收藏成功" : "已取消收藏");
        JsonObject data = new JsonObject();
        data.add("data", result);
        return data;
    }

    private JsonObject addComment(Call call, Store store) {
        String user = speaker(call, store);
        Store.Post post = existingPost(store, postOfItem(call.require("itemId")));
        Store.Comment comment = new Store.Comment();
        comment.postId = post.id;
        comment.userId = user;
        comment.content = checkedText(call.str("content"));
        store.addComment(comment);
        JsonObject data = new JsonObject();
        data.addProperty("itemRateId", comment.id);
        data.addProperty("successMsg", "评论成功");
        return data;
    }

    private JsonObject reply(Call call, Store store) {
        String user = speaker(call, store);
        Store.Post post = existingPost(store, postOfItem(call.require("itemId")));
        Store.Comment rate = store.comment(call.require("itemRateId"));
        String parentId = call.str("parentId", "0");
        Store.Comment parent = "0".equals(parentId) ? rate : store.comment(parentId);
        if (rate == null || parent == null || !post.id.equals(parent.postId)) {
            throw new ApiError("FAIL_BIZ_RATE_NOT_EXIST", "评论不存在");
        }
        Store.Comment reply = new Store.Comment();
        reply.postId = post.id;
        reply.userId = user;
        reply.replyToId = parent.id;
        reply.content = checkedText(call.str("content"));
        store.addComment(reply);
        JsonObject data = new JsonObject();
        data.addProperty("itemRateId", reply.id);
        data.addProperty("successMsg", "回复成功");
        return data;
    }

    /** Answers "1" as data when the operation was applied. */
    private JsonObject operate(Call call, Store store) {
        String user = call.requireUser();
        String type = call.require("opType");
        String context = call.str("context");
        if ("5".equals(type) || "6".equals(type)) {
            String id = "6".equals(type) && context != null && context.contains(";")
                    ? context.substring(0, context.indexOf(';')) : context;
            Store.Comment c = store.comment(id);
            if (c == null) {
                throw new ApiError("FAIL_BIZ_RATE_NOT_EXIST", "评论不存在");
            }
            Store.Post post = store.post(c.postId);
            if (!user.equals(c.userId) && !admin(store, user) && (post == null || !user.equals(post.userId))) {
                throw new ApiError("FAIL_BIZ_NO_PERMISSION", "没有权限");
            }
            List<String> gone = new ArrayList<String>();
            for (Store.Comment r : store.commentsOf(c.postId)) {
                if (isUnder(store, r, c.id)) {
                    gone.add(r.id);
                }
            }
            gone.add(c.id);
            for (String goneId : gone) {
                store.deleteComment(goneId);
            }
            return done();
        }
        Store.Post post = existingPost(store, postOfItem(call.require("postId")));
        boolean owner = user.equals(post.userId);
        if ("8".equals(type)) {
            store.relate(BLOCK, user, post.id);
            return done();
        }
        if (!admin(store, user) && !(owner && "1".equals(type))) {
            throw new ApiError("FAIL_BIZ_NO_PERMISSION", "没有权限");
        }
        if ("1".equals(type)) {
            store.deletePost(post.id);
        } else if ("2".equals(type)) {
            post.createTime = System.currentTimeMillis();
        } else if ("3".equals(type) || "4".equals(type)) {
            post.extra.addProperty("refined", "3".equals(type));
        } else if ("7".equals(type)) {
            store.relate(MUTE, MUTE, post.userId);
        } else {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "unknown opType " + type);
        }
        return done();
    }

    private static boolean isUnder(Store store, Store.Comment c, String ancestorId) {
        Store.Comment parent = store.comment(c.replyToId);
        return parent != null && (parent.id.equals(ancestorId) || isUnder(store, parent, ancestorId));
    }

    private static JsonObject done() {
        JsonObject data = new JsonObject();
        data.addProperty("data", "1");
        return data;
    }

    // ------------------------------------------------------------ helpers

    private synchronized long itemId(String postId) {
        Long id = itemIds.get(postId);
        if (id == null) {
            id = 9000L + itemIds.size();
            itemIds.put(postId, id);
        }
        return id;
    }

    /** The post id that an item id stands for; any other id is taken as a post id. */
    private synchronized String postOfItem(String id) {
        for (Map.Entry<String, Long> e : itemIds.entrySet()) {
            if (String.valueOf(e.getValue()).equals(id)) {
                return e.getKey();
            }
        }
        return id;
    }

    private static Store.Post existingPost(Store store, String id) {
        Store.Post post = store.post(id);
        if (post == null) {
            throw new ApiError("FAIL_BIZ_CONTENT_NOT_EXIST", "内容不存在或已删除");
        }
        return post;
    }

    /** The signed-in user, unless an admin has muted them. */
    private static String speaker(Call call, Store store) {
        String user = call.requireUser();
        if (store.related(MUTE, MUTE, user)) {
            throw new ApiError("CHECK_USER_MUTED", "你已被禁言");
        }
        return user;
    }

    private static String checkedText(String content) {
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError("CHECK_CONTENT_EMPTY", "内容不能为空");
        }
        if (content.trim().length() > 280) {
            throw new ApiError("CHECK_CONTENT_TOO_LONG", "不能超过140个字");
        }
        return content;
    }

    static boolean blocked(Store store, String viewer, Store.Post p) {
        return viewer != null && store.related(BLOCK, viewer, p.id);
    }

    private static boolean admin(Store store, String userId) {
        Store.User u = store.user(userId);
        return u != null && u.extra.has("admin") && u.extra.get("admin").getAsBoolean();
    }

    private static String kind(Store.Post post) {
        return post.extra.has("bizType") ? post.extra.get("bizType").getAsString() : "i.i5";
    }

    private static String nick(Store store, String userId) {
        Store.User u = store.user(userId);
        return u == null ? userId : u.nick;
    }

    /** A user as detail.bean.UserInfoBean, with the jump to their home page. */
    private static JsonObject userInfo(Store store, String userId) {
        JsonObject info = new JsonObject();
        if (userId == null) {
            return info;
        }
        Store.User u = store.user(userId);
        info.addProperty("id", userId);
        info.addProperty("displayName", u == null ? userId : u.nick);
        info.addProperty("icon", u == null ? null : u.avatar);
        if (u != null && u.level >= 5) {
            info.addProperty("flagIcon", store.imageUrl(24, 24, "ffb300"));
        }
        info.add("jumpInfo", HomeApis.jump("community_user_home", "userNick", u == null ? userId : u.nick));
        return info;
    }

    /** A jump to a page of the community's H5 site (opened in the host's web page). */
    private static JsonObject h5(Store store, String path) {
        JsonObject jump = new JsonObject();
        jump.addProperty("jumpNative", false);
        jump.addProperty("jumpH5Url", store.baseUrl() + "/h5/" + path);
        return jump;
    }

    private static JsonObject link(String title, JsonObject jumpInfo) {
        JsonObject link = new JsonObject();
        link.addProperty("title", title);
        link.add("jumpInfo", jumpInfo);
        return link;
    }

    /** Height over width of a placeholder picture (/img/WxH/...); 1 for any other picture. */
    static float ratio(String url) {
        Matcher m = url == null ? null : PLACEHOLDER.matcher(url);
        if (m != null && m.find()) {
            return Float.parseFloat(m.group(2)) / Float.parseFloat(m.group(1));
        }
        return 1f;
    }

    /** "刚刚", "N分钟前", "N小时前", or the date. */
    static String when(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
