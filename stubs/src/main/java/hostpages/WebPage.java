// Stand-in for the host's web container page "act_webview": shows the url it was given. The answer
// that the web page would give back comes from the setting stub.webview.answer, a JSON object
// {"resultCode": n, "extras": {name: text}}; with it a "完成" button returns that result.
package hostpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import java.util.Iterator;

public class WebPage extends HostPage {

    public static final String ANSWER_PROPERTY = "stub.webview.answer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text(extra("url") == null ? "" : extra("url"));
        final String answer = System.getProperty(ANSWER_PROPERTY);
        if (answer != null && !answer.trim().isEmpty()) {
            button("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(answer);
                }
            });
        }
    }

    private void answer(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            Intent data = new Intent();
            JSONObject extras = json.optJSONObject("extras");
            if (extras != null) {
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    data.putExtra(key, extras.get(key).toString());
                }
            }
            setResult(json.optInt("resultCode", RESULT_OK), data);
        } catch (Exception e) {
            throw new IllegalStateException(ANSWER_PROPERTY + " is not {\"resultCode\":..,\"extras\":{..}}: " + answer, e);
        }
        finish();
    }
}
