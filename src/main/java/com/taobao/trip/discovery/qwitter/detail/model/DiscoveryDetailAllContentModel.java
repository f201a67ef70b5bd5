/*
 * Cell model for a detail post's full content, grouping the author, a header, an album of images,
 * body blocks, videos, a shop and tagged locations, plus DiscoveryDetailTogetherMoreModel entries
 * in moreInfos. Nested static bean classes describe each part and can be built without an outer
 * instance, and all but the top-level FeaturesBean implement Serializable. Some fields are private
 * behind getters and setters while others are public with no accessors, so code that fills or
 * reads the model must use whichever form each field has. Setters store the reference they are
 * given, so lists are shared with the caller rather than copied.
 */
package com.taobao.trip.discovery.qwitter.detail.model;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryTagBean;
import com.taobao.trip.discovery.qwitter.detail.bean.UserInfoBean;

import java.io.Serializable;
import java.util.List;

public class DiscoveryDetailAllContentModel extends DiscoveryDetailBaseCellModel {
    private static final long serialVersionUID = 5716473500541181359L;
    /**
     * The author, header, album, body and locations parts are private and reached only through the
     * accessors below; each getter returns null until its setter runs, because nothing supplies
     * defaults.
     */
    private AuthorBean author;

    private HeaderBean header;

    private List<AlbumBean> album;

    /**
     * Public and read or written directly; null until assigned.
     */
    public List<DiscoveryDetailTogetherMoreModel> moreInfos;

    private List<BodyBean> body;

    /**
     * videos and shop are public with no accessors, unlike the private parts around them.
     */
    public List<DetailVideosBean> videos;
    public DetailShopBean shop;

