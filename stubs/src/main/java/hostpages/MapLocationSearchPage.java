// Stand-in for the host's shell of the map keyword search page "commbiz_map_location_search": a
// TripBaseActivity that shows the fragment its manifest entry names.
package hostpages;

import com.taobao.trip.common.app.TripBaseActivity;

public class MapLocationSearchPage extends TripBaseActivity {
}
