/*
 * Holds a nested tree of mutable, serializable value objects: the root keeps a server time, an
 * untyped title and one DataBean, whose feature block branches into user and validation beans and
 * whose list of ListBeanX sections leads down to ListBean items with their own features,
 * point-of-interest details and tags. No type here holds logic; every getter returns its field and
 * every setter overwrites it, so nothing is validated, parsed, copied or defaulted. Callers fill a
 * tree through setters, or through public fields where no setter exists, and read it back in any
 * order. Any child never set reads back as null, so each level must be checked before going
 * deeper.
 */
package com.taobao.trip.discovery.qwitter.home.follow.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryShowImageBean;

import java.io.Serializable;
import java.util.List;

public class FollowListDataModel implements Serializable {
    /**
     * Fixes the stream identity of the outer class only. None of the nested classes declares its
     * own, so the JVM computes one from each nested class's structure. Adding, removing or
     * retyping a field in any nested bean changes that computed id, and reading back previously
     * serialized instances then fails with InvalidClassException.
     */
    private static final long serialVersionUID = -8054830487942491449L;

    /**
     * Sole entry into the rest of the tree; it stays null until setData is called, and nothing
     * here creates an empty DataBean in its place.
     */
    private DataBean data;
    /**
     * Kept as the raw String it was given. This class never parses or compares it, so any time
     * arithmetic belongs to the caller.
     */
    private String serverTime;
    /**
     * Declared as Object, so any value can be assigned without a compile-time check. For Java
     * serialization to succeed, the value held at runtime must itself be Serializable, otherwise
     * writeObject throws NotSerializableException.
     */
    private Object title;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    /**
     * Second level of the tree: one FeatureBeanX shared by the whole list plus an ordered list of
     * ListBeanX sections. Being a static nested class, it can be built and serialized without an
     * enclosing FollowListDataModel.
     */
    public static class DataBean implements Serializable {
        private FeatureBeanX feature;
        /**
         * Both flags are Strings, not booleans. Any yes/no test is a string comparison done by the
         * caller, and an absent value reads back as null rather than false.
         */
        private String hasAttention;
        private String hasMore;
        /**
         * Stored and returned unchanged; this class neither builds nor interprets the string.
         */
        private String queryContext;
        /**
         * Order is whatever the assigned List holds; nothing here sorts, filters or removes
         * duplicates.
         */
        private List<ListBeanX> list;

        public FeatureBeanX getFeature() {
            return feature;
        }

        public void setFeature(FeatureBeanX feature) {
            this.feature = feature;
        }

        public String getHasAttention() {
            return hasAttention;
        }

        public void setHasAttention(String hasAttention) {
            this.hasAttention = hasAttention;
        }

        public String getHasMore() {
            return hasMore;
        }

        public void setHasMore(String hasMore) {
            this.hasMore = hasMore;
        }

        public String getQueryContext() {
            return queryContext;
        }

