/*
 * Holds the relative endpoint paths used for the app's HTTP requests, one public static final
 * String per remote operation, with no methods or state of its own. Every value starts with a
 * slash and contains only a path, with no scheme, host or query string, so any code that sends a
 * request must join it to a base address and add its own parameters. The first path segment sorts
 * the endpoints into user, room, gift, raffle, asset, risk and ranking groups. Reading a constant
 * has no side effects and needs no call order.
 */
package com.Alviren.SayHi.Mobile.utils;

/**
 * Each field is a String literal marked static final, so it is a compile-time constant that the
 * Java compiler copies into every class that reads it. A changed path therefore reaches callers
 * only after they are recompiled as well. No member depends on another, so entries can be added or
 * reordered freely, and removed only once no caller names them. A constant's name and its path do
 * not always match in wording, so trace a request by the path value rather than by the name.
 */
public class HttpUtil {



    //登录获取验证码
    public static final String CAPTCHA = "/user/login/captcha";
    //    快速登录（手机号+短信验证码）
    public static final String LOGINQUICK = "/user/login/quick";
    //手机登录
    public static final String LOGINPHONE = "/user/login/phone";
    //第三方登录
    public static final String LOGINTHIRD = "/user/login/third";
//    第三方登录绑定
    public static final String LOGINTHIRDBIND ="/user/login/third/bind";
//    第三方登录绑定（手机号+短信验证码）
   public static final String LOGINTHIRDBINDQUICK = "/user/login/third/bind/quick";
//    登出
   public static final String USERLOGOUT = "/user/login/logout";
//    房间类型
   public static final String GETROOMTYPE = "/room/room/getRoomType";
//获取用户个人信息
   public static final String PERSONDETAIL = "/user/user/person/detail";

//    获取版本信息
   public static final  String GETAPPVERSION ="/room/resource/getAppVersion";

//    获取banner轮播图
   public static final  String BANNERLIST = "/room/resource/bannerList";

//    热门房间
    public static final String HOTROOMLIST = "/room/room/hotRoomList";

//    分类房间
    public static final String ROOMLIST = "/room/room/list";

//    收藏列表
    public static final String COLLECTLIST = "/room/room/collectlist";
//    禮物牆
    public static final String GIFTWALL = "/gift/give-gift/wall";

//    查询云渲染地址
    public static final String RENDERINGAPPSTART = "/room/cloud-rendering/app/start";

//获取背包礼物列表
    public static final String BACKPACKGIFTLIST = "/gift/backpack/gift/list";

//    送背包礼物
    public static final String BACKPACKMULTI = "/gift/gift/give/backpack/multi";

//    送出礼物
    public static final String GIVEMULTI = "/gift/gift/give/multi";

    //房间规则
    public static final String ROOMRULES = "/room/room/roomRules";

    //房间详情
    public static final String ROOMGETINFO = "/room/room/getInfo";
//    房间头条
    public static final String HEADLINE = "/gift/gift/head-line";
    //获取房间用户列表
    public static final String AUDIENCES = "/room/room/audiences";

//    获取礼物列表
    public static final String GIFTLIST = "/gift/gift/list";

//    发送头条价格
    public static final String HEADLINECOST = "/gift/gift/head-line/cost";

    //    获取最新头条
    public static final String LATEST = "/gift/gift/head-line/latest";


//    抽奖中奖名单
    public static final String WINNERLIST = "/raffle/luck/winner/list";

//    幸运福神（抽奖)
    public static final String LUCKLUCKDRAW = "/raffle/luck/luckDraw";

//    连击次数
    public static final String FREQUENCY = "/raffle/luck/frequency";

    //    幸运福神排行
    public static final String LUCKEMPEROR = "/raffle/luck/luckEmperor";

//    账户余额接口
    public static final String BAKANCE = "/asset/account/balance";

//提现账户信息查询
    public static final String UERYACCOUNT = "/asset/withdrawAccount/queryAccount";

//    提现账户信息绑定
    public static final String BINDACCOUNT = "/asset/withdrawAccount/bindAccount";

//    修改提现账户信息
    public static final String REVISEACCOUNT = "/asset/withdrawAccount/reviseAccount";

