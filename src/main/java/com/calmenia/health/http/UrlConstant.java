/*
 * Holds the request paths for the server's endpoints, plus an encryption key string and a local
 * storage folder. Each path is a service prefix and an action name with no host or leading slash,
 * so a base address has to be joined to it before a request is made. Most paths sit under
 * PubServer; a few use Common, CommonServer or StoreServer. Some names share one path, so changing
 * such a value moves every caller of it.
 */
package com.calmenia.health.http;

import android.os.Environment;

public class UrlConstant {
	/** The one key with which passwords and phone numbers are encrypted (EncryptUtil) in every call. */
	public static final String ENCRYPT_KEY = "CHANGEME";
	/**
	 * The string literals here are compile-time constants, so their values are copied into callers
	 * when those are compiled, and callers must be rebuilt to see a change.
	 */
	public static final String PUBSERVER_SAVEPAYINFO = "PubServer/SavePayInfo";
	public static final String PUBSERVER_SAVEUSERINFO = "PubServer/SaveUserInfo";
	public static final String PUBSERVER_SAVEORUPDATEADDR = "PubServer/SaveOrUpdateAddr";
	public static final String PUBSERVER_SAVECOMMENT = "PubServer/SaveComment";
	public static final String PUBSERVER_REMOVEADDR = "PubServer/RemoveAddr";
	public static final String PUBSERVER_PRODUCT_GETSTORELIST = "PubServer/GetStoreList";
	public static final String PUBSERVER_ORDERCANCEL = "PubServer/OrderCancel";
	public static final String PUBSERVER_ORDERPRECANCEL = "PubServer/OrderPreCancel";
	public static final String PUBSERVER_OrderPre = "PubServer/OrderPre";
	/**
	 * This differs from SIGN_URL further down, which holds AppUserSign, so the two name separate
	 * endpoints.
	 */
	public static final String PUBSERVER_USERSIGN = "PubServer/UserSign";
	public static final String PUBSERVER_UPDATEPASSWD = "PubServer/Updatepasswd";
	public static final String PUBSERVER_UPDATEPAYPASSWD = "PubServer/UpdatePayPasswd";
	public static final String PUBSERVER_APPREG = "PubServer/Appreg";
	public static final String PUBSERVER_APPLOGIN = "PubServer/Applogin";
	public static final String PUBSERVER_GETORDERLIST = "PubServer/GetOrderList";
	public static final String PUBSERVER_GETORDEREDIT = "PubServer/GetOrderEdit";
	public static final String PUBSERVER_GETALLORDERLIST = "PubServer/GetAllOrderList";
	public static final String PUBSERVER_GETUSERINFO = "PubServer/GetUserInfo";
	public static final String PUBSERVER_GETSIGNINFO = "PubServer/GetSignInfo";
	public static final String PUBSERVER_GETROADFEE = "PubServer/GetRoadFee";
	public static final String PUBSERVER_GETPAYINFO = "PubServer/GetPayInfo";
	public static final String PUBSERVER_GETMASSCHEDULELIST = "PubServer/GetMasScheduleList";
	public static final String PUBSERVER_GetMasPreDate = "PubServer/GetMasPreDate";
	public static final String PUBSERVER_GETCOUPONLIST = "PubServer/GetCouponList";
	public static final String PUBSERVER_GETADDRLIST = "PubServer/GetAddrList";
	public static final String PUBSERVER_FINDPASSWD = "PubServer/Findpasswd";
	public static final String PUBSERVER_CASHAPPLY = "PubServer/CashApply";
	public static final String PUBSERVER_ORDERPAYED = "PubServer/OrderPayed";
	public static final String PUBSERVER_ORDERPAYING = "PubServer/OrderPaying";
	public static final String PUBSERVER_HOME_GETINDEXDATA = "PubServer/GetIndexData";
	/**
	 * This is the same path as HOTEL_CITY_URL, so both constants name one endpoint.
	 */
	public static final String PUBSERVER_HOME_SELECTCITY = "PubServer/SelectCity";
	public static final String PUBSERVER_SHOP_GETSTOREDETAILS = "PubServer/GetStoreDetails";
	/**
	 * PUBSERVER_SHOP_GETSTOREDETAILS and STOREDETAIL_URL differ only as GetStoreDetails versus
	 * StoreDetail, so they are separate endpoints.
	 */
	public static final String PUBSERVER_SHOP_GETITEMDETAILS = "PubServer/GetItemDetails";
	/**
	 * 注册【公共】
	 */
	public static final String REGIST_COMMON_SMS = "Common/SendSmsVerifyCode";
	/**
	 * This uses the Common prefix, not CommonServer, as does the SMS path above it.
	 */
	public static final String REGIST_COMMON_GETAPPUPGRADE = "Common/GetAppUpgrade";

