// Stand-in for the host's theme manager: every page gets the app's default theme (no festival
// themes here). That theme never changes, so registered callbacks are never due.
package com.zenvelix.thememanager;

public class ThemeManager {

    /** A theme's colors, as "#RRGGBB". */
    public static class ZenvelixTheme {
        public String getTextColor() {
            return "#3D3D3D";
        }

        public String getForegroundColor() {
            return "#F2F3F4";
        }

        public String getHintColor() {
            return "#A5A5A5";
        }

        public String getBackgroudColor() {
            return "#FFFFFF";
        }
    }

    private static final ThemeManager INSTANCE = new ThemeManager();
    private final ZenvelixTheme defaultTheme = new ZenvelixTheme();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** The theme of a page (an activity or fragment). */
    public ZenvelixTheme getZenvelixTheme(Object page) {
        return defaultTheme;
    }

    public void registerChangeCallback(ThemeUpdateCallback callback) {
    }

    public void unregisterChangeCallback(ThemeUpdateCallback callback) {
    }
}
