// Backend stand-in (for the community service the app talks to): the square, topic and user-home APIs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * getHomePostList (the square's tabs: 8 all posts, 3 posts of followed users, 6 partner posts (with a
 * departure) filtered by departure/destination and ranked by rankType, 5 buyer shows (post type "5"),
 * 103/104 the admin's partner/note review lists; paged by startId, tab 6 by pageNo), getUserInfo,
 * getTopicByCategoryId (paged by the last topic id), getTopicDetail (a topic and its posts, paged by
 * startId; each call counts one read), attentionTopicOption (follow/unfollow a topic), and a user's
 * posts (getPostListByUserId, paged by startId) and the posts they commented on
 * (getOtherPostListByUserId, paged by pageNo). Posts come as QwitterBean JSON; refined posts are the
 * dynamic tab's banners; a user is an admin when the seed's extra says "admin":true.
 */
final class SocialApis {

    static final String HOME_POST_LIST = "mtop.trip.community.getHomePostList";
    static final String USER_INFO = "mtop.trip.community.getUserInfo";
    static final String TOPICS_BY_CATEGORY = "mtop.trip.community.getTopicByCategoryId";
    static final String TOPIC_DETAIL = "mtop.trip.community.getTopicDetail";
    static final String TOPIC_ATTENTION = "mtop.trip.community.attentionTopicOption";
    static final String USER_POSTS = "mtop.trip.community.getPostListByUserId";
    static final String USER_COMMENTED = "mtop.trip.community.getOtherPostListByUserId";

    static final int PAGE_SIZE = 10;
    /** The general topic category: every topic outside the partner category "55". */
    static final String GENERAL_CATEGORY = "54";
    static final String PARTNER_CATEGORY = "55";
    /** Operation types of the post menus (as DetailApis' operatePost knows them) and their names. */
    static final String OPERATIONS = "{\"1\":\"删除\",\"2\":\"置顶\",\"3\":\"加精华\",\"7\":\"禁言\"}";

    private SocialApis() {
    }

    static void registerAll(CommunityBackend backend) {
        backend.register(HOME_POST_LIST, SocialApis::homePostList);
        backend.register(USER_INFO, (call, store) -> userInfo(store, call.requireUser(), null));
        backend.register(TOPICS_BY_CATEGORY, SocialApis::topicsByCategory);
        backend.register(TOPIC_DETAIL, SocialApis::topicDetail);
        backend.register(TOPIC_ATTENTION, SocialApis::topicAttention);
        Handler userPosts = SocialApis::userPosts;
        backend.register(USER_POSTS, userPosts);
        backend.register(USER_COMMENTED, userPosts);
    }

    // ------------------------------------------------------------ square

    static JsonObject homePostList(Call call, Store store) {
        String viewer = call.userId;
        int tab = call.intVal("tabType", 8);
        boolean admin = admin(store, viewer);
        if ((tab == 103 || tab == 104) && !admin) {
            throw new ApiError("FAIL_BIZ_NO_PERMISSION", "没有权限");
        }
        List<Store.Post> all = new ArrayList<Store.Post>();
        for (Store.Post p : store.postsNewestFirst()) {
            if (!DetailApis.blocked(store, viewer, p) && inTab(store, p, tab, viewer, call)) {
                all.add(p);
            }
        }
        if (tab == 6 && "1".equals(call.str("rankType"))) {
            final Store s = store;
            Collections.sort(all, new Comparator<Store.Post>() {
                @Override
                public int compare(Store.Post a, Store.Post b) {
                    return s.likeCount(b.id) - s.likeCount(a.id);
                }
            });
        }
        boolean first;
        List<Store.Post> page;
        JsonObject data = new JsonObject();
        if (tab == 6) {
            int pageNo = Math.max(1, call.intVal("pageNo", 1));
            first = pageNo == 1;
            page = Store.slice(all, (pageNo - 1) * PAGE_SIZE, PAGE_SIZE);
            data.addProperty("pageNo", String.valueOf(pageNo));
            data.addProperty("hasMore", pageNo * PAGE_SIZE < all.size() ? 1 : 0);
        } else {
            String startId = call.str("startId", "");
            first = startId.isEmpty();
            int from = first ? 0 : indexOf(all, startId) + 1;
            page = Store.slice(all, from, PAGE_SIZE);
            data.addProperty("hasMore", from + PAGE_SIZE < all.size() ? 1 : 0);
        }
        JsonArray top = new JsonArray();
        JsonArray other = new JsonArray();
        for (Store.Post p : page) {
            boolean pinned = first && flag(p, "top");
            (pinned ? top : other).add(qwitterBean(store, p, viewer));
        }
        data.add("topestList", top);
        data.add("otherList", other);
        if (!page.isEmpty()) {
            data.addProperty("replyPostTime", ctime(page.get(page.size() - 1)));
        }
        data.addProperty("isAdmin", admin);
        data.addProperty("wordCount", "500");
        data.add("validate", validate());
        data.addProperty("operateInfo", OPERATIONS);
        if (viewer != null) {
            data.add("userInfo", userInfo(store, viewer, null));
        }
        data.add("postTab", postTabs());
        if (tab == 8 && first) {
            data.add("likeTalkTopic", hotTopics(store));
            data.add("noticeList", notices(store));
            data.add("bannerInfo", banners(store));
            if (viewer != null) {
                data.add("messageInfo", messages(store, viewer));
            }
        }
        return data;
    }

