/*
 * Defines the request and response objects for one MTOP call that loads a user's post list
 * together with that user's info and a list of banner items. A caller fills Request with session,
 * paging and user fields, and reads the reply through Response.getData as a
 * GetPrivatePostListData. Request.API_NAME starts as API_POST and can be changed through
 * setAPI_NAME, for example to API_COMMENT. That choice also feeds the key built by getDbKey.
 */
package com.taobao.trip.discovery.qwitter.user.net;

import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;
import com.taobao.trip.discovery.qwitter.common.net.data.UserInfo;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPrivatePostListNet {
    public static class Request implements Serializable, IMTOPDataObject {
        /**
         * Alternative API name, which takes effect only when passed to setAPI_NAME, since API_NAME
         * below starts as API_POST.
         */
        public static final String API_COMMENT = "mtop.trip.community.getOtherPostListByUserId";
        public static final String API_POST = "mtop.trip.community.getPostListByUserId";
        private static final long serialVersionUID = 1730059530853954936L;
        /**
         * An instance field, so each Request carries its own API name; getDbKey includes it, which
         * keeps the keys for the two API names apart.
         */
        public String API_NAME = API_POST;
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;
        String sid;
        String startId;
        /**
         * Plain int, so a request that was never given a page holds 0.
         */
        int pageNo;
        String userId;
        String userName;

        
        public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getStartId() {
            return startId;
        }

        public void setStartId(String startId) {
            this.startId = startId;
        }

        public String getAPI_NAME() {
            return API_NAME;
        }

        public void setAPI_NAME(String aPI_NAME) {
            API_NAME = aPI_NAME;
        }

        public int getPageNo() {
			return pageNo;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		// 缓存键：接口名 + 用户名 + 用户 ID
        public String getDbKey() {
        	// Joins three parts with underscores. With API_NAME left at API_POST, userName "u1"
        	// and userId "42", the key is "mtop.trip.community.getPostListByUserId_u1_42". An
        	// unset name or id appears as the text "null".
        	return API_NAME + "_" + getUserName() + "_" + getUserId();
        }
    }
    
    public static class GetPrivatePostListData implements IMTOPDataObject {
    	List<QwitterBean> postList;
        UserInfo userInfo;
        List<BannerItem> funsBanners;
        /**
         * Held as an int rather than a boolean and returned as-is, with no conversion here.
         */
        int hasMore;
		public UserInfo getUserInfo() {
			return userInfo;
		}
		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
		}
		public List<QwitterBean> getPostList() {
            return postList;
        }

        public void setPostList(List<QwitterBean> postList) {
            this.postList = postList;
        }

		public int getHasMore() {
			return hasMore;
		}
		public void setHasMore(int hasMore) {
			this.hasMore = hasMore;
		}
		
		
		public List<BannerItem> getFunsBanners() {
            return funsBanners;
        }

        public void setFunsBanners(List<BannerItem> list) {
            this.funsBanners = list;
        }

		public static class BannerItem implements IMTOPDataObject {
            String title;
            String count;
            String jumpUrl;
            String jumpTitle;
            String userNick;
            /**
             * Boxed Integer, so it stays null until set, unlike the int hasMore, which starts at
             * 0.
             */
            Integer relation;
			public String getTitle() {
				return title;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public String getCount() {
				return count;
			}
			public void setCount(String count) {
				this.count = count;
			}
			public String getJumpUrl() {
				return jumpUrl;
			}
			public void setJumpUrl(String jumpUrl) {
				this.jumpUrl = jumpUrl;
			}
			public String getJumpTitle() {
				return jumpTitle;
			}
			public void setJumpTitle(String jumpTitle) {
				this.jumpTitle = jumpTitle;
			}
			public String getUserNick() {
				return userNick;
			}
			public void setUserNick(String userNick) {
				this.userNick = userNick;
			}
			public Integer getRelation() {
				return relation;
			}
			public void setRelation(Integer relation) {
				this.relation = relation;
			}
            
        }
    }

    /**
     * getData narrows BaseOutDo's return type to GetPrivatePostListData, so callers need no cast.
     */
    public static class Response extends BaseOutDo {

        private GetPrivatePostListData data;

        @Override
        public GetPrivatePostListData getData() {
            return data;
        }

        public void setData(GetPrivatePostListData data) {
            this.data = data;
        }
    }
}