	/**
	 * This is not a compile-time constant. It is computed from
	 * Environment.getExternalStorageDirectory() when UrlConstant is first initialized, and it ends
	 * with a slash so a file name can be appended directly, as in locaPath + name.
	 */
	public final static String locaPath = Environment
			.getExternalStorageDirectory() + "/gxcl_health_pubapp/";
	/**
	 * 首页间接口【公共】
	 */
	public static final String Home_URL = "PubServer/HomePlate";
	public static final String HOME_HOMESEARCH_URL = "PubServer/HomeSearch";
	public static final String HOME_MASBOARD_URL = "PubServer/MasBoard";
	public static final String HOME_TOPMAS_URL = "PubServer/HomeTopMas";
	public static final String HOME_TOPSTORE_URL = "PubServer/HomeTopStore";

	public static final String HOME_POP_URL = "PubServer/HomePopActivity";
	/**
	 * 个人接口信息【公共】
	 */
	public static final String MY_INFO_URL = "PubServer/MyPlate";
	public static final String MY_MYCOUPON_URL = "PubServer/MyCoupon";
	public static final String MY_MYWALLET_URL = "PubServer/MyWallet";
	public static final String MY_MYPREFERCENTER_URL = "PubServer/MyPreferCenter";
	public static final String MY_BILL_URL = "PubServer/MyBalanceDetail";
	public static final String MY_MYBALANCE_URL = "PubServer/MyBalance";
	/**
	 * This entry of the personal group sits under CommonServer, not PubServer like the rest of the
	 * group.
	 */
	public static final String MY_CUSTSERVICE_URL = "CommonServer/SysInfo";

	/**
	 * 会员
	 */
	public static final String MEMBERCHAT_URL = "PubServer/MemberChat";

	// 公告说明[公共]
	public static final String ORDER_LIST_REFUND_HINT_URL = "CommonServer/AppStatement";

	/**
	 * 关于我们【公共】
	 */
	public static final String ITEM_NOTICE_URL = "CommonServer/AppStatement";
	/**
	 * ITEM_NOTICE_URL above and ORDER_LIST_REFUND_HINT_URL hold the same path, so they reach one
	 * endpoint.
	 */
	public static final String CHECK_UPDATE_URL = "CommonServer/AppGeneral";
	public static final String CHECK_SMS_URL = "CommonServer/SmsApi";

	/**
	 * 划卡【公共】
	 */
	public static final String SIGN_URL = "PubServer/AppUserSign";

	/**
	 * 服务评价【公共】
	 */
	public static final String ITEM_COMMENT_URL = "PubServer/StoreItemAppraise";

	/**
	 * 发送支付宝支付信息【公共】
	 */
	public static final String SEND_ZHIFUBAOPAYRESULT_URL = "PubServer/StoreItemOrderPayOk";

	/**
	 * AppUser【公共】
	 */
	public static final String APPUSER_URL = "PubServer/AppUser";

	/**
	 * 订单页间的订单，接口【公共】
	 */
	public static final String ORDER_TAB_URL = "PubServer/OrderPlate";
	/**
	 * The order paths all live under PubServer; ORDER_LIST_COMMENT_URL differs from
	 * ORDER_LIST_OPERATIONBTN_URL only by the Ex ending.
	 */
	public static final String STORE_ITEMDETAIL_URL = "PubServer/StoreItemDetail";
	public static final String ORDER_LIST_OPERATIONBTN_URL = "PubServer/OrderAction";
	public static final String ORDER_LIST_COMMENT_URL = "PubServer/OrderActionEx";
	public static final String ORDER_LIST_PAY_URL = "PubServer/OrderPayOk";
	public static final String STOREITEMORDERPAY_URL = "PubServer/StoreItemOrderPay";
	public static final String ORDER_CHECKORDERPAY_URL = "PubServer/CheckOrderPay";

	/**
	 * 订单详情【公共】
	 */
	public static final String ORDER_DETAIL_URL = "PubServer/OrderPlateDetail";

	/**
	 * 订单间，酒店接口【公共】
	 */
	public static final String ORDER_HOTEL_URL = "PubServer/SelectHotel";

	/**
	 * 订单中，地址获取,新增地址,编辑地址时接口【公共】
	 */
	public static final String ADDR_ADD_ADDRESS_URL = "PubServer/SelectAddr";

	/**
	 * 酒店间接口中，城市选择【公共】
	 */
	public static final String HOTEL_CITY_URL = "PubServer/SelectCity";
	public static final String SELECT_COUPON_URL = "PubServer/SelectCoupon";
	/**
	 * 选取指导师【公共】
	 */
	public static final String JS_SELECTMASSEUR_URL = "PubServer/SelectMasseur";

	/**
	 * 商店详情项目接口间接口【公共】
	 */
	public static final String STOREDETAIL_ITEM_JS_URL = "PubServer/StoreDetailRes";
	/**
	 * 商店详情服务评论接口【公共】
	 */
	public static final String STOREDETAIL_COMMENT_URL = "PubServer/StoreAppraise";

	/**
	 * The store detail paths use PubServer, except the album path below, which is the only one
	 * under StoreServer.
	 */
	public static final String STOREDETAIL_URL = "PubServer/StoreDetail";
	public static final String STOREDETAIL_MASALBUM_URL = "StoreServer/MasAlbum";
}
