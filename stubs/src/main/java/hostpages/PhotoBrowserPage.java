// Stand-in for the host's photo browser page "zenvelix_commonui_photobrowser": shows the pictures
// it was given (extra "dataBean", a list of ZenvelixPhotoBrowserBean) by their URLs, from "index".
package hostpages;

import android.os.Bundle;

import com.zenvelix.commonui.photobrowser.bean.ZenvelixPhotoBrowserBean;

import java.util.List;

public class PhotoBrowserPage extends HostPage {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ZenvelixPhotoBrowserBean> pictures = (List<ZenvelixPhotoBrowserBean>) getIntent().getSerializableExtra("dataBean");
        if (pictures != null) {
            for (int i = getIntent().getIntExtra("index", 0); i < pictures.size(); i++) {
                text(pictures.get(i).url);
            }
        }
    }
}
