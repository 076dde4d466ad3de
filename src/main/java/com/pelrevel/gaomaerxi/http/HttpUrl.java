/*
 * Gathers every endpoint address the app calls as string constants, each made by appending a path
 * to the shared servers base. Callers hand these to their HTTP code. Some paths end in a slash and
 * need one more segment appended by the caller, while a few end in a fixed 0 segment. Because
 * servers and each concatenation are constant expressions, every value is a compile-time constant
 * copied into the classes that read it. Those classes must be rebuilt when servers changes.
 */
package com.pelrevel.gaomaerxi.http;

public class HttpUrl {
    /**
     * Base prefix for every endpoint below; it has no trailing slash, so each path supplies its
     * own leading one.
     */
    public static final String servers = "https://api.example";

    //登录注册
    public static final String sendSmsCode = servers + "/code/sendSmsCode";//发送短信验证码
    public static final String userregister = servers + "/user/register";//注册
    public static final String userlogin = servers + "/user/login";//登录
    public static final String usersmsLogin = servers + "/user/smsLogin";//短信登录/注册
    /**
     * The trailing 0 is part of the constant and nothing here substitutes another value into it;
     * account and bank below follow the same pattern.
     */
    public static final String usergetInfo = servers + "/user/getInfo/0";//获取用户信息
    public static final String userchangePassword = servers + "/user/changePassword";//修改密码
    public static final String userupdateInfo = servers + "/user/updateInfo";//修改个人信息
    public static final String useravatar = servers + "/user/avatar";//上传用户头像

    //分红
    public static final String accountvalidation = servers + "/account/validation/";//身份验证
    public static final String account = servers + "/account/0";//获取账户信息
    public static final String accounttransfer = servers + "/account/transfer";//余额划转
    public static final String accountwithdraw = servers + "/account/withdraw";//提现申请
    public static final String accountscoreList = servers + "/account/scoreList";//划转与分红记录
    public static final String accountlist = servers + "/account/list";//账户信息列表
    public static final String withdrawlist = servers + "/account/withdraw/list";//提现记录
    public static final String accounttradeBillDetail = servers + "/account/tradeBillDetail";//交易账单明细
    public static final String withdrawBilDetail = servers + "/account/withdrawBilDetail";//提现账单明细
    public static final String withdrawrule = servers + "/account/withdraw/rule";//提现规则

    //银行卡
    public static final String bankband = servers + "/bank/band";//绑定银行卡
    public static final String banklist = servers + "/bank/list";//银行卡列表
    public static final String bank = servers + "/bank/0";//支付宝和银行卡信息

    //发现
    public static final String bannerlist = servers + "/config/banner/list";//banner列表
    public static final String configappVersion = servers + "/config/appVersion";//获取app版本号
    public static final String noticeinfo = servers + "/config/notice/info";//公告通知
    public static final String customerServiceinfo = servers + "/config/customerService/info";//客服信息
    public static final String appAgreementinfo = servers + "/config/appAgreement/info";//app协议
    /**
     * This path lives under cHome rather than config, even though it sits in this group.
     */
    public static final String invitationurl = servers + "/cHome/invitation/url";//邀请好友二维码信息


    //券
    public static final String ticketlist = servers + "/auction/ticket/list";//券列表  type 类型; TICKET_NO_MONEY("无金券"), TICKET_0_MONEY("零金券");
    /**
     * Both ticket actions end with a slash and are completed by the caller appending one more path
     * segment.
     */
    public static final String ticketcash = servers + "/auction/ticket/cash/";//兑现券
    public static final String ticketscore = servers + "/auction/ticket/score/";//兑换券

    //市场
    public static final String markettimer = servers + "/auction/market/timer";//获取当前的拍卖轮次信息
    public static final String marketlist = servers + "/auction/market/list";//商品列表
    public static final String marketmine = servers + "/auction/market/mine";//我的竞拍商品
    /**
     * join, split and deal each end with a slash and take a trailing segment from the caller;
     * pickUp does not and is used as is.
     */
    public static final String marketjoin = servers + "/auction/market/join/";//参与拍卖
    public static final String marketsplit = servers + "/auction/market/split/";//拆仓
    public static final String marketdeal = servers + "/auction/market/deal/";//交易
    public static final String marketpickUp = servers + "/auction/market/pickUp";//提货

    //藏品
    public static final String goodssaleList = servers + "/auction/goods/saleList";//竞拍中商品
    public static final String goodsnoSaleList = servers + "/auction/goods/noSaleList";//非竞拍品
    /**
     * Follows the same trailing-slash rule as the market actions: hangOut is completed by the
     * caller, while the two list paths are used unchanged.
     */
    public static final String goodshangOut = servers + "/auction/goods/hangOut/";//挂出

    //交易
    public static final String tradelist = servers + "/auction/trade/list";//交易列表

    //商城
    public static final String cardlist = servers + "/cMall/card/list";//藏品卡列表
    public static final String cardtypeNum = servers + "/cMall/card/typeNum";//藏品卡类型数量
    public static final String cardGoodschange = servers + "/cMall/card/cardGoods/change";//藏品兑换为商城商品
    public static final String cardbalancepayment = servers + "/cMall/card/balance/payment";//藏品仓支付
    public static final String cardcontinuepay = servers + "/cMall/card/continue/pay";//藏品仓继续支付
    /**
     * Unlike the other cMall paths, this one ends with a slash and needs a segment appended.
     */
    public static final String createCardOrder = servers + "/cMall/card/createCardOrder/";//生成藏品仓订单
    public static final String goodslist = servers + "/cMall/goods/list";//商品列表
    public static final String goodsdetails = servers + "/cMall/goods/details";//商品详情
    public static final String goodsaddCard = servers + "/cMall/goods/addCard";//添加到练功房
    public static final String goodscreateOrder = servers + "/cMall/goods/createOrder";//购买商品生成订单
    public static final String balancepayment = servers + "/cMall/goods/balance/payment";//余额支付
    public static final String continuepay = servers + "/cMall/goods/continue/pay";//商城继续支付
    public static final String payNodetails = servers + "/cMall/goods/payNo/details";//获取未支付订单详情
    public static final String cardGoodsdelete = servers + "/cMall/card/cardGoods/delete";//删除练功房藏品
    public static final String addresslist = servers + "/address/list";//收货地址列表
    public static final String addressadd = servers + "/address/add";//添加收货地址
    /**
     * location and the delete path both end with a slash; deleaddress is only the address root
     * plus a slash, so the segment the caller appends is what selects the address.
     */
    public static final String addresslocation= servers + "/address/location/";//查询省市区县
    public static final String deleaddress= servers + "/address/";//删除地址

    //cHome
    public static final String orderstatistics = servers + "/cHome/order/statistics";//订单数量
    public static final String mallorder = servers + "/cHome/mall/order";//商城订单分页列表
    public static final String orderExpressInfo = servers + "/cHome/mall/orderExpressInfo";//物流信息
    public static final String takeOver = servers + "/cHome/mall/order/takeOver";//确认收货
    /**
     * This path sits under goodFriend like goodFriendinfo below, though it is listed in the cHome
     * group.
     */
    public static final String goodFrienddirectUser= servers + "/cHome/goodFriend/directUser";//获取直推用户

    //好友
    public static final String goodFriendinfo= servers + "/cHome/goodFriend/info";//查看用户邀请好友列表




    public static final String signKeyJavaApi ="YOUR_SIGN_KEY";
}
