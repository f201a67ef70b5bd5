// Stand-in for the host's picture browser page "zenvelix_commonui_photopicker_publishscan_browser":
// shows the picture at "position" of the list in mediaInfos_content (a JSON list); "删除" drops it,
// "完成" answers the remaining list as the Serializable extra "mediaInfos".
package hostpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvelix.picturecomment.data.MediaInfo;

import java.util.ArrayList;

public class PhotoPreviewPage extends HostPage {

    private final ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();
    private int position;
    private TextView shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = extra("mediaInfos_content");
        if (content != null) {
            items.addAll(JSON.parseArray(content, MediaInfo.class));
        }
        position = getIntent().getIntExtra("position", 0);
        shown = text("");
        show();
        button("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < items.size()) {
                    items.remove(position);
                    position = Math.min(position, Math.max(0, items.size() - 1));
                    show();
                }
            }
        });
        button("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("mediaInfos", items));
                finish();
            }
        });
    }

    private void show() {
        shown.setText(items.isEmpty() ? "" : (position + 1) + "/" + items.size() + " " + items.get(position).getUrl());
    }
}
