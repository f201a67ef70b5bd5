// Stand-in for the host's theme change callback.
package com.zenvelix.thememanager;

public interface ThemeUpdateCallback {
    void onThemeUpdate();
}
