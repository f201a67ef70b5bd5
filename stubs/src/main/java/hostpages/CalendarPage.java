// Stand-in for the host's calendar page "commbiz_calendar": a date picker limited to the range
// given in calendar_date_start / calendar_date_end; answers the chosen day as "calendar_single"
// (yyyy-MM-dd).
package hostpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import java.util.Date;
import java.util.Locale;

public class CalendarPage extends HostPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("calendar_title");
        text(title == null ? "选择日期" : title);
        final DatePicker picker = new DatePicker(this);
        Date start = (Date) getIntent().getSerializableExtra("calendar_date_start");
        Date end = (Date) getIntent().getSerializableExtra("calendar_date_end");
        if (start != null) {
            picker.setMinDate(start.getTime());
        }
        if (end != null) {
            picker.setMaxDate(end.getTime());
        }
        column.addView(picker);
        button("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String day = String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1,
                        picker.getDayOfMonth());
                setResult(RESULT_OK, new Intent().putExtra("calendar_single", day));
                finish();
            }
        });
    }
}