    private static boolean inTab(Store store, Store.Post p, int tab, String viewer, Call call) {
        boolean partner = p.extra.has("departure");
        switch (tab) {
            case 3:
                return store.isFollowing(viewer, p.userId);
            case 5:
                return "5".equals(text(p.extra, "type"));
            case 6:
                String departure = call.str("departure", "");
                String destination = call.str("destination", "");
                return partner && (departure.isEmpty() || departure.equals(text(p.extra, "departure")))
                        && (destination.isEmpty() || String.valueOf(p.extra.get("destination")).contains(destination));
            case 103:
                return partner;
            case 104:
                return !partner;
            default:
                return true;
        }
    }

    private static JsonObject validate() {
        JsonObject v = new JsonObject();
        v.addProperty("minWordCount", "1");
        v.addProperty("minImageCount", "0");
        return v;
    }

    private static JsonArray postTabs() {
        JsonArray tabs = new JsonArray();
        String[][] names = {{"动态", "8"}, {"关注", "3"}, {"结伴", "6"}, {"买家秀", "5"}};
        for (String[] n : names) {
            JsonObject tab = new JsonObject();
            tab.addProperty("name", n[0]);
            tab.addProperty("value", Integer.parseInt(n[1]));
            if ("6".equals(n[1])) {
                JsonArray keys = new JsonArray();
                for (String[] k : new String[][]{{"最新发布", "2"}, {"最多点赞", "1"}}) {
                    JsonObject key = new JsonObject();
                    key.addProperty("title", k[0]);
                    key.addProperty("value", k[1]);
                    keys.add(key);
                }
                JsonObject rank = new JsonObject();
                rank.addProperty("field", "rankType");
                rank.add("searchKeyList", keys);
                JsonArray params = new JsonArray();
                params.add(rank);
                tab.add("queryParames", params);
            }
            tabs.add(tab);
        }
        return tabs;
    }

    /** The four topics with the most posts, and the link to all topics. */
    private static JsonObject hotTopics(final Store store) {
        List<Store.Topic> topics = new ArrayList<Store.Topic>(store.topics.values());
        Collections.sort(topics, new Comparator<Store.Topic>() {
            @Override
            public int compare(Store.Topic a, Store.Topic b) {
                return store.postsInTopic(b.id).size() - store.postsInTopic(a.id).size();
            }
        });
        JsonArray list = new JsonArray();
        for (Store.Topic t : Store.slice(topics, 0, 4)) {
            JsonObject item = new JsonObject();
            item.addProperty("name", "#" + t.name + "#");
            item.addProperty("href", topicUrl(t));
            item.addProperty("imgUrl", t.cover);
            list.add(item);
        }
        JsonObject block = new JsonObject();
        block.addProperty("moduleTitle", "大家都在聊");
        block.addProperty("moreText", "全部话题");
        block.addProperty("more", "page://community_topic_home");
        block.add("topicList", list);
        return block;
    }

    /** One notice per topic: its description, opening the topic. */
    private static JsonArray notices(Store store) {
        JsonArray list = new JsonArray();
        for (Store.Topic t : Store.slice(new ArrayList<Store.Topic>(store.topics.values()), 0, 3)) {
            JsonObject n = new JsonObject();
            n.addProperty("noticeTitle", "话题");
            n.addProperty("noticeContext", "#" + t.name + "# " + (t.desc == null ? "" : t.desc));
            n.addProperty("forwardUrl", topicUrl(t));
            list.add(n);
        }
        return list;
    }

