// Stand-in for the host photo browser's argument builder: the extras of page
// "zenvelix_commonui_photobrowser" (keys below).
package com.zenvelix.commonui.photobrowser.utils;

import android.os.Bundle;

import com.zenvelix.commonui.photobrowser.bean.ZenvelixPhotoBrowserBean;

import java.util.ArrayList;
import java.util.List;

public class ZenvelixPhotoBrowserBundleUtils {

    private final Bundle bundle = new Bundle();

    public ZenvelixPhotoBrowserBundleUtils setLargePicTop(boolean top) {
        bundle.putBoolean("largePicTop", top);
        return this;
    }

    public ZenvelixPhotoBrowserBundleUtils setAdjustWidthHeight(boolean adjust) {
        bundle.putBoolean("adjustWidthHeight", adjust);
        return this;
    }

    public ZenvelixPhotoBrowserBundleUtils setIndex(int index) {
        bundle.putInt("index", index);
        return this;
    }

    public ZenvelixPhotoBrowserBundleUtils setPageName(String pageName) {
        bundle.putString("pageName", pageName);
        return this;
    }

    public ZenvelixPhotoBrowserBundleUtils setDataBean(List<ZenvelixPhotoBrowserBean> beans) {
        bundle.putSerializable("dataBean", new ArrayList<>(beans));
        return this;
    }

    public ZenvelixPhotoBrowserBundleUtils setType(int type) {
        bundle.putInt("type", type);
        return this;
    }

    public ZenvelixPhotoBrowserBundleUtils setTranslucent(boolean translucent) {
        bundle.putBoolean("translucent", translucent);
        return this;
    }

    public Bundle create() {
        return new Bundle(bundle);
    }
}
