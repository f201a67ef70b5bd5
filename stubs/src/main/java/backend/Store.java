// Backend stand-in (for the community service the app talks to): the in-memory data, seeded from JSON.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users, posts, comments, topics, POIs and uploaded files by id, and relations between ids (likes,
 * follows, followed topics, or any other named relation). Entities are plain objects with public
 * fields; their optional {@code extra} object holds whatever else a seed or handler wants to keep.
 * All methods lock the store; the gateway also holds that lock while a handler runs.
 * <p>
 * Seed JSON: {"users":[User], "topics":[Topic], "pois":[Poi], "posts":[Post], "comments":[Comment],
 * "likes":[{"userId","targetId"}], "follows":[{"userId","followeeId"}], "topicFollows":[{"userId","topicId"}]}.
 * Posts and comments may give "minutesAgo" instead of "createTime" (ms). The text "{base}" stands
 * for the server's base URL (http://127.0.0.1:PORT), so seeded pictures can be /img/ placeholders.
 */
public class Store {

    /** Relation names: user likes a post or comment, user follows user, user follows topic. */
    public static final String LIKE = "like";
    public static final String FOLLOW = "follow";
    public static final String FOLLOW_TOPIC = "followTopic";

    public static class User {
        public String id;
        public String nick;
        public String avatar;
        public String desc;
        public String city;
        public int level;
        public JsonObject extra = new JsonObject();
    }

    public static class Topic {
        public String id;
        public String name;
        public String desc;
        public String cover;
        public String category;
        public JsonObject extra = new JsonObject();
    }

    public static class Poi {
        public String id;
        public String name;
        public String address;
        public String city;
        public String cityCode;
        public String category;
        public double lat;
        public double lng;
    }

    public static class Post {
        public String id;
        public String userId;
        public String title;
        public String content;
        public List<String> pictures = new ArrayList<String>();
        public String videoUrl;
        public String videoCover;
        public List<String> topicIds = new ArrayList<String>();
        public String poiId;
        public long createTime;
        public JsonObject extra = new JsonObject();
    }

    public static class Comment {
        public String id;
        public String postId;
        public String userId;
        /** The comment this one answers, or null. */
        public String replyToId;
        public String content;
        public long createTime;
    }

    public static class StoredFile {
        public String id;
        public String name;
        public String contentType;
        public byte[] bytes;
    }

    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
    public final Map<String, Poi> pois = new LinkedHashMap<String, Poi>();
    public final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    public final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
    public final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    /** relation name -> from id -> to ids. */
    private final Map<String, Map<String, Set<String>>> relations = new LinkedHashMap<String, Map<String, Set<String>>>();

    private final String baseUrl;
    private long nextId = 1000;

    /** An empty store whose URLs start with baseUrl (http://127.0.0.1:PORT). */
    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** A store filled from the seed JSON text (see the class comment). */
    public static Store seeded(String baseUrl, String seedJson) {
        Store store = new Store(baseUrl);
        store.load(seedJson);
        return store;
    }

    public synchronized void load(String seedJson) {
        Gson gson = new Gson();
        JsonObject seed = JsonParser.parseString(seedJson.replace("{base}", baseUrl)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : array(seed, "users")) {
            User u = gson.fromJson(e, User.class);
            users.put(u.id, u);
        }
        for (JsonElement e : array(seed, "topics")) {
            Topic t = gson.fromJson(e, Topic.class);
            topics.put(t.id, t);
        }
        for (JsonElement e : array(seed, "pois")) {
            Poi p = gson.fromJson(e, Poi.class);
            pois.put(p.id, p);
        }
        for (JsonElement e : array(seed, "posts")) {
            Post p = gson.fromJson(withTime(e, now), Post.class);
            posts.put(p.id, p);
        }
        for (JsonElement e : array(seed, "comments")) {
            Comment c = gson.fromJson(withTime(e, now), Comment.class);
            comments.put(c.id, c);
        }
        for (JsonElement e : array(seed, "likes")) {
            relate(LIKE, str(e, "userId"), str(e, "targetId"));
        }
        for (JsonElement e : array(seed, "follows")) {
            relate(FOLLOW, str(e, "userId"), str(e, "followeeId"));
        }
        for (JsonElement e : array(seed, "topicFollows")) {
            relate(FOLLOW_TOPIC, str(e, "userId"), str(e, "topicId"));
        }
    }

