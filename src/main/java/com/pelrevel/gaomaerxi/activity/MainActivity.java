/*
 * Hosts four tabs on a RadioGroup. Each checked id maps to a slot in fragments; that slot's
 * fragment is made on first use and afterwards only hidden or shown, so every tab keeps its view
 * and state. The activity also requests Permissions.requiredPermissions. From onCreate to
 * onDestroy it takes EventBus events, where an EventBean titled "gouwu" switches to the cart tab.
 */
package com.pelrevel.gaomaerxi.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.EventBean;
import com.pelrevel.gaomaerxi.fragment.HomeFragment;
import com.pelrevel.gaomaerxi.fragment.JingpaiFragment;
import com.pelrevel.gaomaerxi.fragment.PersonalFragment;
import com.pelrevel.gaomaerxi.fragment.ShoppingCartFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.permission.Permissions;

/**
 * 主页：首页、竞拍、购物车、我的 四个标签
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Slot 0 holds HomeFragment, 1 JingpaiFragment, 2 ShoppingCartFragment and 3 PersonalFragment;
     * each slot stays null until its tab is first chosen.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * The fragment on screen, hidden on the next switch; null before the first tab is chosen.
     */
    private Fragment current;
    private RadioGroup rg_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rg_tab = findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        // Must follow setOnCheckedChangeListener, because this check is what shows the first page.
        rg_tab.check(R.id.rb_home);
        ActivityCompat.requestPermissions(this, Permissions.requiredPermissions, 0);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the three named maps to 0; for example rb_gouwuche gives 2.
        int index = checkedId == R.id.rb_jingpai ? 1 : checkedId == R.id.rb_gouwuche ? 2 : checkedId == R.id.rb_wode ? 3 : 0;
        if (fragments[index] == null) {
            fragments[index] = index == 1 ? new JingpaiFragment() : index == 2 ? new ShoppingCartFragment()
                    : index == 3 ? new PersonalFragment() : new HomeFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        // Runs the transaction at once so current matches what is on screen. Allowing state loss
        // avoids an exception when a switch arrives after state is saved.
        transaction.commitNowAllowingStateLoss();
        current = fragments[index];
    }

    //详情页点击购物车
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean bean) {
        // Checking the radio button goes through onCheckedChanged, so this switch takes the same
        // path as a tap.
        if (bean.title.equals("gouwu")) {
            rg_tab.check(R.id.rb_gouwuche);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
