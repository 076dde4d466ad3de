/*
 * Shows the user's friend summary and the list of direct referrals, and copies the invitation code
 * to the clipboard. onCreate binds the views and adapter first, then starts two independent
 * requests: a GET for the level, direct and team counts and invitation code, and a POST for one
 * page of direct friends that replaces the adapter's data. The only shared state is
 * invitationCode, written by the info callback and read by the copy click.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.ZhituiAdapter;
import com.pelrevel.gaomaerxi.address.bean.GoodFriendinfoBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.bean.GoodFrienddirectUserBean;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;

import java.util.HashMap;
import java.util.List;

public class HaoyouActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_vip;
    private TextView tv_zhitui;
    private TextView tv_tuandui;
    private TextView tv_yaoqingma;
    private TextView tv_copy;
    /**
     * Fetched once in init and reused for every copy tap.
     */
    private ClipboardManager clipboard;
    /**
     * Set only when the info request returns code 200, so a copy before that carries no code from
     * the server.
     */
    private String invitationCode;
    private RecyclerView recyclerview;
    ZhituiAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haoyou);
        init();
        goodFriendinfo();
        goodFrienddirectUser();
    }

    private void init() {
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        tv_vip = findViewById(R.id.tv_vip);
        tv_zhitui = findViewById(R.id.tv_zhitui);
        tv_tuandui = findViewById(R.id.tv_tuandui);
        tv_yaoqingma = findViewById(R.id.tv_yaoqingma);
        tv_copy = findViewById(R.id.tv_copy);
        tv_copy = findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(this);
        adapter = new ZhituiAdapter();
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
    }
    /**
     * 获取我的好友基本信息
     */
    private void goodFriendinfo() {
        HashMap<String, String> map = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.example/cHome/goodFriend/info", "获取我的好友相关信息", map, new MyOnHttpResListener() {

            @Override
            public void onComplete(String result, int code, String msg, String data) {
                // Responses with any other code are ignored, leaving the text views as the layout
                // set them.
                if (code == 200){
                    // The whole result string is parsed and its data part taken through getData(),
                    // rather than using the separate data argument.
                    GoodFriendinfoBean goodFriendinfoBean = GsonUtil.getInstance().json2Bean(result, GoodFriendinfoBean.class);
                    GoodFriendinfoBean.DataBean data1 = goodFriendinfoBean.getData();
                    tv_vip.setText(data1.getUserLevel());
                    tv_zhitui.setText(data1.getDirectUserNum());
                    tv_tuandui.setText(data1.getTeamUserNum());
                    invitationCode = data1.getInvitationCode();
                    tv_yaoqingma.setText(invitationCode);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendGet();
    }

    /**
     * 分页查询我的直推好友
     */
    private void goodFrienddirectUser() {
        HashMap<String, String> map = new HashMap<>();
        // page is inherited and never changed here, so this activity only requests one page of up
        // to 50 friends.
        map.put("pageNum", ""+page);
        map.put("pageSize", "50");
        HttpSender httpSender = new HttpSender("https://api.example/cHome/goodFriend/directUser", "分页查询我的直推好友", map, new MyOnHttpResListener() {

            @Override
            public void onComplete(String result, int code, String msg, String data) {
                if (code == 200){
                    GoodFrienddirectUserBean bean = GsonUtil.getInstance().json2Bean(result, GoodFrienddirectUserBean.class);
                    List<GoodFrienddirectUserBean.DataBean> data1 = bean.getData();
                    // Replaces the adapter's rows with this page rather than appending.
                    adapter.setNewData(data1);

                }
            }

            @Override
            public void onError(String error) {

            }
        }, true);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    public void onClick(View v) {
        // Only the copy button is registered with this listener, so it is the one case handled.
        switch (v.getId()){
            case R.id.tv_copy:
                // The clip has no label; its text is whatever the info request last stored.
                clipboard.setPrimaryClip(ClipData.newPlainText(null,invitationCode));
                MyToast.show(this,"复制成功");
                break;
        }
    }
}
