package com.taobao.trip.discovery.biz.mtop.model;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of special-info items with a shop header, counters and a status. Every field has an
 * explicit default, so a fresh instance reads as an empty, unsuccessful first page.
 */
public class QuerySpecialInfoResponseData implements IMTOPDataObject {

	private String facePicUrl = null;
	private boolean hasNext = false;
	/**
	 * itemCount is kept separately from itemList.size(). Nothing here keeps the two equal.
	 */
	private long itemCount = 0;
	/**
	 * Starts as an empty list, so a fresh object can be iterated without a null check. getItemList
	 * returns this same list, so changes made by callers show up here. setItemList stores the
	 * given reference as is, including null.
	 */
	private List<QueryDiscoverItemNewResponseData.ItemList> itemList = new ArrayList<QueryDiscoverItemNewResponseData.ItemList>();
	private String msgCode = null;
	private String msgInfo = null;
	/**
	 * pageNum starts at 0 and hasNext at false, so paging stops unless the response sets hasNext.
	 */
	private int pageNum = 0;
	private long praiseCount = 0;
	/**
	 * success starts false, and msgCode and msgInfo stay null until set.
	 */
	private boolean success = false;
	private long visitCount = 0;
	private String shopTitle = null;
	private String shopLogo = null;

	/**
	 * @return the shopTitle
	 */
	public String getShopTitle() {
		return shopTitle;
	}

	/**
	 * @param shopTitle
	 *            the shopTitle to set
	 */
	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	/**
	 * @return the shopLogo
	 */
	public String getShopLogo() {
		return shopLogo;
	}

	/**
	 * @param shopLogo
	 *            the shopLogo to set
	 */
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	/**
	 * @return the facePicUrl
	 */
	public String getFacePicUrl() {
		return facePicUrl;
	}

	/**
	 * @param facePicUrl
	 *            the facePicUrl to set
	 */
	public void setFacePicUrl(String facePicUrl) {
		this.facePicUrl = facePicUrl;
	}

	/**
	 * @return the hasNext
	 */
	public boolean isHasNext() {
		return hasNext;
	}

	/**
	 * @param hasNext
	 *            the hasNext to set
	 */
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	/**
	 * @return the itemCount
	 */
	public long getItemCount() {
		return itemCount;
	}

	/**
	 * @param itemCount
	 *            the itemCount to set
	 */
	public void setItemCount(long itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * @return the itemList
	 */
	public List<QueryDiscoverItemNewResponseData.ItemList> getItemList() {
		return itemList;
	}

	/**
	 * @param itemList
	 *            the itemList to set
	 */
	public void setItemList(List<QueryDiscoverItemNewResponseData.ItemList> itemList) {
		this.itemList = itemList;
	}

	/**
	 * @return the msgCode
	 */
	public String getMsgCode() {
		return msgCode;
	}

	/**
	 * @param msgCode
	 *            the msgCode to set
	 */
	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	/**
	 * @return the msgInfo
	 */
	public String getMsgInfo() {
		return msgInfo;
	}

	/**
	 * @param msgInfo
	 *            the msgInfo to set
	 */
	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	/**
	 * @return the pageNum
	 */
	public int getPageNum() {
		return pageNum;
	}

	/**
	 * @param pageNum
	 *            the pageNum to set
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * @return the praiseCount
	 */
	public long getPraiseCount() {
		return praiseCount;
	}

	/**
	 * @param praiseCount
	 *            the praiseCount to set
	 */
	public void setPraiseCount(long praiseCount) {
		this.praiseCount = praiseCount;
	}

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @param success
	 *            the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * @return the visitCount
	 */
	public long getVisitCount() {
		return visitCount;
	}

	/**
	 * @param visitCount
	 *            the visitCount to set
	 */
	public void setVisitCount(long visitCount) {
		this.visitCount = visitCount;
	}
}
