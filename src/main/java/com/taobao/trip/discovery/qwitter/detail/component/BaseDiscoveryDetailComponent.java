/*
 * Base view holder for detail-page cells that tags the cell for exposure tracking whenever a
 * different model object is bound. bindView forwards to bindData. bindData logs only if a subclass
 * returns a root view and a non-empty cell type, because the defaults here are null and "".
 * Logging parses the model's trackArgs JSON into scm arguments, adds an spm built from the page
 * name, cell type and position, and registers the view with UTAnalytics. Subclasses that override
 * bindView without calling it skip this tracking.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.utils.PostActionManager;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.util.TLog;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class BaseDiscoveryDetailComponent extends RecyclerView.ViewHolder{
	public DiscoveryDetailBaseCellModel mViewHolderData;
	public ComponentMessageCallback mComponentMessageCallback;
	public void setComponentMessageCallback(
			ComponentMessageCallback componentMessageCallback) {
		this.mComponentMessageCallback = componentMessageCallback;
	}
	public interface ComponentMessageCallback{
		void onHandleComponentMessage(Message msg);
	}
	public BaseDiscoveryDetailComponent(View itemView) {
		super(itemView);
	}

	public void showActionMenu(View view){
		PostActionManager manager = new PostActionManager(view.getContext());
		manager.applyPostActions();
	}

	public void bindData(DiscoveryDetailBaseCellModel viewHolderData,int position){
		// Comparing object identity means rebinding the same model on scroll does not log a second
		// exposure.
		if(mViewHolderData != viewHolderData){
			mViewHolderData = viewHolderData;
			if(getCellRootView()!=null && !TextUtils.isEmpty(getCellType())){
				exposureLogging(getCellRootView(), getCellType(), position,hasScmArgs());
			}
		}
	}
	public void bindView(DiscoveryDetailBaseCellModel viewHolderData,int position){
		bindData(viewHolderData, position);
	}
	public boolean hasScmArgs(){
		return true;
	}
	private void exposureLogging(View view,String type,int position,boolean hasScmArgs){
		Map<String,String> scmArgs = null;
		// hasScmArgs is true by default, so the args come from trackArgs. If trackArgs is missing
		// or fails to parse, the result is null and the check below drops the whole exposure.
		if(hasScmArgs){
			scmArgs = getScmValue();
		}else{
			scmArgs = new HashMap<String, String>();
		}
		if(scmArgs==null)
			return;
		String spm = PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName, type, position);
		scmArgs.put("spm", spm);
		String trackInfo = null;
		String trackInfoId = null;
		// For models that are not FeedsUIBaseModel, trackInfo and trackInfoId stay null.
		if(mViewHolderData != null && mViewHolderData instanceof FeedsUIBaseModel){
			FeedsUIBaseModel feedsUIBaseModel = (FeedsUIBaseModel) mViewHolderData;
			if(feedsUIBaseModel.data != null && feedsUIBaseModel.data.contentId!=null){
				trackInfo = feedsUIBaseModel.data.contentId;
				trackInfoId = feedsUIBaseModel.data.contentId;
			}else{
				// Without a content id, the ids come from the cell type. For type "note" at
				// position 3, trackInfo is "note" and trackInfoId is "note.3".
				trackInfo = type;
				trackInfoId = type+"."+position;
			}
		}
		UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, 
				trackInfo, 
				trackInfoId, scmArgs);
	}
	private Map<String,String> getScmValue(){
		if(mViewHolderData != null && mViewHolderData instanceof FeedsUIBaseModel){
			FeedsUIBaseModel feedsUIBaseModel = (FeedsUIBaseModel) mViewHolderData;
			if(feedsUIBaseModel.data != null){
				if(feedsUIBaseModel.data.trackArgs!=null){
					
					try{
						// trackArgs is first turned into its string form and then parsed as a map
						// of string to string. A parse exception is logged and falls through to
						// return null.
						return JSON.parseObject(String.valueOf(feedsUIBaseModel.data.trackArgs), new TypeReference<Map<String,String>>(){}, new Feature[0]);
						
					}catch(Exception e){
						TLog.d("BaseDiscoveryDetailComponent", e.toString());
					}
				}
			}
		}
		return null;
	}
	public String getCellType(){
		return "";
	}
	public View getCellRootView(){
		return null;
	}
}
