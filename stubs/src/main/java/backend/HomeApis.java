// Backend stand-in (for the community service the app talks to): the discovery home's APIs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * queryhomepage (the home's tab list and each tab's feed, paged by pageNo), homeuser (the signed-in
 * user's header config), content.like (like/unlike a post or comment), queryattention (the follow
 * tab: posts of the users the viewer follows, else recommended posts, paged by queryContext),
 * operateAttentionRelation (follow/unfollow a user by nick) and activeTab (the Double-11 tab's
 * modules).
 * <p>
 * The tab list is this server's configuration ({@link #TABS}); every feed is computed from the
 * store's posts, newest first, {@link #PAGE_SIZE} a page.
 */
final class HomeApis {

    static final String QUERY_HOME = "mtop.taobao.traveldiscoverservice.queryhomepage";
    static final String HOME_USER = "mtop.alitrip.content.discover.homeuser";
    static final String LIKE = "mtop.taobao.ca.content.like";
    static final String QUERY_ATTENTION = "mtop.alitrip.content.discover.queryattention";
    static final String OPERATE_ATTENTION = "mtop.trip.community.operateAttentionRelation";
    static final String ACTIVE_TAB = "mtop.trip.discover.activeTab";

    static final int PAGE_SIZE = 8;
    /** tabId, title, styleType, redDotKey. The first tab is the one the home shows first. */
    static final String[][] TABS = {
            {"feeds", "推荐", "FEEDS_TYPE", null},
            {"masonry", "发现", "MASONRY_TYPE", null},
            {"attention", "关注", "ATTENTION_TYPE", "Discover_Attention"},
            {"double11", "双11", "DOUBLE_ELEVEN_TYPE", null}};
    static final String DETAIL_PAGE = "community_detail";
    /** Store relation viewer -> tabId: the viewer was told that the tab has no more posts. */
    static final String FEED_END = "feedEnd";

    private static final Pattern SIZE = Pattern.compile("/img/(\\d+)x(\\d+)/");

    private HomeApis() {
    }

    static void registerAll(CommunityBackend backend) {
        backend.register(QUERY_HOME, HomeApis::queryHome);
        backend.register(HOME_USER, HomeApis::homeUser);
        backend.register(LIKE, HomeApis::like);
        backend.register(QUERY_ATTENTION, HomeApis::queryAttention);
        backend.register(OPERATE_ATTENTION, HomeApis::operateAttention);
        backend.register(ACTIVE_TAB, (call, store) -> activeTab(store));
    }

    static JsonObject queryHome(Call call, Store store) {
        String tabId = call.str("tabId", TABS[0][0]);
        String[] tab = null;
        JsonArray tabs = new JsonArray();
        for (String[] t : TABS) {
            JsonObject o = new JsonObject();
            o.addProperty("tabId", t[0]);
            o.addProperty("title", t[1]);
            o.addProperty("styleType", t[2]);
            o.addProperty("redDotKey", t[3]);
            tabs.add(o);
            if (t[0].equals(tabId)) {
                tab = t;
            }
        }
        if (tab == null) {
            throw new ApiError("FAIL_BIZ_TAB_NOT_FOUND", "no tab " + tabId);
        }
        int pageNo = Math.max(1, call.intVal("pageNo", 1));
        List<Store.Post> posts = store.postsNewestFirst();
        // Past the end the first ask hears there is no more; the next one (a pull-down or a new
        // start, which ask the same page) starts the tab over from page 1 with refresh "1".
        boolean restart = (pageNo - 1) * PAGE_SIZE >= posts.size() && !store.relate(FEED_END, call.userId, tabId);
        if (restart) {
            store.unrelate(FEED_END, call.userId, tabId);
            pageNo = 1;
        }
        List<Store.Post> page = Store.slice(posts, (pageNo - 1) * PAGE_SIZE, PAGE_SIZE);
        boolean masonry = "MASONRY_TYPE".equals(tab[2]);
        JsonArray feeds = new JsonArray();
        for (Store.Post p : page) {
            feeds.add(feed(p, masonry ? "card" : p.pictures.size() >= 3 ? "COMMON_3_IMAGE_MODULE" : "COMMON_1_IMAGE_MODULE",
                    call.userId, store));
        }
        JsonObject data = new JsonObject();
        data.add("tabList", tabs);
        data.add("feedList", feeds);
        data.addProperty("refresh", restart ? "1" : "0");
        data.addProperty("tips", page.isEmpty() ? "暂时没有新内容了, 请稍后再试哦" : "为你推荐了" + page.size() + "条新内容");
        if (pageNo == 1 && "FEEDS_TYPE".equals(tab[2]) && !store.topics.isEmpty()) {
            JsonObject banner = new JsonObject();
            banner.addProperty("type", "BANNER_COMMON_CARD");
            banner.add("list", topicBanners(store));
            data.add("banner", banner);
        }
        return data;
    }

