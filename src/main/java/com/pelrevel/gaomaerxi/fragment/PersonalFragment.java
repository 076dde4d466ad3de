/*
 * Builds the account screen. onCreateView inflates the layout and init binds the views and sends
 * clicks to onClick, while onResume sends three GET requests (profile, account, order counts) each
 * time the fragment comes back to the foreground, so the numbers refresh after the user visits
 * other screens. Each request's listener updates views only when the reply code is 200, and it
 * ignores other codes and errors. onClick either opens another activity or sends an on-demand
 * request whose reply opens a dialog. The userName field is written by the profile reply and read
 * when the user clicks rl_qianbao.
 */
package com.pelrevel.gaomaerxi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.activity.AuctionRecordActivity;
import com.pelrevel.gaomaerxi.activity.HaoyouActivity;
import com.pelrevel.gaomaerxi.activity.JifenActivity;
import com.pelrevel.gaomaerxi.activity.JingPinActivity;
import com.pelrevel.gaomaerxi.activity.LoginActivity;
import com.pelrevel.gaomaerxi.activity.ModifyActivity;
import com.pelrevel.gaomaerxi.activity.MyOrderActivity;
import com.pelrevel.gaomaerxi.activity.MyQianbaoActivity;
import com.pelrevel.gaomaerxi.activity.XieYiActivity;
import com.pelrevel.gaomaerxi.address.bean.UsergetInfoBean;
import com.pelrevel.gaomaerxi.base.BaseFragment;
import com.pelrevel.gaomaerxi.bean.AccountBean;
import com.pelrevel.gaomaerxi.bean.CustomerServiceinfoBean;
import com.pelrevel.gaomaerxi.bean.InvitationUrl;
import com.pelrevel.gaomaerxi.bean.OrderstatiSticsBean;
import com.pelrevel.gaomaerxi.dialog.KefuDialog;
import com.pelrevel.gaomaerxi.dialog.YaoqingDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.AndroidUtil;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.LogUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. init looks up every child view through it, so it must be
     * assigned before init runs.
     */
    private View view;
    private TextView tv_daifukuan,tv_yifukuan,tv_yifahuo,tv_weitoufang,tv_yitoufang;
    private RelativeLayout rl_fenxiang,rl_quanbu,rl_kefu,rl_touxiang,rl_jifen,rl_haoyou,rl_qianbao,rl_yingshi
            ,rl_daifukuan,rl_daifahuo,rl_yifahuo,rl_yitoufang,rl_weitoufang,rl_chanpinquan,rl_wode_jingpin,rl_jingpai_kucun;
   private ImageView iv_huoyue,iv_dengji;
    private TextView tv_yu_e,tv_jifen,tv_name,tv_phone,tv_tuichu;
    private ImageView iv_goods_img;
    private LinearLayout ll_jingpin;
    /**
     * Cached from the profile reply and passed on to MyQianbaoActivity. It stays null until the
     * first successful usergetInfo reply arrives.
     */
    private String  userName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null parent means the layout_* attributes on the layout's root tag are not
        // resolved against the container.
        view= inflater.inflate(R.layout.fragment_personal, null);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These requests run here rather than in onCreateView so that every return to this screen
        // reloads the data. Each listener writes only its own views, so no request depends on
        // another's reply.
        usergetInfo();
        account();
        orderstatistics();
    }

    /**
     * Looks up the views and registers this fragment as the click listener on every clickable row
     * and on tv_tuichu. The count TextViews are only looked up so the statistics reply can set
     * their text and visibility.
     */
    private void init() {
        rl_fenxiang=view.findViewById(R.id.rl_fenxiang);
        rl_fenxiang.setOnClickListener(this);
        tv_weitoufang=view.findViewById(R.id.tv_weitoufang);
        tv_yitoufang=view.findViewById(R.id.tv_yitoufang);
        tv_yifukuan=view.findViewById(R.id.tv_yifukuan);
        tv_daifukuan=view.findViewById(R.id.tv_daifukuan);
        tv_yifahuo=view.findViewById(R.id.tv_yifahuo);
        iv_huoyue=view.findViewById(R.id.iv_huoyue);
        iv_dengji=view.findViewById(R.id.iv_dengji);
        tv_yu_e=view.findViewById(R.id.tv_yu_e);
        tv_jifen=view.findViewById(R.id.tv_jifen);
        iv_goods_img=view.findViewById(R.id.iv_goods_img);
        tv_name=view.findViewById(R.id.tv_name);
        tv_phone=view.findViewById(R.id.tv_phone);
        ll_jingpin=view.findViewById(R.id.ll_jingpin);

        rl_weitoufang=view.findViewById(R.id.rl_weitoufang);
        rl_weitoufang.setOnClickListener(this);
        rl_yitoufang=view.findViewById(R.id.rl_yitoufang);
        rl_yitoufang.setOnClickListener(this);
        rl_kefu=view.findViewById(R.id.rl_kefu);
        rl_kefu.setOnClickListener(this);
        rl_touxiang=view.findViewById(R.id.rl_touxiang);
        rl_touxiang.setOnClickListener(this);
        rl_haoyou=view.findViewById(R.id.rl_haoyou);
        rl_haoyou.setOnClickListener(this);
        rl_qianbao=view.findViewById(R.id.rl_qianbao);
        rl_qianbao.setOnClickListener(this);
        rl_jifen=view.findViewById(R.id.rl_jifen);
        rl_jifen.setOnClickListener(this);
        rl_quanbu=view.findViewById(R.id.rl_quanbu);
        rl_quanbu.setOnClickListener(this);
        rl_jingpai_kucun=view.findViewById(R.id.rl_jingpai_kucun);
        rl_jingpai_kucun.setOnClickListener(this);
        tv_tuichu=view.findViewById(R.id.tv_tuichu);
        tv_tuichu.setOnClickListener(this);
        rl_yingshi=view.findViewById(R.id.rl_yingshi);
        rl_yingshi.setOnClickListener(this);

        rl_wode_jingpin=view.findViewById(R.id.rl_wode_jingpin);
        rl_wode_jingpin.setOnClickListener(this);
        rl_chanpinquan=view.findViewById(R.id.rl_chanpinquan);
        rl_chanpinquan.setOnClickListener(this);

        rl_daifukuan=view.findViewById(R.id.rl_daifukuan);
        rl_daifukuan.setOnClickListener(this);
        rl_daifahuo=view.findViewById(R.id.rl_daifahuo);
        rl_daifahuo.setOnClickListener(this);
        rl_yifahuo=view.findViewById(R.id.rl_yifahuo);
        rl_yifahuo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views without a case here do nothing when clicked.
        switch (v.getId()) {
            case R.id.rl_daifukuan:
                Intent intent1 = new Intent(getActivity(), MyOrderActivity.class);
                // MyOrderActivity receives "item" 1, 2 or 3 from the three status rows and 0 from
                // rl_quanbu, so it is opened from four buttons with four distinct values.
                intent1.putExtra("item",1);
                startActivity(intent1);
                break;
            case R.id.rl_daifahuo:
                Intent intent2 = new Intent(getActivity(), MyOrderActivity.class);
                intent2.putExtra("item",2);
                startActivity(intent2);
                break;
            case R.id.rl_yifahuo:
                Intent intent3 = new Intent(getActivity(), MyOrderActivity.class);
                intent3.putExtra("item",3);
                startActivity(intent3);
                break;
            case R.id.rl_wode_jingpin:
                // AuctionRecordActivity is opened with "item" 1 here, 2 from rl_chanpinquan and 0
                // from rl_jingpai_kucun.
                Intent intent7= new Intent(getActivity(), AuctionRecordActivity.class);
                intent7.putExtra("item",1);
                startActivity(intent7);
                break;
            case R.id.rl_chanpinquan:
                Intent intent8= new Intent(getActivity(), AuctionRecordActivity.class);
                intent8.putExtra("item",2);
                startActivity(intent8);
                break;
            case R.id.rl_kefu:
                // Opens no activity directly. The dialog appears only after the request succeeds,
                // so a failed request leaves the click with no visible result.
                customerServiceinfo();
                break;
            case R.id.rl_fenxiang:
                // Works like rl_kefu: the share dialog appears only once the invitation request
                // returns 200.
                invitationurl();
                break;
            case R.id.rl_touxiang:
                Intent intent4 = new Intent(getActivity(), ModifyActivity.class);
                startActivity(intent4);
                break;
            case R.id.rl_haoyou:
                Intent intent5 = new Intent(getActivity(), HaoyouActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_yingshi:
                Intent intent6 = new Intent(getActivity(), XieYiActivity.class);
                // XieYiActivity is told which document to show through the fixed "name" key rather
                // than through an "item" number.
                intent6.putExtra("name","user_privacy_policy3");
                startActivity(intent6);
                break;
            case R.id.rl_jifen:
                Intent intent11 = new Intent(getActivity(), JifenActivity.class);
                startActivity(intent11);
                break;
            case R.id.rl_quanbu:
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("item",0);
                startActivity(intent);
                break;
            case R.id.rl_qianbao:
                Intent intent0 = new Intent(getActivity(), MyQianbaoActivity.class);
                // Sends whatever userName holds now, which is null if the user taps before the
                // profile reply has arrived.
                intent0.putExtra("userName",userName);
                startActivity(intent0);
                break;
            case R.id.rl_weitoufang:
                // JingPinActivity gets "item" 0 from rl_weitoufang and 1 from rl_yitoufang.
                Intent intent12 = new Intent(getActivity(), JingPinActivity.class);
                intent12.putExtra("item",0);
                startActivity(intent12);
                break;
            case R.id.rl_yitoufang:
                Intent intent9 = new Intent(getActivity(), JingPinActivity.class);
                intent9.putExtra("item",1);
                startActivity(intent9);
                break;
            case R.id.rl_jingpai_kucun:
                Intent intent10 = new Intent(getActivity(), AuctionRecordActivity.class);
                intent10.putExtra("item",0);
                startActivity(intent10);
                break;
            case R.id.tv_tuichu:
                // mLoginSharef is inherited from BaseFragment. clear followed by commit removes
                // every key in that preferences file and writes the change synchronously, before
                // LoginActivity starts.
                SharedPreferences.Editor edit = mLoginSharef.edit();
                edit.clear();
                edit.commit();
                Intent intent13 = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent13);
                // Finishing the host activity removes it from the back stack, so pressing back
                // from the login screen does not return here.
                getActivity().finish();
                break;
        }
    }
    /**
     * Fetches the profile and fills in the avatar, name, masked phone, activity icon and level
     * badge. It also sets userName and may reveal ll_jingpin.
     */
    private void usergetInfo() {
        HashMap param = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.shop.example/user/getInfo/0", "获取会员信息", param, new MyOnHttpResListener() {

            @Override
            public void onComplete(String result, int code, String msg, String resultStr) {

                if (code == 200) {
                    UsergetInfoBean usergetInfoBean = GsonUtil.getInstance().json2Bean(result, UsergetInfoBean.class);
                    // Reads the nested data.user object of the parsed reply. All of the view
                    // updates below come from this one object.
                    UsergetInfoBean.DataBean.UserBean user = usergetInfoBean.getData().getUser();
                    GlideUtils.getInstance().LoadintBitmap(getActivity(),user.getAvatar(),iv_goods_img);

                   String userLevel = user.getUserLevel();
                    if (!TextUtils.isEmpty(userLevel)){
                     // Only level "5" makes ll_jingpin visible. No branch hides it again, so for
                     // any other level it keeps its layout default or the state left by an earlier
                     // reply.
                     if(userLevel.equals("5")){
                         ll_jingpin.setVisibility(View.VISIBLE);
                     }
                    }
                    userName = user.getUserName();
                    tv_name.setText(""+ user.getUserName());
                    // The phone is passed through AndroidUtil.phone before it is displayed, not
                    // shown as it arrives.
                    tv_phone.setText(""+ AndroidUtil.phone(user.getPhone()));
                    // An isActive value of "1" picks the huoyue icon. Any other value picks
                    // buhuoyue.
                    if(user.getIsActive().equals("1")){
                        iv_huoyue.setImageResource(R.mipmap.huoyue);
                    }else{
                        iv_huoyue.setImageResource(R.mipmap.buhuoyue);
                    }

                    // Each level string maps to one badge icon. A level outside "-1" to "5", or
                    // none, leaves the badge showing whatever it had before.
                    if("-1".equals(userLevel)){
                        iv_dengji.setImageResource(R.mipmap.putonghuiyuan);
                    }else if("0".equals(userLevel)){
                        iv_dengji.setImageResource(R.mipmap.vip);
                    }else if("1".equals(userLevel)){
                        iv_dengji.setImageResource(R.mipmap.cjibie);
                    }else if("2".equals(userLevel)){
                        iv_dengji.setImageResource(R.mipmap.bjibie);
                    }else if("3".equals(userLevel)){
                        iv_dengji.setImageResource(R.mipmap.ajibie);
                    }else if("4".equals(userLevel)){
                        iv_dengji.setImageResource(R.mipmap.chayuanzhu);
                    }else if("5".equals(userLevel)){
                        iv_dengji.setImageResource(R.mipmap.huisuo);
                    }

                }
            }

            @Override
            public void onError(String er) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }
    /**
     * Fetches the account and copies its two balance strings straight into tv_yu_e and tv_jifen,
     * with no formatting or default value.
     */
    private void account() {
        HashMap param = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.shop.example/account/0", "获取用户账户信息", param, new MyOnHttpResListener() {

            @Override
            public void onComplete(String result, int code, String msg, String resultStr) {

                if (code == 200) {
                  AccountBean accountBean = GsonUtil.getInstance().json2Bean(result, AccountBean.class);
                    AccountBean.DataBean data = accountBean.getData();
                    tv_yu_e.setText(data.getTotalBalance());
                    tv_jifen.setText(data.getScoreBalance());


                }
            }

            @Override
            public void onError(String er) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }
    /**
     * Fetches the customer service entries and opens KefuDialog with the whole list and with one
     * phone value picked out from it.
     */
    private void customerServiceinfo() {
        HashMap param = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.shop.example/config/customerService/info", "获取客服信息", param, new MyOnHttpResListener() {

            @Override
            public void onComplete(String result, int code, String msg, String resultStr) {

                if (code == 200) {
                    CustomerServiceinfoBean customerServiceinfoBean = GsonUtil.getInstance().json2Bean(result, CustomerServiceinfoBean.class);
                    List<CustomerServiceinfoBean.DataBean> data = customerServiceinfoBean.getData();
                    // Starts empty and ends holding the value of the last entry whose type is
                    // "phone". Example: entries [phone:A, wechat:X, phone:B] give B. With no phone
                    // entry it stays "". Entries with a null type are skipped by the null check.
                    String complaintPhone = "";
                    for(int i=0;i<data.size();i++){
                        if(data.get(i).getType() != null&& data.get(i).getType().equals("phone")){
                            complaintPhone = data.get(i).getValue();
                        }

                    }
                    // Both confirm callbacks are empty, so this fragment takes no action when
                    // either dialog button is pressed.
                    KefuDialog dialog = new KefuDialog(getActivity(), data, complaintPhone, new KefuDialog.ConfirmListener() {
                        @Override
                        public void onClickLeft() {

                        }

                        @Override
                        public void onClickRight() {

                        }
                    });
                    dialog.show();


                }
            }

            @Override
            public void onError(String er) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }
    /**
     * Fetches the invitation data and opens YaoqingDialog. Its two buttons share the same link to
     * one of two WeChat targets through the Umeng ShareAction API.
     */
    private void invitationurl() {
        HashMap param = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.shop.example/cHome/invitation/url", "获取我的邀请链接", param, new MyOnHttpResListener() {

            @Override
            public void onComplete(String result, int code, String msg, String resultStr) {

                if (code == 200) {
                    InvitationUrl invitationUrl = GsonUtil.getInstance().json2Bean(result, InvitationUrl.class);
                    InvitationUrl.DataBean dataobj = invitationUrl.getData();
                    // dataobj is captured by both callbacks, so the share uses the link, title,
                    // description and logo from this reply.
                    YaoqingDialog yaoqingDialog = new YaoqingDialog(getActivity(), dataobj.getRegisterUrl(), new YaoqingDialog.ConfirmListener() {
                        @Override
                        public void onClickRight() {
                           // Checks that WeChat is installed before building any share content. If
                           // it is not, the method returns after the toast shown by the helper.
                           boolean wxAppInstalledAndSupported = isWXAppInstalledAndSupported(getActivity());
                            if(!wxAppInstalledAndSupported){
                                return;
                            }
                            // The logo URL becomes the thumbnail image. The register URL, title
                            // and description make up the web card that is shared.
                            UMImage image = new UMImage(getActivity(), dataobj.getLogoImageUrl());
                            UMWeb web = new UMWeb(dataobj.getRegisterUrl());
                            web.setTitle(dataobj.getTitle());
                            web.setThumb(image);
                            web.setDescription(dataobj.getDes());
                            // The right button posts to SHARE_MEDIA.WEIXIN_CIRCLE. Apart from that
                            // platform, this callback is identical to onClickLeft.
                            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(web).share();

                        }

                        @Override
                        public void onClickLeft() {

                            boolean wxAppInstalledAndSupported = isWXAppInstalledAndSupported(getActivity());
                            if(!wxAppInstalledAndSupported){
                                return;
                            }
                            UMImage image = new UMImage(getActivity(), dataobj.getLogoImageUrl());
                            UMWeb web = new UMWeb(dataobj.getRegisterUrl());
                            web.setTitle(dataobj.getTitle());
                            web.setThumb(image);
                            web.setDescription(dataobj.getDes());
                            // The left button sends to SHARE_MEDIA.WEIXIN. Both share actions
                            // report back to the same umShareListener.
                            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web).share();
                        }
                    });
                    yaoqingDialog.show();


                }
            }

            @Override
            public void onError(String er) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }
    /**
     * Fetches five order and club counts and shows each one as a badge on its row, hiding any
     * badge whose count is zero.
     */
    private void orderstatistics() {
        HashMap param = new HashMap<>();
        HttpSender httpSender = new HttpSender("https://api.shop.example/cHome/order/statistics", "C端商城订单数量统计", param, new MyOnHttpResListener() {

            @Override
            public void onComplete(String result, int code, String msg, String resultStr) {

                if (code == 200) {
                  OrderstatiSticsBean orderstatiStics = GsonUtil.getInstance().json2Bean(result, OrderstatiSticsBean.class);
                    // Each of the five counts below is normalized the same way, so the comparisons
                    // further down always get a non-null string.
                    OrderstatiSticsBean.DataBean data = orderstatiStics.getData();
              String orderUnpaidNum;
                    // A blank count becomes "0". A missing field therefore hides its badge instead
                    // of reaching equals on null.
                    if(StringUtil.isBlank(data.getOrderUnpaidNum())){
                        orderUnpaidNum="0";
                    }else{
                        orderUnpaidNum = data.getOrderUnpaidNum();
                    }
                    String orderNotSendNum;
                    if(StringUtil.isBlank(data.getOrderNotSendNum())){
                        orderNotSendNum="0";
                    }else{
                        orderNotSendNum = data.getOrderNotSendNum();
                    }
                    String orderSendNum;
                    if(StringUtil.isBlank(data.getOrderSendNum())){
                        orderSendNum="0";
                    }else{
                        orderSendNum = data.getOrderSendNum();
                    }
                    String clubUnSellNum;
                    if(StringUtil.isBlank(data.getClubUnSellNum())){
                        clubUnSellNum="0";
                    }else{
                        clubUnSellNum = data.getClubUnSellNum();
                    }
                    String clubSellNum;
                    if(StringUtil.isBlank(data.getClubSellNum())){
                        clubSellNum="0";
                    }else{
                        clubSellNum = data.getClubSellNum();
                    }

                    // A badge is shown with the count only when the string is not exactly "0".
                    // Example: "3" makes tv_daifukuan visible with 3, while "0" or blank sets it
                    // to GONE. The test compares strings, so "00" would still be shown.
                    if(!orderUnpaidNum.equals("0")){
                        tv_daifukuan.setText(orderUnpaidNum);
                        tv_daifukuan.setVisibility(View.VISIBLE);
                    }else{
                        tv_daifukuan.setVisibility(View.GONE);
                    }
                    // orderNotSendNum fills tv_yifukuan, not a view named after it. This mapping
                    // has to match the layout rows.
                    if(!orderNotSendNum.equals("0")){
                        tv_yifukuan.setText(orderNotSendNum);
                        tv_yifukuan.setVisibility(View.VISIBLE);
                    }else{
                        tv_yifukuan.setVisibility(View.GONE);
                    }
                    if(!orderSendNum.equals("0")){
                        tv_yifahuo.setText(orderSendNum);
                        tv_yifahuo.setVisibility(View.VISIBLE);
                    }else{
                        tv_yifahuo.setVisibility(View.GONE);
                    }
                    // The two club counts go to tv_weitoufang (clubUnSellNum) and tv_yitoufang
                    // (clubSellNum), the badges on the rows that open JingPinActivity.
                    if(!clubUnSellNum.equals("0")){
                        tv_weitoufang.setText(clubUnSellNum);
                        tv_weitoufang.setVisibility(View.VISIBLE);
                    }else{
                        tv_weitoufang.setVisibility(View.GONE);
                    }
                    if(!clubSellNum.equals("0")){
                        tv_yitoufang.setText(clubSellNum);
                        tv_yitoufang.setVisibility(View.VISIBLE);
                    }else{
                        tv_yitoufang.setVisibility(View.GONE);
                    }



                }
            }

            @Override
            public void onError(String er) {

            }
        }, true);
        httpSender.setContext(getActivity());
        httpSender.sendGet();
    }
    /**
     * Creates an IWXAPI with signature checking turned off and asks whether WeChat is installed.
     * It shows a toast and returns false when it is not. Despite the method name, only
     * installation is checked.
     */
    private boolean isWXAppInstalledAndSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        boolean installed = api.isWXAppInstalled();
        if(!installed){
            MyToast.show(getActivity(),"没有安装微信");
        }

        return installed;
    }
    /**
     * Shared by both invitation share actions. Success, failure and cancel are only logged, and
     * onStart does nothing, so the user gets no in-app feedback here.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            LogUtil.e("share", "platform" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // On failure it logs the platform along with the throwable's toString, which records
            // its class and message.
            LogUtil.e("share", "分享失败啦" + platform + "    " + t.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtil.e("share", "分享取消了");

        }
    };
}
