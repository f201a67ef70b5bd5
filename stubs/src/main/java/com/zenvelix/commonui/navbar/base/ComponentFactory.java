// Stand-in for the nav bar's component factory.
package com.zenvelix.commonui.navbar.base;

import android.content.Context;

import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;

public class ComponentFactory {

    public static ZenvelixTextComponent createTextComponent(Context context) {
        return new ZenvelixTextComponent(context);
    }
}
