/*
 * Abstract Fragment contract for a discovery child page: the host fragment asks it for URL, page
 * name and tracking id, and passes it data resets and resume/pause.
 */
package com.taobao.trip.discovery.qwitter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class IDiscoveryFragment extends Fragment {

    public abstract String getCurrentUrl();

    public abstract String getPageName();

    public abstract void onFragmentDataReset(Bundle data);

    public abstract String getPageSpmCnt();

    public abstract void fireResumeEventCallback();

    public abstract void firePauseEventCallback();
}