    //    照片
    public static final String USERPORTRAIT = "/user/user/personal";


    // 人脸审核
    //开始审核
    public static final String AUTHENTICATIONSTART = "/user/authentication/start";
//完成审核
    public static final String AUTHENTICATIONEND = "/user/authentication/end";

//    充值配置接口
    public static final String DISPOSITION = "/asset/recharge/disposition";

//    充值下单接口
    public static final String ORDERAPP = "/asset/recharge/order/app";

//    充值状态查询接口
    public static final String STATUSAPP = "/asset/recharge/status/app";

//    拉黑
    public static final String ADDBLACKLIST = "/user/friend/addBlacklist";

//更新导航状态

    public static final String UPDATENAVSTATUS = "/user/user/updateNavStatus"  ;


//第三方IM登陆会话服务-获取用户对应的服务信息
    public static final String GETIMWORLD ="/user/notification/getImWorld";

//声网
    public static final String AGORATOKEN = "/user/notification/agora/token";

//    绑定手机
    public static final String UPDATEBINDINGPHONE ="/user/user/updateBindingPhone";

//    修改个人信息
public static final String USERINFO = "/user/user/info";

//修改头像
public static final String AVATAR = "/user/user/avatar";

//    修改昵称
public static final String NICKNAME = "/user/user/nickname";

//修改签名
public static final String SIGNATURE = "/user/user/signature";

//    修改生日
public static final String BIRTHDAY = "/user/user/birthday";

//提交反馈意见
public static final String FEEDBACK = "/risk/feedback";

//申请注销
public static final String APPLYCANCEL = "/user/user/apply-cancel";

//收藏
    public static final String COLLECT = "/room/collect/collect";

//    用户签名
    public static final String USERSIG = "/user/notification/user-sig";

//    离开房间游客记录
    public static final String VISITORRECORD = "/user/visitor/record";

//    取消收藏
    public static final String CANCELCOLLECT = "/room/collect/cancelCollect";

//是否收藏
public static final String USERCOLLECT = "/room/collect/userCollect";

    //排行榜

    public static final String RANKINGSTARS = "/ranking/ranking/stars";




    //排行榜
    public static final String  RANKINGCHARMS = "/ranking/ranking/charms";

    //    主播详情
    public static final String  GETEOOMANCHOR = "/room/room/anchor";

    //    关注
    public static final String  SUBSCRIBE = "/user/friend/subscribe";

    //取消关注
    public static final String  UNSUBSCRIBE = "/user/friend/unsubscribe";

    //    好友列表
    public static final String   FRIENDLIST = "/user/friend/list";

//新
    public static final String   FRIENDNEW = "/user/friend/new";

// 查询个人资料
public static final String USER = "/user/user/person/info";

    /**
     * This is the path for the user search request. It sits under the same /user/user/ prefix as
     * the profile, nickname and version paths around it. Like every other entry it carries only
     * the path, so the search term has to be added by the caller when it builds the request.
     */
    public static final String   SEARCH = "/user/user/search";


    //    我的粉丝
    public static final String   GETMYFANS = "/user/friend/getMyFans";

    //    我的关注
    public static final String   GETMYSUBSCRIBE = "/user/friend/getMySubscribe";

    //    我的黑名单
    public static final String   GETMYBLACKLIST = "/user/friend/getMyBlacklist";

    //    移除黑名单
    public static final String   REMOVEBLACKLIST = "/user/friend/removeBlacklist";



//检测用户名是否重复
    public static final String   CHECKNICKNAME = "/user/user/checkNickName";
    //    版本号检测
    public static final String   CURRENVERSION = "/user/user/currentVersion";


}