    /** A post as a home feed (DiscoverResponse.Feed) of the given module type. */
    static JsonObject feed(Store.Post p, String type, String viewerId, Store store) {
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("contentId", p.id);
        f.addProperty("title", p.title);
        f.addProperty("subTitle", p.content);
        f.addProperty("summary", p.content);
        Store.User u = store.user(p.userId);
        if (u != null) {
            JsonObject user = new JsonObject();
            user.addProperty("icon", u.avatar);
            user.addProperty("displayName", u.nick);
            user.add("jumpInfo", jump("community_user_home", "userNick", u.nick));
            f.add("userInfo", user);
        }
        JsonArray images = new JsonArray();
        for (String pic : p.pictures) {
            images.add(image(pic));
        }
        if (images.size() > 0) {
            f.add("imageInfo", images.get(0));
        }
        f.add("images", images);
        f.addProperty("hasVideo", p.videoUrl != null ? 1 : 0);
        f.addProperty("videoUrl", p.videoUrl);
        Store.Poi poi = store.poi(p.poiId);
        if (poi != null) {
            JsonObject poiInfo = new JsonObject();
            poiInfo.addProperty("displayName", poi.name);
            f.add("poiInfo", poiInfo);
        }
        int likes = store.likeCount(p.id);
        boolean liked = store.isLiked(viewerId, p.id);
        JsonObject likeInfo = new JsonObject();
        likeInfo.addProperty("count", likes);
        likeInfo.addProperty("bizType", "1");
        likeInfo.addProperty("liked", liked ? 1 : 0);
        f.add("likeInfo", likeInfo);
        f.addProperty("likeCnt", String.valueOf(likes));
        f.addProperty("liked", liked ? 1 : 0);
        f.add("jumpInfo", jump(DETAIL_PAGE, "postId", p.id));
        return f;
    }

    /** {"image":url,"imgRatio":height/width}, the size read from a /img/WxH/ placeholder URL. */
    static JsonObject image(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("image", url);
        Matcher m = SIZE.matcher(url == null ? "" : url);
        if (m.find()) {
            o.addProperty("imgRatio", Float.parseFloat(m.group(2)) / Float.parseFloat(m.group(1)));
        }
        return o;
    }

    /** A native page jump: {"jumpNative":true,"pageName":page,"params":{key:value}}. */
    static JsonObject jump(String page, String key, String value) {
        JsonObject j = new JsonObject();
        j.addProperty("jumpNative", true);
        j.addProperty("pageName", page);
        JsonObject params = new JsonObject();
        params.addProperty(key, value);
        j.add("params", params);
        return j;
    }

    /** The topics as banner cards (DiscoveryBannerBean) opening each topic's page. */
    static JsonArray topicBanners(Store store) {
        JsonArray list = new JsonArray();
        for (Store.Topic t : store.topics.values()) {
            JsonObject b = new JsonObject();
            b.addProperty("type", "BANNER_COMMON_CARD");
            b.addProperty("title", t.name);
            b.addProperty("subTitle", t.desc);
            b.add("imageInfo", image(t.cover));
            JsonObject j = jump("community_topic_detail", "topicId", t.id);
            j.getAsJsonObject("params").addProperty("topicName", t.name);
            b.add("jumpInfo", j);
            list.add(b);
        }
        return list;
    }

    static JsonObject homeUser(Call call, Store store) {
        Store.User u = store.user(call.requireUser());
        JsonObject data = new JsonObject();
        data.addProperty("searchDesc", "搜索目的地、话题");
        data.addProperty("searchJumpUrl", "zenvelix://community_topic_home");
        data.addProperty("isAdmin", SocialApis.admin(store, call.userId));
        if (u != null) {
            data.addProperty("userIcon", u.avatar);
            if (u.level >= 3) {
                data.addProperty("userIconFlag", store.imageUrl(36, 36, "ffc900"));
            }
            data.add("userJumpInfo", jump("community_user_home", "userNick", u.nick));
        }
        return data;
    }

