// Stand-in for commonui's calendar picker; the module only passes its selection mode to the
// host's calendar page.
package com.taobao.trip.commonui.calendar;

public class CalendarPickerView {

    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }
}