    private List<LocationsBean> locations;

    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean authorBean) {
        author = authorBean;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean headerBean) {
        header = headerBean;
    }

    public List<AlbumBean> getAlbum() {
        return album;
    }

    public void setAlbum(List<AlbumBean> albumBeans) {
        album = albumBeans;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> bodyBean) {
        body = bodyBean;
    }

    public List<LocationsBean> getLocations() {
        return locations;
    }

    /**
     * Keeps the caller's own list, so later edits to that list show through this model.
     */
    public void setLocations(List<LocationsBean> locs) {
        locations = locs;
    }

    /**
     * A tagged place with display text, a related id and a jump target, also used by
     * DiscoveryDetailContentUesrInfoModel's locationsBeans. It declares no serialVersionUID, so
     * the JVM computes one from the class shape, and any change to its members changes that value.
     */
    public static class LocationsBean implements Serializable{

        private String displayName;
        private String relId;
        private TripJumpInfo jumpInfo;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getRelId() {
            return relId;
        }

        public void setRelId(String relId) {
            this.relId = relId;
        }

        public TripJumpInfo getJumpInfo() {
            return jumpInfo;
        }

        public void setJumpInfo(TripJumpInfo jumpInfo) {
            this.jumpInfo = jumpInfo;
        }
    }
    /**
     * Author data: shortDesc, jumpInfo and nick are public fields with no accessors, while the
     * rest go through getters and setters.
     */
    public static class AuthorBean implements Serializable{

        /**
         * An explicit version, so compatible member changes can still read older serialized
         * AuthorBean data.
         */
        private static final long serialVersionUID = 8653591111910651288L;
        public String shortDesc;
        public TripJumpInfo jumpInfo;
        public String nick;
        private String displayName;
        /**
         * A plain String, not an enum or flag, so any value passes through unchecked.
         */
        private String attentionType;
        private String icon;
        private String flagIcon;
        private List<String> tagIcons;

        public String getAttentionType() {
            return attentionType;
        }

        public void setAttentionType(String attentionType) {
            this.attentionType = attentionType;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getFlagIcon() {
            return flagIcon;
        }

        public void setFlagIcon(String flagIcon) {
            this.flagIcon = flagIcon;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<String> getTagIcons() {
            return tagIcons;
        }

        public void setTagIcons(List<String> tagIcons) {
            this.tagIcons = tagIcons;
        }
    }

    /**
     * Every header field is a String, including createTime, refined and bizType, so no parsing or
     * validation happens here; only title is public.
     */
    public static class HeaderBean implements Serializable{
        public String title;
        private String contentId;
        private String createTime;
        private String bizType;
        private String refined;
        private String refinedIcon;

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRefined() {
            return refined;
        }

        public void setRefined(String refined) {
            this.refined = refined;
        }

        public String getRefinedIcon() {
            return refinedIcon;
        }

        public void setRefinedIcon(String refinedIcon) {
            this.refinedIcon = refinedIcon;
        }
    }

    /**
     * One album entry; imgRatio is kept as text here, whereas CoverImageBean stores it as a float,
     * so callers must parse this one before use.
     */
    public static class AlbumBean implements Serializable{

        private String image;
        private String imgRatio;
        private String viewTypeEnum;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImgRatio() {
            return imgRatio;
        }

        public void setImgRatio(String imgRatio) {
            this.imgRatio = imgRatio;
        }

        public String getViewTypeEnum() {
            return viewTypeEnum;
        }

        public void setViewTypeEnum(String viewTypeEnum) {
            this.viewTypeEnum = viewTypeEnum;
        }
    }

    /**
     * A body section is only a list of blocks. A block has fields for text, images, tags,
     * key-value properties, price and sales count, and anything the payload omits stays null.
     */
    public static class BodyBean implements Serializable{

        private List<BlocksBean> blocks;

        public List<BlocksBean> getBlocks() {
            return blocks;
        }

        public void setBlocks(List<BlocksBean> blocks) {
            this.blocks = blocks;
        }

        /**
         * content, viewTypeEnum and inlineEntities are private with accessors; the other fields
         * are public and set directly.
         */
        public static class BlocksBean implements Serializable{
            private String content;
            private String viewTypeEnum;
            private List<InlineEntitiesBean> inlineEntities;
            public String coverImage;
            public String description;
            public String image;
            /**
             * Image sizes are Strings rather than numbers, so imgHeight, imgRatio and imgWidth
             * must be parsed before any layout arithmetic.
             */
            public String imgHeight;
            public String imgRatio;
            public String imgWidth;
            public List<DiscoveryTagBean> itemTags;
            public TripJumpInfo jumpInfo;
            public String key;
            public String keyDisplayName;
            public List<KvProperties> kvProperties;
            /**
             * Sold count and price are kept as text, so they are shown with whatever formatting
             * they arrive in.
             */
            public String monthlySoldCount;
            public String price;
            public String title;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getViewTypeEnum() {
                return viewTypeEnum;
            }

            public void setViewTypeEnum(String viewTypeEnum) {
                this.viewTypeEnum = viewTypeEnum;
            }

            public List<InlineEntitiesBean> getInlineEntities() {
                return inlineEntities;
            }

            public void setInlineEntities(List<InlineEntitiesBean> inlineEntities) {
                this.inlineEntities = inlineEntities;
            }

            /**
             * Inline entity within a block: offset and length are Strings, so a caller must parse
             * them before using them as indices, and a non-numeric value fails at that point
             * rather than here.
             */
            public static class InlineEntitiesBean implements Serializable{

                private String length;
                private String offset;

                private String entityTypeEnum;
                private TripJumpInfo jumpInfo;

                public String getEntityTypeEnum() {
                    return entityTypeEnum;
                }

                public void setEntityTypeEnum(String keyDisplayName) {
                    this.entityTypeEnum = keyDisplayName;
                }

                public TripJumpInfo getJumpInfo() {
                    return jumpInfo;
                }

                public void setJumpInfo(TripJumpInfo jumpInfo) {
                    this.jumpInfo = jumpInfo;
                }

                public String getLength() {
                    return length;
                }

                public void setLength(String length) {
                    this.length = length;
                }

                public String getOffset() {
                    return offset;
                }

                public void setOffset(String offset) {
                    this.offset = offset;
                }
            }
        }
    }

    /**
     * Video entry whose fields are all public; duration is text, and coverImage is a nested
     * CoverImageBean that is null unless set.
     */
    public static class DetailVideosBean implements Serializable{
        public String displayIcon;
        public String viewTypeEnum;
        public String duration;
        public CoverImageBean coverImage;
        public String playUrl;

    }

    /**
     * Cover image whose imgRatio is a primitive float, so when absent it defaults to 0 rather than
     * null, and dividing by an unset ratio yields infinity instead of throwing.
     */
    public static class CoverImageBean implements Serializable{
        public String image;
        public String displayType;
        public float imgRatio;
    }

    /**
     * Shop card fields, all public and with no accessors, together with a jump target.
     */
    public static class DetailShopBean implements Serializable{
        public String shopName;
        public String shopIcon;
        public String shopSubName;
        public String shopSubIcon;
        public TripJumpInfo jumpInfo;

    }

    /**
     * A key-value property of a block: subKey, content and a display name, plus the nested
     * FeaturesBean whose dests list holds UserInfoBean entries.
     */
    public static class KvProperties implements Serializable{

        private String subKey;
        private String content;
        private String keyDisplayName;
        private FeaturesBean features;

        public FeaturesBean getFeatures() {
            return features;
        }

        public void setFeatures(FeaturesBean features) {
            this.features = features;
        }

        public String getSubKey() {
            return subKey;
        }

        public void setSubKey(String subKey) {
            this.subKey = subKey;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getKeyDisplayName() {
            return keyDisplayName;
        }

        public void setKeyDisplayName(String keyDisplayName) {
            this.keyDisplayName = keyDisplayName;
        }

        /**
         * The Serializable FeaturesBean that KvProperties actually refers to; the top-level
         * FeaturesBean below has the same shape but is a separate type.
         */
        public static class FeaturesBean implements Serializable {
            private List<UserInfoBean> dests;

            public List<UserInfoBean> getDests() {
                return dests;
            }

            public void setDests(List<UserInfoBean> dests) {
                this.dests = dests;
            }
        }
    }


    /**
     * Same dests list as KvProperties.FeaturesBean but without Serializable, so Java serialization
     * of an instance throws NotSerializableException.
     */
    public static class FeaturesBean {
        private List<UserInfoBean> dests;

        public List<UserInfoBean> getDests() {
            return dests;
        }

        public void setDests(List<UserInfoBean> dests) {
            this.dests = dests;
        }
    }
}