    /** likeType 1 likes, 2 unlikes the post or comment contentId; answers the new count. */
    static JsonObject like(Call call, Store store) {
        String userId = call.requireUser();
        String contentId = call.require("contentId");
        if (store.post(contentId) == null && store.comment(contentId) == null) {
            throw new ApiError("FAIL_BIZ_CONTENT_NOT_FOUND", "内容不存在");
        }
        String likeType = call.require("likeType");
        if ("1".equals(likeType)) {
            store.like(userId, contentId);
        } else if ("2".equals(likeType)) {
            store.unlike(userId, contentId);
        } else {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "likeType " + likeType);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", "1");
        result.addProperty("successMsg", "");
        result.addProperty("likeCount", store.likeCount(contentId));
        result.addProperty("liked", store.isLiked(userId, contentId) ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("data", result);
        return data;
    }

    /**
     * The follow tab's page at offset queryContext (empty: the first page): the posts of the users
     * the viewer follows, newest first; with none followed (or signed out), everyone else's posts as
     * recommendations and hasAttention "false".
     */
    static JsonObject queryAttention(Call call, Store store) {
        String viewer = call.userId;
        List<String> followees = viewer == null ? new ArrayList<String>() : store.followees(viewer);
        List<Store.Post> posts = new ArrayList<Store.Post>();
        for (Store.Post p : store.postsNewestFirst()) {
            if (followees.isEmpty() ? !p.userId.equals(viewer) : followees.contains(p.userId)) {
                posts.add(p);
            }
        }
        int offset = call.intVal("queryContext", 0);
        List<Store.Post> page = Store.slice(posts, offset, PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (Store.Post p : page) {
            list.add(noteCard(p, viewer, store));
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasAttention", String.valueOf(!followees.isEmpty()));
        data.addProperty("hasMore", String.valueOf(offset + page.size() < posts.size()));
        data.addProperty("queryContext", String.valueOf(offset + page.size()));
        data.add("list", list);
        JsonObject model = new JsonObject();
        model.add("data", data);
        return model;
    }

    /** A post as a follow-tab NOTE_CARD (FollowListDataModel ListBeanX). */
    static JsonObject noteCard(Store.Post p, String viewer, Store store) {
        Store.User u = store.user(p.userId);
        JsonObject card = new JsonObject();
        card.addProperty("type", "NOTE_CARD");
        card.addProperty("style", p.videoUrl != null ? "VIDEO" : p.pictures.isEmpty() ? "TEXT" : "MUTI_IMAGE");
        card.addProperty("description", p.content);
        card.addProperty("postId", p.id);
        card.add("jumpInfo", jump(DETAIL_PAGE, "postId", p.id));
        JsonObject feature = new JsonObject();
        feature.addProperty("status", "1");
        if (u != null) {
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("iconImg", u.avatar);
            userInfo.addProperty("title", u.nick);
            JsonObject userJump = new JsonObject();
            userJump.addProperty("jumpNative", "false");
            userJump.addProperty("jumpH5Url", store.baseUrl() + "/h5/user/" + u.id);
            userInfo.add("jumpInfo", userJump);
            JsonObject userFeature = new JsonObject();
            userFeature.addProperty("userAttentionNick", u.nick);
            if (viewer != null && !viewer.equals(u.id)) {
                userFeature.addProperty("isAttention", relation(store, viewer, u.id));
            }
            if (u.level >= 3) {
                userFeature.addProperty("userLevelIcon", store.imageUrl(36, 36, "ffc900"));
            }
            userInfo.add("feature", userFeature);
            feature.add("userInfo", userInfo);
        }
        card.add("feature", feature);
        JsonObject item = new JsonObject();
        item.addProperty("id", p.id);
        item.addProperty("title", p.title);
        item.addProperty("date", new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(p.createTime)));
        JsonArray images = new JsonArray();
        for (String pic : p.pictures) {
            images.add(pic);
        }
        item.add("images", images);
        item.addProperty("likeCount", String.valueOf(store.likeCount(p.id)));
        item.addProperty("isLike", String.valueOf(store.isLiked(viewer, p.id)));
        item.addProperty("commmentCount", String.valueOf(store.commentsOf(p.id).size()));
        item.add("jumpInfo", jump(DETAIL_PAGE, "postId", p.id));
        JsonObject itemFeature = new JsonObject();
        itemFeature.addProperty("contentLikeType", "1");
        Store.Poi poi = store.poi(p.poiId);
        if (poi != null) {
            itemFeature.addProperty("city", poi.city);
            itemFeature.addProperty("poiName", poi.name);
        }
        item.add("feature", itemFeature);
        JsonArray items = new JsonArray();
        items.add(item);
        card.add("list", items);
        return card;
    }

    /** "0" mutual, "1" viewer follows other, "2" viewer does not follow other. */
    static String relation(Store store, String viewer, String other) {
        if (!store.isFollowing(viewer, other)) {
            return "2";
        }
        return store.isFollowing(other, viewer) ? "0" : "1";
    }

    /** operate 1 follows, 2 unfollows the user named operateNick; answers the new relation. */
    static JsonObject operateAttention(Call call, Store store) {
        String viewer = call.requireUser();
        String nick = call.require("operateNick");
        Store.User target = null;
        for (Store.User u : store.users.values()) {
            if (nick.equals(u.nick)) {
                target = u;
            }
        }
        if (target == null) {
            throw new ApiError("FAIL_BIZ_USER_NOT_FOUND", "用户不存在");
        }
        if (target.id.equals(viewer)) {
            throw new ApiError("FAIL_BIZ_ATTENTION_SELF", "不能关注自己");
        }
        int operate = call.intVal("operate", 0);
        if (operate == 1) {
            store.follow(viewer, target.id);
        } else if (operate == 2) {
            store.unfollow(viewer, target.id);
        } else {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "operate " + operate);
        }
        String relation = relation(store, viewer, target.id);
        JsonObject data = new JsonObject();
        data.addProperty("relation", relation);
        data.addProperty("toast", "2".equals(relation) ? "已取消关注" : "0".equals(relation) ? "已互相关注" : "关注成功");
        return data;
    }

    /**
     * The Double-11 tab's modules: topic banner, most liked posts as live cards, the newest posts of
     * the first topics as color trips, the most liked as hot list, the topics, the newest titles as
     * broadcast, and the newest posts as the content list.
     */
    static JsonObject activeTab(Store store) {
        List<Store.Post> newest = store.postsNewestFirst();
        List<Store.Post> liked = new ArrayList<Store.Post>(newest);
        final Store s = store;
        Collections.sort(liked, new Comparator<Store.Post>() {
            @Override
            public int compare(Store.Post a, Store.Post b) {
                return s.likeCount(b.id) - s.likeCount(a.id);
            }
        });
        JsonArray modules = new JsonArray();
        modules.add(module("BANNER_MODULE", null, topicBanners(store)));
        modules.add(module("LIVE_MODULE", store.imageUrl(300, 40, "ef5350"), postBanners(Store.slice(liked, 0, 4), store)));
        List<Store.Post> color = new ArrayList<Store.Post>();
        for (Store.Post p : newest) {
            if (!p.topicIds.isEmpty() && !p.pictures.isEmpty()) {
                color.add(p);
            }
        }
        modules.add(module("COLOR_MODULE", store.imageUrl(300, 40, "ab47bc"), postBanners(Store.slice(color, 0, 4), store)));
        modules.add(module("HOT_LIST_MODULE", store.imageUrl(300, 40, "ffa726"), postBanners(Store.slice(liked, 0, 3), store)));
        modules.add(module("TOPIC_MODULE", store.imageUrl(300, 40, "26a69a"), topicBanners(store)));
        modules.add(module("BROADCAST_MODULE", store.imageUrl(300, 40, "42a5f5"), postBanners(Store.slice(newest, 0, 3), store)));
        modules.add(module("CONTENT_LIST_MODULE", store.imageUrl(300, 40, "8d6e63"), postBanners(Store.slice(newest, 0, 5), store)));
        JsonObject data = new JsonObject();
        data.add("moduleList", modules);
        return data;
    }

    static JsonObject module(String type, String titleImage, JsonArray list) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        if (titleImage != null) {
            JsonObject image = new JsonObject();
            image.addProperty("image", titleImage);
            m.add("imageInfo", image);
        }
        m.add("list", list);
        return m;
    }

    /** Posts as banner cards (DiscoveryBannerBean) opening each post's detail. */
    static JsonArray postBanners(List<Store.Post> posts, Store store) {
        JsonArray list = new JsonArray();
        for (Store.Post p : posts) {
            JsonObject b = new JsonObject();
            b.addProperty("type", "BANNER_COMMON_CARD");
            b.addProperty("title", p.title);
            Store.User u = store.user(p.userId);
            b.addProperty("subTitle", u == null ? p.content : u.nick);
            if (!p.pictures.isEmpty()) {
                b.add("imageInfo", image(p.pictures.get(0)));
            }
            JsonObject likeInfo = new JsonObject();
            likeInfo.addProperty("count", String.valueOf(store.likeCount(p.id)));
            b.add("likeInfo", likeInfo);
            b.add("jumpInfo", jump(DETAIL_PAGE, "postId", p.id));
            list.add(b);
        }
        return list;
    }
}
