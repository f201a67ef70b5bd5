// Stand-in for the host's shared preferences implementation: only its Runnable type.
package com.alibaba.android.newsharedpreferences;

public class SharedPreferencesNewImpl {

    public abstract static class RunnableEx implements Runnable {
    }
}
