// Stand-in for the host's photo picker page "zenvelix_commonui_photopicker": offers the pictures
// already chosen (extra mediaInfos_content, a JSON list) and the files named in the setting
// stub.photopicker.files (comma-separated paths), each as a check box; "完成" answers the checked
// ones, at most max_select, as the Serializable extra "mediaInfos".
package hostpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.zenvelix.picturecomment.data.MediaInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoPickerPage extends HostPage {

    public static final String FILES_PROPERTY = "stub.photopicker.files";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra("max_select", 9);
        final Map<CheckBox, MediaInfo> boxes = new LinkedHashMap<CheckBox, MediaInfo>();
        List<String> chosen = new ArrayList<String>();
        String content = extra("mediaInfos_content");
        if (content != null) {
            for (MediaInfo info : JSON.parseArray(content, MediaInfo.class)) {
                if (info != null && info.getUrl() != null) {
                    chosen.add(info.getUrl());
                    boxes.put(box(info.getUrl(), true), info);
                }
            }
        }
        String files = System.getProperty(FILES_PROPERTY, "");
        for (String path : files.split(",")) {
            path = path.trim();
            if (!path.isEmpty() && !chosen.contains(path)) {
                MediaInfo info = new MediaInfo();
                info.setUrl(path);
                boxes.put(box(path, false), info);
            }
        }
        button("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MediaInfo> result = new ArrayList<MediaInfo>();
                for (Map.Entry<CheckBox, MediaInfo> e : boxes.entrySet()) {
                    if (e.getKey().isChecked() && result.size() < max) {
                        result.add(e.getValue());
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("mediaInfos", result));
                finish();
            }
        });
    }

    private CheckBox box(String path, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(path);
        box.setChecked(checked);
        column.addView(box);
        return box;
    }
}