        public void setQueryContext(String queryContext) {
            this.queryContext = queryContext;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        /**
         * Stores the caller's List reference itself, so later changes made through either
         * reference show up in the other. Serializing the tree writes the list's contents at that
         * moment, and the List implementation must itself be Serializable, as ArrayList is.
         */
        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * Groups two independent validation-rule beans with one UserInfoBean; any of the three may
         * be null.
         */
        public static class FeatureBeanX implements Serializable {
            private NoteValidateBean noteValidate;
            private UserInfoBean userInfo;

            /**
             * Has the same three String fields as noteValidate, but its type is a separate class,
             * so a NoteValidateBean cannot be assigned here without copying its values across
             * field by field.
             */
            private TogetherValidateBean togetherValidate;

            public NoteValidateBean getNoteValidate() {
                return noteValidate;
            }

            public void setNoteValidate(NoteValidateBean noteValidate) {
                this.noteValidate = noteValidate;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfoBean userInfo) {
                this.userInfo = userInfo;
            }

            public TogetherValidateBean getTogetherValidate() {
                return togetherValidate;
            }

            public void setTogetherValidate(TogetherValidateBean togetherValidate) {
                this.togetherValidate = togetherValidate;
            }

            /**
             * Parallel to UserInfoBeanX further down but not interchangeable with it. This one has
             * no TripJumpInfo field, and its feature is a FeatureBean, whose userLevelNick is an
             * Object rather than a String.
             */
            public static class UserInfoBean implements Serializable {
                private FeatureBean feature;
                private String iconImg;
                private JumpInfoBean jumpInfo;
                private String title;
                private String type;

                public FeatureBean getFeature() {
                    return feature;
                }

                public void setFeature(FeatureBean feature) {
                    this.feature = feature;
                }

                public String getIconImg() {
                    return iconImg;
                }

                public void setIconImg(String iconImg) {
                    this.iconImg = iconImg;
                }

                public JumpInfoBean getJumpInfo() {
                    return jumpInfo;
                }

                public void setJumpInfo(JumpInfoBean jumpInfo) {
                    this.jumpInfo = jumpInfo;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * All three members are optional; the two view counts are kept as Strings, so an
                 * empty string, null and "0" are three distinct values here.
                 */
                public static class FeatureBean implements Serializable {
                    private String viewDaysCount;
                    private String ndaysViewCount;
                    /**
                     * Typed as Object where the matching field in FeatureBeanXX is a String. Code
                     * that reads both must cast or call toString itself, and, as with the root
                     * title, serialization needs a Serializable runtime value.
                     */
                    private Object userLevelNick;

                    public String getViewDaysCount() {
                        return viewDaysCount;
                    }

                    public void setViewDaysCount(String viewDaysCount) {
                        this.viewDaysCount = viewDaysCount;
                    }

                    public String getNdaysViewCount() {
                        return ndaysViewCount;
                    }

                    public void setNdaysViewCount(String ndaysViewCount) {
                        this.ndaysViewCount = ndaysViewCount;
                    }

                    public Object getUserLevelNick() {
                        return userLevelNick;
                    }

                    public void setUserLevelNick(Object userLevelNick) {
                        this.userLevelNick = userLevelNick;
                    }
                }

                /**
                 * Holds two alternative jump targets as plain Strings. The class does not prefer
                 * one over the other; choosing between them is left to the reader of the bean.
                 */
                public static class JumpInfoBean implements Serializable {
                    private String jumpH5Url;
                    private String jumpNative;

                    public String getJumpH5Url() {
                        return jumpH5Url;
                    }

                    public void setJumpH5Url(String jumpH5Url) {
                        this.jumpH5Url = jumpH5Url;
                    }

                    public String getJumpNative() {
                        return jumpNative;
                    }

                    public void setJumpNative(String jumpNative) {
                        this.jumpNative = jumpNative;
                    }
                }
            }

            /**
             * Its three counts are Strings. For example, wordCount "120" against minWordCount "20"
             * compares as lower under String.compareTo, because '1' sorts before '2'. Callers must
             * parse them with Integer.parseInt, which throws NumberFormatException for null or
             * non-numeric text.
             */
            public static class TogetherValidateBean implements Serializable {
                private String minImageCount;
                private String minWordCount;
                private String wordCount;

                public String getMinImageCount() {
                    return minImageCount;
                }

                public void setMinImageCount(String minImageCount) {
                    this.minImageCount = minImageCount;
                }

                public String getMinWordCount() {
                    return minWordCount;
                }

                public void setMinWordCount(String minWordCount) {
                    this.minWordCount = minWordCount;
                }

                public String getWordCount() {
                    return wordCount;
                }

                public void setWordCount(String wordCount) {
                    this.wordCount = wordCount;
                }
            }

            /**
             * Has the same field names and types as TogetherValidateBean. A change to the rule
             * fields of one does not reach the other; both must be edited to keep them alike.
             */
            public static class NoteValidateBean implements Serializable {
                private String minImageCount;
                private String minWordCount;
                private String wordCount;

                public String getMinImageCount() {
                    return minImageCount;
                }

                public void setMinImageCount(String minImageCount) {
                    this.minImageCount = minImageCount;
                }

                public String getMinWordCount() {
                    return minWordCount;
                }

                public void setMinWordCount(String minWordCount) {
                    this.minWordCount = minWordCount;
                }

                public String getWordCount() {
                    return wordCount;
                }

                public void setWordCount(String wordCount) {
                    this.wordCount = wordCount;
                }
            }
        }

        /**
         * One section of DataBean's list. It carries its own feature and jump data, style and type
         * Strings, a post status with an error message and id, and a nested list of ListBean
         * items.
         */
        public static class ListBeanX implements Serializable {
            private String description;
            private FeatureBeanXXX feature;
            /**
             * Uses the shared TripJumpInfo type rather than one of the nested jump beans declared
             * in this file.
             */
            private TripJumpInfo jumpInfo;
            private String style;
            private String type;
            /**
             * The only primitive here: it reads 0 when never set, while every String field beside
             * it reads null. A caller therefore cannot tell an unset status from an explicit 0.
             */
            private int postStatus;
            private String errorMsg;
            private String postId;

            /**
             * Second level of lists: each section owns its items, and the same ListBean object may
             * sit in more than one section, since the setter keeps references as given.
             */
            private List<ListBean> list;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public FeatureBeanXXX getFeature() {
                return feature;
            }

            public void setFeature(FeatureBeanXXX feature) {
                this.feature = feature;
            }

            public TripJumpInfo getJumpInfo() {
                return jumpInfo;
            }

            public void setJumpInfo(TripJumpInfo jumpInfo) {
                this.jumpInfo = jumpInfo;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public int getPostStatus() {
                return postStatus;
            }

            /**
             * Accepts any int, negatives included; no range check is made.
             */
            public void setPostStatus(int postStatus) {
                this.postStatus = postStatus;
            }

            public String getErrorMsg() {
                return errorMsg;
            }

            public void setErrorMsg(String errorMsg) {
                this.errorMsg = errorMsg;
            }

            public String getPostId() {
                return postId;
            }

            public void setPostId(String postId) {
                this.postId = postId;
            }

            /**
             * Holds a status String and a UserInfoBeanX. These are separate fields, and setting
             * one never changes the other.
             */
            public static class FeatureBeanXXX implements Serializable {
                private String status;
                private UserInfoBeanX userInfo;

                public UserInfoBeanX getUserInfo() {
                    return userInfo;
                }

                public void setUserInfo(UserInfoBeanX userInfo) {
                    this.userInfo = userInfo;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                /**
                 * Carries two separate jump fields: jumpInfo, a nested JumpInfoBeanX with two
                 * Strings, and tripJumpInfo, a shared TripJumpInfo. They are set and read
                 * independently, so code that follows a jump must decide which one to consult.
                 */
                public static class UserInfoBeanX implements Serializable {
                    private FeatureBeanXX feature;
                    private String iconImg;
                    private JumpInfoBeanX jumpInfo;
                    private String title;
                    private String type;
                    /**
                     * Separate from jumpInfo above; assigning one leaves the other unchanged, and
                     * both may be null at once.
                     */
                    private TripJumpInfo tripJumpInfo;

                    public FeatureBeanXX getFeature() {
                        return feature;
                    }

                    public void setFeature(FeatureBeanXX feature) {
                        this.feature = feature;
                    }

                    public String getIconImg() {
                        return iconImg;
                    }

                    public void setIconImg(String iconImg) {
                        this.iconImg = iconImg;
                    }

                    public JumpInfoBeanX getJumpInfo() {
                        return jumpInfo;
                    }

                    public void setJumpInfo(JumpInfoBeanX jumpInfo) {
                        this.jumpInfo = jumpInfo;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public TripJumpInfo getTripJumpInfo() {
                        return tripJumpInfo;
                    }

                    public void setTripJumpInfo(TripJumpInfo tripJumpInfo) {
                        this.tripJumpInfo = tripJumpInfo;
                    }

                    /**
                     * Every member is a String, including the isAttention flag, so a truth test
                     * here is a string comparison, just as with DataBean's hasAttention.
                     */
                    public static class FeatureBeanXX implements Serializable {
                        private String levelNickIcon;
                        private String isAttention;
                        private String userLevelIcon;
                        private String userAttentionNick;
                        private String userLevelNick;

                        public String getLevelNickIcon() {
                            return levelNickIcon;
                        }

                        public void setLevelNickIcon(String levelNickIcon) {
                            this.levelNickIcon = levelNickIcon;
                        }

                        public String getIsAttention() {
                            return isAttention;
                        }

                        public void setIsAttention(String isAttention) {
                            this.isAttention = isAttention;
                        }

                        public String getUserLevelIcon() {
                            return userLevelIcon;
                        }

                        public void setUserLevelIcon(String userLevelIcon) {
                            this.userLevelIcon = userLevelIcon;
                        }

                        public String getUserAttentionNick() {
                            return userAttentionNick;
                        }

                        public void setUserAttentionNick(String userAttentionNick) {
                            this.userAttentionNick = userAttentionNick;
                        }

                        public String getUserLevelNick() {
                            return userLevelNick;
                        }

                        public void setUserLevelNick(String userLevelNick) {
                            this.userLevelNick = userLevelNick;
                        }
                    }

                    /**
                     * Same two String fields as JumpInfoBean and PoiJumpInfoBean. All three are
                     * distinct types, so values must be copied field by field to move between
                     * them.
                     */
                    public static class JumpInfoBeanX implements Serializable {
                        private String jumpH5Url;
                        private String jumpNative;

                        public String getJumpH5Url() {
                            return jumpH5Url;
                        }

                        public void setJumpH5Url(String jumpH5Url) {
                            this.jumpH5Url = jumpH5Url;
                        }

                        public String getJumpNative() {
                            return jumpNative;
                        }

                        public void setJumpNative(String jumpNative) {
                            this.jumpNative = jumpNative;
                        }
                    }
                }
            }

            /**
             * One item in a section. It holds display Strings for counts, dates, titles and a
             * score, one TripJumpInfo, a FeatureBeanXXXX, and two lists: TagBean objects and plain
             * image Strings.
             */
            public static class ListBean implements Serializable {
                /**
                 * Counts and the score are Strings. Summing likeCount "3" and "4" with + yields
                 * "34", not 7, so callers must parse before doing arithmetic.
                 */
                private String commmentCount;
                private String date;
                private FeatureBeanXXXX feature;
                private String id;
                private String subTitle;
                private String isLike;
                private String likeCount;
                private String viewCount;
                private String title;
                private String score;
                private String footTitle;
                private TripJumpInfo jumpInfo;
                /**
                 * Both lists are kept by reference through their setters, and either may be null
                 * as opposed to empty; callers iterating them must guard against null.
                 */
                private List<TagBean> tags;
                private List<String> images;

                public String getCommmentCount() {
                    return commmentCount;
                }

                public void setCommmentCount(String commmentCount) {
                    this.commmentCount = commmentCount;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public FeatureBeanXXXX getFeature() {
                    return feature;
                }

                public void setFeature(FeatureBeanXXXX feature) {
                    this.feature = feature;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIsLike() {
                    return isLike;
                }

                public void setIsLike(String isLike) {
                    this.isLike = isLike;
                }

                public TripJumpInfo getJumpInfo() {
                    return jumpInfo;
                }

                public void setJumpInfo(TripJumpInfo jumpInfo) {
                    this.jumpInfo = jumpInfo;
                }

                public String getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(String likeCount) {
                    this.likeCount = likeCount;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public String getViewCount() {
                    return viewCount;
                }

                public void setViewCount(String viewCount) {
                    this.viewCount = viewCount;
                }

                public List<String> getImages() {
                    return images;
                }

                public void setImages(List<String> images) {
                    this.images = images;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getFootTitle() {
                    return footTitle;
                }

                public void setFootTitle(String footTitle) {
                    this.footTitle = footTitle;
                }

                public List<TagBean> getTags() {
                    return tags;
                }

                public void setTags(List<TagBean> tags) {
                    this.tags = tags;
                }

                /**
                 * Most detailed bean in the tree: location Strings, content flags, a nested
                 * PoiDetailInfo, video and meeting data, and the imageFull list. Every member
                 * except imageFull is private behind a getter and setter.
                 */
                public static class FeatureBeanXXXX implements Serializable {
                    private String city;
                    private String poiName;
                    private String contentPvType;
                    private String isEssential;
                    private String contentLikeType;
                    private String dest;
                    private PoiDetailInfo poiDetailInfo;
                    private String videoCoverImage;
                    private String togetherStartTime;
                    /**
                     * A list of plain Strings, kept by reference like the other lists in this
                     * file.
                     */
                    private List<String> togetherDestination;
                    /**
                     * Public and without accessors, unlike its siblings. Callers read and assign
                     * it directly, and it is still written out with the rest of the object during
                     * serialization, so DiscoveryShowImageBean must be Serializable at runtime.
                     */
                    public List<DiscoveryShowImageBean> imageFull;

                    public String getCity() {
                        return city;
                    }

                    public void setCity(String city) {
                        this.city = city;
                    }

                    public String getPoiName() {
                        return poiName;
                    }

                    public void setPoiName(String poiName) {
                        this.poiName = poiName;
                    }

                    public String getContentPvType() {
                        return contentPvType;
                    }

                    public void setContentPvType(String contentPvType) {
                        this.contentPvType = contentPvType;
                    }

                    public String getIsEssential() {
                        return isEssential;
                    }

                    public void setIsEssential(String isEssential) {
                        this.isEssential = isEssential;
                    }

                    public String getContentLikeType() {
                        return contentLikeType;
                    }

                    public void setContentLikeType(String contentLikeType) {
                        this.contentLikeType = contentLikeType;
                    }

                    public PoiDetailInfo getPoiDetailInfo() {
                        return poiDetailInfo;
                    }

                    public void setPoiDetailInfo(PoiDetailInfo poiDetailInfo) {
                        this.poiDetailInfo = poiDetailInfo;
                    }

                    public String getTogetherStartTime() {
                        return togetherStartTime;
                    }

                    public void setTogetherStartTime(String togetherStartTime) {
                        this.togetherStartTime = togetherStartTime;
                    }

                    public List<String> getTogetherDestination() {
                        return togetherDestination;
                    }

                    public void setTogetherDestination(List<String> togetherDestination) {
                        this.togetherDestination = togetherDestination;
                    }

                    public String getVideoCoverImage() {
                        return videoCoverImage;
                    }

                    public void setVideoCoverImage(String videoCoverImage) {
                        this.videoCoverImage = videoCoverImage;
                    }

                    public String getDest() {
                        return dest;
                    }

                    public void setDest(String dest) {
                        this.dest = dest;
                    }

                    /**
                     * Groups a title, subtitle and icon String with a nested PoiJumpInfoBean; any
                     * part may be null on its own.
                     */
                    public static class PoiDetailInfo implements Serializable {
                        private String poiTitle;
                        private String poiSubTitle;
                        private String poiIcon;
                        private PoiJumpInfoBean poiJumpInfo;

                        public PoiJumpInfoBean getPoiJumpInfo() {
                            return poiJumpInfo;
                        }

                        public void setPoiJumpInfo(PoiJumpInfoBean poiJumpInfo) {
                            this.poiJumpInfo = poiJumpInfo;
                        }

                        public String getPoiTitle() {
                            return poiTitle;
                        }

                        public void setPoiTitle(String poiTitle) {
                            this.poiTitle = poiTitle;
                        }

                        public String getPoiSubTitle() {
                            return poiSubTitle;
                        }

                        public void setPoiSubTitle(String poiSubTitle) {
                            this.poiSubTitle = poiSubTitle;
                        }

                        public String getPoiIcon() {
                            return poiIcon;
                        }

                        public void setPoiIcon(String poiIcon) {
                            this.poiIcon = poiIcon;
                        }

                        /**
                         * Declares jumpNative before jumpH5Url, the reverse of the other jump
                         * beans. Java serialization matches fields by name, so the order has no
                         * effect on the stream.
                         */
                        public static class PoiJumpInfoBean implements Serializable {
                            private String jumpNative;
                            private String jumpH5Url;

                            public String getJumpNative() {
                                return jumpNative;
                            }

                            public void setJumpNative(String jumpNative) {
                                this.jumpNative = jumpNative;
                            }

                            public String getJumpH5Url() {
                                return jumpH5Url;
                            }

                            public void setJumpH5Url(String jumpH5Url) {
                                this.jumpH5Url = jumpH5Url;
                            }
                        }
                    }
                }

                /**
                 * Holds only a title; a tag list may contain entries whose title is null.
                 */
                public static class TagBean implements Serializable {
                    private String title;

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }
                }
            }
        }
    }
}
