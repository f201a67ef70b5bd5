// Stand-in for the host's share page "shareV2": shows what it was given to share (title, content,
// links, picture); a real share channel is not there.
package hostpages;

import android.os.Bundle;

public class SharePage extends HostPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String key : new String[]{"title", "content", "native_url", "h5_url", "img_url"}) {
            if (extra(key) != null) {
                text(extra(key));
            }
        }
    }
}
