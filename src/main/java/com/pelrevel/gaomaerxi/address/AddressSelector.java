/*
 * Runs a three-level area picker inside a view that the caller hosts. Each level's list comes from
 * a GET to HttpUrl.addresslocation plus the parent's id, or 0 for the top level. Choosing an item
 * records its position, clears all deeper levels and loads the next one. A choice at the last
 * level, or an empty deeper level, calls finish, which builds Province, City and County from the
 * chosen entries. A sequence number drops replies made stale by a newer load or a tab switch, and
 * AreaAdapter draws the list of the level in tabIndex.
 */
package com.pelrevel.gaomaerxi.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.City;
import com.pelrevel.gaomaerxi.address.bean.County;
import com.pelrevel.gaomaerxi.address.bean.Province;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.HttpUrl;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：一排级别标签（省/市/区）+ 当前级别的列表。
 * 每一级从 GET /address/location/{parentId} 取（省的 parentId 为 0），点一项选中并加载下一级；
 * 选完区（或下一级为空）时回调 OnAddressSelectedListener。点标签回到那一级。
 * 颜色：当前正在选的标签和列表中已选的项用 unSelectedColor，已选过的标签用 selectedColor。
 */
public class AddressSelector implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * LEVELS also sizes tabs and selected, but the constructor binds exactly three tab views, so
     * the two must change together.
     */
    private static final int LEVELS = 3;

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    /**
     * One entry of a reply. Its id is sent as the parent of the next level's request.
     */
    private static class Area {
        int id;
        String name;
    }

    /**
     * GsonUtil.json2Bean parses the whole reply into this; only its data list is read, and a
     * missing list counts as empty.
     */
    private static class AreaReply {
        List<Area> data;
    }

    private Context context;
    private View view;
    private TextView[] tabs = new TextView[LEVELS];
    private View indicator;
    private ListView listView;
    private AreaAdapter adapter = new AreaAdapter();

    // Per level: the loaded list (null until loaded) and the chosen position (-1 = none).
    private List<List<Area>> lists = new ArrayList<>();
    /**
     * A position is stored only from a click on the loaded list of that level, and it is reset to
     * -1 whenever onItemClick drops that level. So whenever selected[i] >= 0, lists[i] is loaded,
     * which updateTabs and finish rely on.
     */
    private int[] selected = new int[LEVELS];
    /**
     * The level shown in the list and marked in the tabs; set by load and by showLevel.
     */
    private int tabIndex;
    // Replies of superseded requests are ignored.
    private int requestSeq;
    private boolean started;

    private int selectedColor;
    private int unSelectedColor;
    private OnAddressSelectedListener listener;
    private OnDialogCloseListener dialogCloseListener;

    public AddressSelector(Context context) {
        this.context = context;
        for (int i = 0; i < LEVELS; i++) {
            lists.add(null);
            selected[i] = -1;
        }
        view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        tabs[0] = view.findViewById(R.id.tv_province);
        tabs[1] = view.findViewById(R.id.tv_city);
        tabs[2] = view.findViewById(R.id.tv_county);
        indicator = view.findViewById(R.id.indicator);
        listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        // These are defaults until the setters run: selectedColor for tabs not being edited,
        // unSelectedColor for the current tab and the chosen row.
        selectedColor = ContextCompat.getColor(context, R.color.text_333);
        unSelectedColor = ContextCompat.getColor(context, R.color.red);
        updateTabs();
    }

    public View getView() {
        return view;
    }

    /** Loads the provinces the first time the picker is shown. */
    void start() {
        if (!started) {
            started = true;
            load(0, 0);
        }
    }

    public void setTextSize(float size) {
        for (TextView tab : tabs) {
            tab.setTextSize(size);
        }
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        indicator.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    public void setTextSelectedColor(int colorRes) {
        selectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
    }

    public void setTextUnSelectedColor(int colorRes) {
        unSelectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
        // The chosen row uses unSelectedColor, so the rows are redrawn too. setTextSelectedColor
        // needs no such refresh because rows never use selectedColor.
        adapter.notifyDataSetChanged();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    private void load(final int level, int parentId) {
        // Each load takes a new number, and its reply is used only if no load or tab switch has
        // happened since.
        final int seq = ++requestSeq;
        tabIndex = level;
        // Clearing the level first empties the list while the request runs, so no stale row can be
        // clicked.
        lists.set(level, null);
        showLevel(level);
        HttpSender httpSender = new HttpSender(HttpUrl.addresslocation + parentId, "地区", null, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (seq != requestSeq) {
                    return;
                }
                // On failure the level stays null, and clicking its tab requests it again.
                if (code != 200) {
                    MyToast.show(context, msg);
                    return;
                }
                AreaReply reply = GsonUtil.getInstance().json2Bean(result, AreaReply.class);
                List<Area> areas = reply.data == null ? new ArrayList<Area>() : reply.data;
                // Only deeper levels finish on an empty reply; an empty top level just shows an
                // empty list. For example, a city with no counties gives province and city, with
                // county null.
                if (areas.isEmpty() && level > 0) {
                    // No deeper level: the address is complete.
                    showLevel(level - 1);
                    finish();
                    return;
                }
                lists.set(level, areas);
                showLevel(level);
            }

            @Override
            public void onError(String error) {
            }
        }, false);
        httpSender.setContext(context);
        httpSender.sendGet();
    }

    private void showLevel(int level) {
        tabIndex = level;
        adapter.notifyDataSetChanged();
        // Scrolls to the chosen row so that returning to a level shows it; with no choice it
        // scrolls to the top.
        listView.setSelection(selected[level] < 0 ? 0 : selected[level]);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < LEVELS; i++) {
            TextView tab = tabs[i];
            // Tab i appears only once level i-1 has a choice, so the tabs fill in from left to
            // right.
            tab.setVisibility(i == 0 || selected[i - 1] >= 0 ? View.VISIBLE : View.GONE);
            tab.setText(selected[i] >= 0 ? lists.get(i).get(selected[i]).name : "请选择");
            tab.setTextColor(i == tabIndex ? unSelectedColor : selectedColor);
        }
        // Move the indicator under the current tab once the tabs are laid out.
        final TextView current = tabs[tabIndex];
        // Posted so that the width and left are read after layout; before layout they can still be
        // zero, as in the constructor's first call.
        current.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                params.width = current.getWidth();
                indicator.setLayoutParams(params);
                indicator.setTranslationX(current.getLeft());
            }
        });
    }

    /**
     * Levels without a choice are passed as null, and street is always null. With no listener the
     * result is dropped.
     */
    private void finish() {
        Province province = null;
        City city = null;
        County county = null;
        if (selected[0] >= 0) {
            Area a = lists.get(0).get(selected[0]);
            province = new Province();
            province.id = a.id;
            province.name = a.name;
        }
        if (selected[1] >= 0) {
            Area a = lists.get(1).get(selected[1]);
            city = new City();
            city.id = a.id;
            city.name = a.name;
        }
        if (selected[2] >= 0) {
            Area a = lists.get(2).get(selected[2]);
            county = new County();
            county.id = a.id;
            county.name = a.name;
        }
        if (listener != null) {
            listener.onAddressSelected(province, city, county, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The click applies to the level on screen, which is tabIndex.
        int level = tabIndex;
        selected[level] = position;
        // Deeper choices and lists are dropped so that later tabs cannot show names from the old
        // branch. For example, picking province 2 gives selected {2, -1, -1} and loads level 1
        // with that province's id.
        for (int i = level + 1; i < LEVELS; i++) {
            selected[i] = -1;
            lists.set(i, null);
        }
        adapter.notifyDataSetChanged();
        updateTabs();
        if (level == LEVELS - 1) {
            finish();
        } else {
            load(level + 1, lists.get(level).get(position).id);
        }
    }

    @Override
    public void onClick(View v) {
        // Close only reports to the listener; whoever hosts this view has to dismiss it.
        if (v.getId() == R.id.tv_close) {
            if (dialogCloseListener != null) {
                dialogCloseListener.dialogclose();
            }
            return;
        }
        for (int i = 0; i < LEVELS; i++) {
            // A tab acts only when it is not the current one, or when its list is missing after a
            // failed or pending load. Clicking the loaded current tab does nothing.
            if (v == tabs[i] && (i != tabIndex || lists.get(i) == null)) {
                if (lists.get(i) != null) {
                    // Bumping the number drops any pending reply, such as one for a deeper level
                    // that is still loading.
                    requestSeq++;
                    showLevel(i);
                } else if (i == 0) {
                    load(0, 0);
                } else {
                    // Reloads using the parent chosen one level up. This tab is visible only when
                    // that choice exists, so the index is valid.
                    load(i, lists.get(i - 1).get(selected[i - 1]).id);
                }
            }
        }
    }

    private class AreaAdapter extends BaseAdapter {
        /**
         * A missing list reads as empty, so the list shows no rows while a level loads.
         */
        private List<Area> current() {
            List<Area> list = lists.get(tabIndex);
            return list == null ? new ArrayList<Area>() : list;
        }

        @Override
        public int getCount() {
            return current().size();
        }

        @Override
        public Object getItem(int position) {
            return current().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are reused, so the text and color are set on every call.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
            }
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            tv_name.setText(current().get(position).name);
            // Other rows get a fixed color constant rather than selectedColor, so
            // setTextSelectedColor leaves them unchanged.
            tv_name.setTextColor(position == selected[tabIndex] ? unSelectedColor : 0xFF333333);
            return convertView;
        }
    }
}