    /** The refined posts (an admin's "加精华") as banners, each opening its post. */
    private static JsonObject banners(Store store) {
        JsonArray list = new JsonArray();
        for (Store.Post p : store.postsNewestFirst()) {
            if (flag(p, "refined")) {
                JsonObject b = new JsonObject();
                b.addProperty("position", list.size() + 1);
                b.addProperty("type", 1);
                b.addProperty("title", "精华");
                b.addProperty("iconUrl", avatar(store, p.userId));
                b.addProperty("imageUrl", p.pictures.isEmpty() ? store.imageUrl(600, 200, "ffb74d") : p.pictures.get(0));
                b.addProperty("content", p.title == null ? p.content : p.title);
                b.addProperty("forwardUrl", page("community_detail", "postId", p.id));
                list.add(b);
            }
        }
        JsonObject info = new JsonObject();
        info.add("banners", list);
        return info;
    }

    /** Comments by others on the viewer's posts: how many, and who wrote the newest. */
    private static JsonObject messages(Store store, String viewer) {
        int count = 0;
        Store.Comment newest = null;
        for (Store.Post p : store.postsBy(viewer)) {
            for (Store.Comment c : store.commentsOf(p.id)) {
                if (!viewer.equals(c.userId)) {
                    count++;
                    if (newest == null || c.createTime > newest.createTime) {
                        newest = c;
                    }
                }
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("count", count);
        if (newest != null) {
            m.add("userInfo", userInfo(store, newest.userId, viewer));
            m.add("jumpInfo", HomeApis.jump("community_detail", "postId", newest.postId));
        }
        return m;
    }

    // ------------------------------------------------------------ topics

    static JsonObject topicsByCategory(Call call, Store store) {
        String category = call.str("categoryId", GENERAL_CATEGORY);
        List<Store.Topic> topics = new ArrayList<Store.Topic>();
        for (Store.Topic t : store.topics.values()) {
            boolean partner = PARTNER_CATEGORY.equals(t.category);
            if (category.equals(t.category) || (GENERAL_CATEGORY.equals(category) && !partner)) {
                topics.add(t);
            }
        }
        String startId = call.str("startId", "");
        int from = 0;
        if (!startId.isEmpty()) {
            from = topics.size();
            for (int i = 0; i < topics.size(); i++) {
                if (topics.get(i).id.equals(startId)) {
                    from = i + 1;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Topic t : Store.slice(topics, from, PAGE_SIZE)) {
            list.add(topicInfo(store, t));
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasMore", from + PAGE_SIZE < topics.size());
        data.add("topicInfo", list);
        return data;
    }

    static JsonObject topicDetail(Call call, Store store) {
        Store.Topic topic = store.topic(call.str("topicId"));
        String name = call.str("topicName", "").replace("#", "");
        for (Store.Topic t : store.topics.values()) {
            if (topic == null && t.name.equals(name)) {
                topic = t;
            }
        }
        if (topic == null) {
            throw new ApiError("FAIL_BIZ_TOPIC_NOT_EXIST", "话题不存在");
        }
        topic.extra.addProperty("pv", topicPv(topic) + 1);
        List<Store.Post> posts = new ArrayList<Store.Post>();
        for (Store.Post p : store.postsInTopic(topic.id)) {
            if (!DetailApis.blocked(store, call.userId, p)) {
                posts.add(p);
            }
        }
        String startId = call.str("startId", "");
        int from = startId.isEmpty() ? 0 : indexOf(posts, startId) + 1;
        JsonArray top = new JsonArray();
        JsonArray list = new JsonArray();
        List<Store.Post> page = Store.slice(posts, from, PAGE_SIZE);
        for (Store.Post p : page) {
            (from == 0 && flag(p, "top") ? top : list).add(qwitterBean(store, p, call.userId));
        }
        JsonObject detail = topicInfo(store, topic);
        Set<String> people = new LinkedHashSet<String>(store.sources(Store.FOLLOW_TOPIC, topic.id));
        int images = 0;
        for (Store.Post p : posts) {
            people.add(p.userId);
            images += p.pictures.size();
        }
        detail.addProperty("desc", people.size() + "人参与");
        detail.addProperty("imgCount", images);
        detail.addProperty("attention", store.isFollowingTopic(call.userId, topic.id));
        detail.addProperty("attentionNum", String.valueOf(store.topicFollowerCount(topic.id)));
        detail.addProperty("categoryName", topic.category);
        detail.addProperty("activeName", text(topic.extra, "activeName"));
        detail.addProperty("activeUrl", text(topic.extra, "activeUrl"));
        JsonObject share = new JsonObject();
        share.addProperty("title", "#" + topic.name + "#");
        share.addProperty("forwardUrl", topicUrl(topic));
        detail.add("shareInfo", share);
        JsonObject data = new JsonObject();
        data.add("topicDetail", detail);
        data.add("topDataList", top);
        data.add("postList", list);
        data.add("validate", validate());
        data.addProperty("hasMore", from + PAGE_SIZE < posts.size());
        if (!page.isEmpty()) {
            data.addProperty("replyPostTime", ctime(page.get(page.size() - 1)));
        }
        return data;
    }

    static JsonObject topicAttention(Call call, Store store) {
        String viewer = call.requireUser();
        Store.Topic topic = store.topic(call.require("topicId"));
        if (topic == null) {
            throw new ApiError("FAIL_BIZ_TOPIC_NOT_EXIST", "话题不存在");
        }
        int attention = call.intVal("attention", -1);
        if (attention == 1) {
            store.followTopic(viewer, topic.id);
        } else if (attention == 0) {
            store.unfollowTopic(viewer, topic.id);
        } else {
            throw new ApiError("FAIL_BIZ_PARAM_ERROR", "attention " + attention);
        }
        JsonObject data = new JsonObject();
        data.addProperty("attention", store.isFollowingTopic(viewer, topic.id));
        return data;
    }

    private static JsonObject topicInfo(Store store, Store.Topic t) {
        List<Store.Post> posts = store.postsInTopic(t.id);
        int replies = 0;
        for (Store.Post p : posts) {
            replies += store.commentsOf(p.id).size();
        }
        JsonObject o = new JsonObject();
        o.addProperty("topicId", t.id);
        o.addProperty("topicName", t.name);
        o.addProperty("displayName", "#" + t.name + "#");
        o.addProperty("topicImg", t.cover);
        o.addProperty("topicContent", t.desc);
        o.addProperty("indexUrl", topicUrl(t));
        o.addProperty("pv", topicPv(t));
        o.addProperty("replyCount", replies);
        o.addProperty("desc", posts.size() + "条内容");
        return o;
    }

    private static int topicPv(Store.Topic t) {
        return t.extra.has("pv") ? t.extra.get("pv").getAsInt() : 0;
    }

    private static String topicUrl(Store.Topic t) {
        JsonObject params = new JsonObject();
        params.addProperty("topicId", t.id);
        params.addProperty("topicName", t.name);
        return pageUrl("community_topic_detail", params);
    }

    // ------------------------------------------------------------ user home

    /** userName names the user (the signed-in one when a sid comes with it); the API picks posts or commented posts. */
    static JsonObject userPosts(Call call, Store store) {
        String viewer = call.userId;
        String nick = call.str("userName", "");
        Store.User user = null;
        for (Store.User u : store.users.values()) {
            if (u.nick.equals(nick)) {
                user = u;
            }
        }
        if (user == null && call.has("sid") && viewer != null) {
            user = store.user(viewer);
        }
        if (user == null) {
            throw new ApiError("FAIL_BIZ_USER_NOT_FOUND", "用户不存在");
        }
        JsonObject data = new JsonObject();
        List<Store.Post> posts = new ArrayList<Store.Post>();
        int from;
        if (USER_COMMENTED.equals(call.api)) {
            Set<String> ids = new LinkedHashSet<String>();
            List<Store.Comment> mine = new ArrayList<Store.Comment>();
            for (Store.Comment c : store.comments.values()) {
                if (user.id.equals(c.userId)) {
                    mine.add(c);
                }
            }
            Collections.sort(mine, new Comparator<Store.Comment>() {
                @Override
                public int compare(Store.Comment a, Store.Comment b) {
                    return Long.compare(b.createTime, a.createTime);
                }
            });
            for (Store.Comment c : mine) {
                if (store.post(c.postId) != null && ids.add(c.postId)) {
                    posts.add(store.post(c.postId));
                }
            }
            from = (Math.max(1, call.intVal("pageNo", 1)) - 1) * PAGE_SIZE;
        } else {
            posts = store.postsBy(user.id);
            String startId = call.str("startId", "");
            from = startId.isEmpty() ? 0 : indexOf(posts, startId) + 1;
        }
        JsonArray list = new JsonArray();
        for (Store.Post p : Store.slice(posts, from, PAGE_SIZE)) {
            list.add(qwitterBean(store, p, viewer));
        }
        data.add("postList", list);
        data.addProperty("hasMore", from + PAGE_SIZE < posts.size() ? 1 : 0);
        data.add("userInfo", userInfo(store, user.id, viewer));
        JsonArray banners = new JsonArray();
        banners.add(banner(store, "粉丝", store.followers(user.id).size(), "fans", user));
        banners.add(banner(store, "关注", store.followees(user.id).size(), "follows", user));
        data.add("funsBanners", banners);
        return data;
    }

    private static JsonObject banner(Store store, String title, int count, String path, Store.User user) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("count", String.valueOf(count));
        b.addProperty("userNick", user.nick);
        b.addProperty("jumpUrl", store.baseUrl() + "/h5/" + path + "?uid=" + user.id);
        return b;
    }

    // ------------------------------------------------------------ shared

    /** A post as the app's QwitterBean: postInfo, userInfo, supported (liked by the viewer), oplist. */
    static JsonObject qwitterBean(Store store, Store.Post p, String viewer) {
        JsonObject info = new JsonObject();
        info.addProperty("postId", p.id);
        info.addProperty("content", p.content);
        info.addProperty("ctime", ctime(p));
        info.addProperty("replycount", store.commentsOf(p.id).size());
        info.addProperty("support", store.likeCount(p.id));
        JsonArray images = new JsonArray();
        for (String url : p.pictures) {
            JsonObject image = new JsonObject();
            image.addProperty("url", url);
            images.add(image);
        }
        info.add("imageList", images);
        Store.Poi poi = store.poi(p.poiId);
        JsonObject location = new JsonObject();
        location.addProperty("city", poi != null ? poi.city : text(p.extra, "cityName"));
        location.addProperty("address", poi != null ? poi.address : text(p.extra, "address"));
        location.addProperty("poiName", poi == null ? null : poi.name);
        location.addProperty("poiCityName", poi == null ? null : poi.city);
        info.add("location", location);
        if (p.extra.has("departure")) {
            JsonObject together = new JsonObject();
            together.addProperty("lineName", "路线：");
            together.addProperty("lineDeparture", text(p.extra, "departure"));
            JsonElement destination = p.extra.get("destination");
            JsonArray to = new JsonArray();
            if (destination != null && destination.isJsonArray()) {
                to = destination.getAsJsonArray();
            } else if (destination != null && !destination.isJsonNull()) {
                to.add(destination.getAsString());
            }
            together.add("lineDestination", to);
            together.addProperty("timeName", "时间：");
            together.addProperty("departureTime", text(p.extra, "departureTime"));
            info.add("togetherInfo", together);
        }
        if (p.videoUrl != null) {
            JsonObject video = new JsonObject();
            video.addProperty("vedioUrl", p.videoUrl);
            video.addProperty("coverImg", p.videoCover);
            info.add("videoInfo", video);
        }
        JsonObject bean = new JsonObject();
        bean.add("postInfo", info);
        bean.add("userInfo", userInfo(store, p.userId, viewer));
        bean.addProperty("supported", store.isLiked(viewer, p.id));
        String ops = admin(store, viewer) ? "1,2,3,7" : viewer != null && viewer.equals(p.userId) ? "1" : "";
        bean.addProperty("oplist", ops);
        return bean;
    }

    /** A user as the app's UserInfo; relation is the viewer's to them ("0" mutual, "1" following, "2" none). */
    static JsonObject userInfo(Store store, String userId, String viewer) {
        Store.User u = store.user(userId);
        String nick = u == null ? userId : u.nick;
        JsonObject o = new JsonObject();
        o.addProperty("uid", userId);
        o.addProperty("nick", nick);
        o.addProperty("tbNick", nick);
        o.addProperty("img", u == null ? null : u.avatar);
        if (u != null && u.level >= 5) {
            o.addProperty("typeUrl", store.imageUrl(24, 24, "ffb300"));
        }
        if (viewer != null && !viewer.equals(userId)) {
            o.addProperty("relation", HomeApis.relation(store, viewer, userId));
        }
        o.add("jumpInfo", HomeApis.jump("community_user_home", "userNick", nick));
        return o;
    }

    static boolean admin(Store store, String userId) {
        Store.User u = store.user(userId);
        return u != null && u.extra.has("admin") && u.extra.get("admin").getAsBoolean();
    }

    private static String avatar(Store store, String userId) {
        Store.User u = store.user(userId);
        return u == null ? null : u.avatar;
    }

    private static boolean flag(Store.Post p, String name) {
        return p.extra.has(name) && p.extra.get(name).getAsBoolean();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int indexOf(List<Store.Post> posts, String id) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).id.equals(id)) {
                return i;
            }
        }
        return posts.size() - 1;
    }

    static String ctime(Store.Post p) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(p.createTime));
    }

    private static String page(String name, String key, String value) {
        JsonObject params = new JsonObject();
        params.addProperty(key, value);
        return pageUrl(name, params);
    }

    private static String pageUrl(String name, JsonObject params) {
        try {
            return "page://" + name + "?params=" + URLEncoder.encode(params.toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
