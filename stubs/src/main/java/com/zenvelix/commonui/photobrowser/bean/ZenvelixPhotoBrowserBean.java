// Stand-in for the host photo browser's item: a picture's URLs and where its thumbnail sits on screen.
package com.zenvelix.commonui.photobrowser.bean;

import java.io.Serializable;

public class ZenvelixPhotoBrowserBean implements Serializable {
    public String url;
    public String thumbnailUrl;
    public int left;
    public int top;
    public int width;
    public int height;
}
