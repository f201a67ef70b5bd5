// Stand-in for the host app's page chrome (pages of the host that this module only opens): a
// vertical column of views built in code, with helpers to add texts and buttons.
package hostpages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class HostPage extends Activity {

    protected LinearLayout column;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
    }

    protected String extra(String name) {
        return getIntent().getStringExtra(name);
    }

    protected TextView text(CharSequence text) {
        TextView view = new TextView(this);
        view.setText(text);
        column.addView(view);
        return view;
    }

    protected Button button(CharSequence text, View.OnClickListener listener) {
        Button view = new Button(this);
        view.setText(text);
        view.setOnClickListener(listener);
        column.addView(view);
        return view;
    }
}
