/*
 * Carries a toast text and a flag for whether to show it; by default showToast is false and
 * toastMsg is null, so an unset instance reports no toast.
 */
package com.taobao.trip.discovery.biz.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryDiscoverToastResponseData implements IMTOPDataObject {
	private String toastMsg = null;
	private boolean showToast = false;

	public boolean isShowToast() {
		return showToast;
	}

	public void setShowToast(boolean showToast) {
		this.showToast = showToast;
	}

	public String getToastMsg() {
		return toastMsg;
	}

	public void setToastMsg(String toastMsg) {
		this.toastMsg = toastMsg;
	}

}
