package l;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public abstract class b_2 {
    public final Context a;

    public b_2(Context context) {
        this.a = context;
    }

    public r.h_2<h0.b_2, MenuItem> b;

    public r.h_2<h0.c_2, SubMenu> c;

    // Returns the cached wrapper for a support menu item, creating it on first use.
    public final MenuItem c(MenuItem menuItem) {
        // Only support items are wrapped; any other item is returned as given. The cache is keyed
        // by the support item, so repeat calls return the same wrapper.
        if (menuItem instanceof h0.b_2) {
            h0.b_2 supportItem = (h0.b_2) menuItem;
            if (b == null) {
                b = new r.h_2<>();
            }
            menuItem = b.getOrDefault(supportItem, null);
            if (menuItem == null) {
                menuItem = new c_2(a, supportItem);
                b.put(supportItem, menuItem);
            }
        }
        return menuItem;
    }

    // Returns the cached wrapper for a support sub menu, creating it on first use.
    public final SubMenu d(SubMenu subMenu) {
        // Same rule as c: one cached wrapper per support sub menu, and the map is created on first
        // need.
        if (subMenu instanceof h0.c_2) {
            h0.c_2 supportSubMenu = (h0.c_2)subMenu;
            if (c == null) {
                c = new r.h_2<>();
            }
            subMenu = c.getOrDefault(supportSubMenu, null);
            if (subMenu == null) {
                subMenu = new h_2(a, supportSubMenu);
                c.put(supportSubMenu, subMenu);
            }
        }
        return subMenu;
    }
}
