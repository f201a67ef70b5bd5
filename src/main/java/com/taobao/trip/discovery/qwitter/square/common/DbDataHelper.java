/*
 * Stores a post-list response in the local database on the global executor, as a fastjson string
 * under the given key. Page 0 or 1 clears the earlier rows for that key before the insert, and
 * later pages only add rows.
 */
package com.taobao.trip.discovery.qwitter.square.common;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.discovery.biz.dao.IDiscoveryDao;
import com.taobao.trip.discovery.biz.dao.bean.HomePostListBean;
import com.taobao.trip.discovery.biz.dao.impl.DiscoveryDaoImpl;

import mtopsdk.mtop.domain.BaseOutDo;

public class DbDataHelper {
	/**
	 * 缓存帖子列表到本地数据库
	 */
	public static void cacheHomePostList(final String key, final BaseOutDo data, final int page, final int limit){
		// Nothing is queued when the response or its payload is null.
		if(data != null && data.getData() != null ){
			GlobalExecutorService.getInstance().execute(new Runnable() {
				
				@Override
				public void run() {
					IDiscoveryDao dao = DiscoveryDaoImpl.getInstance();
					//第一页的时候进行一次全量更新，其他页面只增量更新
					if(page==1||page==0){
						dao.deleteAll("QueryHomePostList" , key);
					}
					//更新DB为最新数据
					HomePostListBean bean = new HomePostListBean();
					bean.mKey = key;
					bean.mValue = JSON.toJSONString(data);
					// limit and 3 are passed to the DAO as they are.
					dao.createAndIgnoreNewerHomePosts(bean, "QueryHomePostList" , limit ,3);
					
				}
			});
		}
	}
}
