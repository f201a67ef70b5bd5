// Stand-in for the host's city picker page "commbiz_city_selection": answers the city name the user
// types, as "city_name".
package hostpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class CitySelectionPage extends HostPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text("选择城市");
        final EditText city = new EditText(this);
        city.setHint("城市名");
        column.addView(city);
        button("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = city.getText().toString().trim();
                if (!name.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putExtra("city_name", name));
                    finish();
                }
            }
        });
    }
}
