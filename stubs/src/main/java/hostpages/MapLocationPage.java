// Stand-in for the host's shell of the map location picker page "commbiz_map_location": a
// TripBaseActivity that shows the fragment its manifest entry names.
package hostpages;

import com.taobao.trip.common.app.TripBaseActivity;

public class MapLocationPage extends TripBaseActivity {
}