    private static JsonArray array(JsonObject seed, String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    private static String str(JsonElement e, String name) {
        return e.getAsJsonObject().get(name).getAsString();
    }

    private static JsonElement withTime(JsonElement e, long now) {
        JsonObject o = e.getAsJsonObject();
        if (o.has("minutesAgo") && !o.has("createTime")) {
            o.addProperty("createTime", now - o.get("minutesAgo").getAsLong() * 60000L);
        }
        return o;
    }

    // ------------------------------------------------------------ ids, urls

    public String baseUrl() {
        return baseUrl;
    }

    /** A new id: prefix followed by a number that the store has not given before. */
    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    public String fileUrl(String fileId) {
        return baseUrl + "/files/" + fileId;
    }

    /** A generated placeholder picture of the given size and color (rrggbb). */
    public String imageUrl(int width, int height, String color) {
        return baseUrl + "/img/" + width + "x" + height + "/" + color + ".png";
    }

    // ------------------------------------------------------------ lookups

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized Post post(String id) {
        return id == null ? null : posts.get(id);
    }

    public synchronized Comment comment(String id) {
        return id == null ? null : comments.get(id);
    }

    public synchronized Topic topic(String id) {
        return id == null ? null : topics.get(id);
    }

    public synchronized Poi poi(String id) {
        return id == null ? null : pois.get(id);
    }

    public synchronized StoredFile file(String id) {
        return id == null ? null : files.get(id);
    }

    /** All posts, newest first. */
    public synchronized List<Post> postsNewestFirst() {
        List<Post> list = new ArrayList<Post>(posts.values());
        Collections.sort(list, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        return list;
    }

    /** The user's posts, newest first. */
    public synchronized List<Post> postsBy(String userId) {
        List<Post> list = new ArrayList<Post>();
        for (Post p : postsNewestFirst()) {
            if (p.userId != null && p.userId.equals(userId)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The topic's posts, newest first. */
    public synchronized List<Post> postsInTopic(String topicId) {
        List<Post> list = new ArrayList<Post>();
        for (Post p : postsNewestFirst()) {
            if (p.topicIds != null && p.topicIds.contains(topicId)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The post's comments, oldest first. */
    public synchronized List<Comment> commentsOf(String postId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if (c.postId != null && c.postId.equals(postId)) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return Long.compare(a.createTime, b.createTime);
            }
        });
        return list;
    }

    /** items[offset, offset + limit), clipped to the list. */
    public static <T> List<T> slice(List<T> items, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = Math.max(from, Math.min(items.size(), from + Math.max(0, limit)));
        return new ArrayList<T>(items.subList(from, to));
    }

    // ------------------------------------------------------------ writes

    /** Stores the post, giving it an id ("p...") and the current time when it has none. */
    public synchronized Post addPost(Post post) {
        if (post.id == null) {
            post.id = newId("p");
        }
        if (post.createTime == 0) {
            post.createTime = System.currentTimeMillis();
        }
        posts.put(post.id, post);
        return post;
    }

    /** Removes the post with its comments and the likes on both; false when there was none. */
    public synchronized boolean deletePost(String postId) {
        if (posts.remove(postId) == null) {
            return false;
        }
        for (Comment c : commentsOf(postId)) {
            deleteComment(c.id);
        }
        forgetTarget(LIKE, postId);
        return true;
    }

    /** Stores the comment, giving it an id ("c...") and the current time when it has none. */
    public synchronized Comment addComment(Comment comment) {
        if (comment.id == null) {
            comment.id = newId("c");
        }
        if (comment.createTime == 0) {
            comment.createTime = System.currentTimeMillis();
        }
        comments.put(comment.id, comment);
        return comment;
    }

    public synchronized boolean deleteComment(String commentId) {
        if (comments.remove(commentId) == null) {
            return false;
        }
        forgetTarget(LIKE, commentId);
        return true;
    }

    public synchronized StoredFile putFile(String name, String contentType, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = newId("f");
        f.name = name;
        f.contentType = contentType;
        f.bytes = bytes;
        files.put(f.id, f);
        return f;
    }

    // ------------------------------------------------------------ relations

    /** Adds from -> to under the relation; false when it was already there. */
    public synchronized boolean relate(String relation, String from, String to) {
        Map<String, Set<String>> byFrom = relations.get(relation);
        if (byFrom == null) {
            byFrom = new LinkedHashMap<String, Set<String>>();
            relations.put(relation, byFrom);
        }
        Set<String> targets = byFrom.get(from);
        if (targets == null) {
            targets = new LinkedHashSet<String>();
            byFrom.put(from, targets);
        }
        return targets.add(to);
    }

    /** Removes from -> to; false when it was not there. */
    public synchronized boolean unrelate(String relation, String from, String to) {
        Map<String, Set<String>> byFrom = relations.get(relation);
        Set<String> targets = byFrom == null ? null : byFrom.get(from);
        return targets != null && targets.remove(to);
    }

    public synchronized boolean related(String relation, String from, String to) {
        Map<String, Set<String>> byFrom = relations.get(relation);
        Set<String> targets = byFrom == null ? null : byFrom.get(from);
        return targets != null && targets.contains(to);
    }

    /** The ids that from relates to, in the order added. */
    public synchronized List<String> targets(String relation, String from) {
        Map<String, Set<String>> byFrom = relations.get(relation);
        Set<String> targets = byFrom == null ? null : byFrom.get(from);
        return targets == null ? new ArrayList<String>() : new ArrayList<String>(targets);
    }

    /** The ids that relate to {@code to}. */
    public synchronized List<String> sources(String relation, String to) {
        List<String> list = new ArrayList<String>();
        Map<String, Set<String>> byFrom = relations.get(relation);
        if (byFrom != null) {
            for (Map.Entry<String, Set<String>> e : byFrom.entrySet()) {
                if (e.getValue().contains(to)) {
                    list.add(e.getKey());
                }
            }
        }
        return list;
    }

    private void forgetTarget(String relation, String to) {
        Map<String, Set<String>> byFrom = relations.get(relation);
        if (byFrom != null) {
            for (Set<String> targets : byFrom.values()) {
                targets.remove(to);
            }
        }
    }

    // likes: user -> post or comment id
    public boolean like(String userId, String targetId) {
        return relate(LIKE, userId, targetId);
    }

    public boolean unlike(String userId, String targetId) {
        return unrelate(LIKE, userId, targetId);
    }

    public boolean isLiked(String userId, String targetId) {
        return userId != null && related(LIKE, userId, targetId);
    }

    public int likeCount(String targetId) {
        return sources(LIKE, targetId).size();
    }

    // follows: user -> user
    public boolean follow(String userId, String followeeId) {
        return relate(FOLLOW, userId, followeeId);
    }

    public boolean unfollow(String userId, String followeeId) {
        return unrelate(FOLLOW, userId, followeeId);
    }

    public boolean isFollowing(String userId, String followeeId) {
        return userId != null && related(FOLLOW, userId, followeeId);
    }

    public List<String> followees(String userId) {
        return targets(FOLLOW, userId);
    }

    public List<String> followers(String userId) {
        return sources(FOLLOW, userId);
    }

    // followed topics: user -> topic
    public boolean followTopic(String userId, String topicId) {
        return relate(FOLLOW_TOPIC, userId, topicId);
    }

    public boolean unfollowTopic(String userId, String topicId) {
        return unrelate(FOLLOW_TOPIC, userId, topicId);
    }

    public boolean isFollowingTopic(String userId, String topicId) {
        return userId != null && related(FOLLOW_TOPIC, userId, topicId);
    }

    public int topicFollowerCount(String topicId) {
        return sources(FOLLOW_TOPIC, topicId).size();
    }
}
