/*
 * Opens the main screen and checks its four bottom tabs, the permission request made at launch,
 * and switching tabs both by clicks and by an EventBus event.
 */
package com.pelrevel.gaomaerxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.fragment.HomeFragment;
import com.pelrevel.gaomaerxi.fragment.JingpaiFragment;
import com.pelrevel.gaomaerxi.fragment.PersonalFragment;
import com.pelrevel.gaomaerxi.fragment.ShoppingCartFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Arrays;

import app.permission.Permissions;

public class MainActivityTest extends StubTest {

    /**
     * Returns the class of the first app fragment that is added and not hidden; fragments from
     * other packages are skipped by the name prefix, and null comes back when none qualifies.
     */
    private static Class<?> shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getClass().getName().startsWith("com.pelrevel")) return f.getClass();
        }
        return null;
    }

    @Test
    public void launcherShowsFourTabsAndEachOpens() {
        MainActivity activity = open(MainActivity.class, null);
        assertTrue(screen(activity).contains("首页 | 竞拍 | 购物车 | 我的"));
        assertEquals(HomeFragment.class, shown(activity));
        // Every required permission must be in the last request; extra entries are allowed.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Permissions.requiredPermissions)));

        click(activity, R.id.rb_jingpai);
        assertEquals(JingpaiFragment.class, shown(activity));
        click(activity, R.id.rb_wode);
        assertEquals(PersonalFragment.class, shown(activity));

        // 详情页的“购物车”事件切到购物车标签
        EventBus.getDefault().post(new EventBean("gouwu", ""));
        // Lets the posted event be handled before the visible tab is checked.
        settle();
        assertEquals(ShoppingCartFragment.class, shown(activity));
        click(activity, R.id.rb_home);
        assertEquals(HomeFragment.class, shown(activity));
    }
}
