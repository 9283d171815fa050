/*
 * Holds one service order as plain fields with getters and setters, plus two static helpers that
 * turn a status code into a label or a paid flag. Nothing is validated or derived: prices, fees
 * and times are kept as strings exactly as set, and every setter only stores its argument. Several
 * pairs of fields cover the same idea for the list and detail views, such as MasseurName and
 * MasNickName, CarFee and RoadFee, TotalMoney and TotalCurPrice, and PayOkTime and PayDate. No
 * setter copies one into the other, so a caller must read the field its source filled.
 */
package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 订单
 *
 */

public class Order implements Serializable {
	/**
	 * Serializable is declared without a serialVersionUID, so the JVM derives one from the class
	 * shape. Adding, removing or retyping any field makes instances serialized before the change
	 * fail to deserialize.
	 */
	private int AppOrderID;		//APP订单ID
	private String OrderGuid;	//Guid
	private String AppOrderNo;	//APP订单号

	/**
	 * Integer IDs in this class default to 0 when never set, so the getters cannot tell 0 apart
	 * from a missing value.
	 */
	private int OrderManID;		//下单会员ID
	private int StoreID;		//店铺ID
	private String StoreName;	//店铺名称
	private String StoreAddr;	//店铺地址

	private int ItemID;			//产品ID
	private String ItemName;	//产品名称
	private String ItemInfo;	//推荐说明
	private int Periods;		//疗程
	/**
	 * Money amounts here are strings, so sorting or summing them needs parsing by the caller.
	 * TotalMoney is not computed from PayMoney, OrderNum and CarFee anywhere in this class.
	 */
	private String MarketPrice;	//单价
	/**
	 * OrderNum is an int while the list-view count in Number is a String. They are separate fields
	 * with no conversion between them.
	 */
	private int OrderNum;		//数量
	private String PayMoney;	//单个商品价格
	private String CarFee;		//路费
	private String TotalMoney;	//总价钱
	/**
	 * ServiceType and ServiceTypeName are set independently, and nothing here keeps the name in
	 * step with the code.
	 */
	private int ServiceType;	//服务方式
	private String ServiceTypeName;	//服务方式
	private String CouponCode;	//优惠券编码
	/**
	 * This coupon flag is an int rather than a boolean, and which values mean "used" is not fixed
	 * by this class. Its accessors are getIsUseCoupon and setIsUseCoupon.
	 */
	private int isUseCoupon;	//是否使用优惠券
	/**
	 * All time fields are plain strings with no parsing or format check, so ordering them by value
	 * only works if the source uses a sortable format.
	 */
	private String ReserveTime;	//预约时间
	private String OrderTime;	//下单时间
	private String PayOkTime;	//付款时间
	private String ConfirmTime;	//确认时间
	private String ArriveTime;	//到达时间
	private String OnClockTime;	//完成时间
	/**
	 * The status code is an int, but the static getOrderStateName(String) matches decimal text. To
	 * use that lookup with this field, the code must first become a string, e.g. 25 becomes "25".
	 */
	private int OrderState;		//状态
	private String OrderStateName;	//状态名称
	/**
	 * The static getIsPayName(int) reads neither this field nor isPayName. Both are set only
	 * through their own setters.
	 */
	private int isPay;			//是否已付款
	private String isPayName;	//付款名称
	private String PayWay;		//付款方式名称
	private String VisitAddr;	//上门地址

	/**
	 * MasseurID and MasId are independent ints, and each stays 0 unless its own setter is called.
	 */
	private int MasseurID;		//服务专员id
	private String MasseurName;	//上门技师姓名
	private String WorkNo;		//上门技师编号
	private String MasseurTel;	//上门技师电话号码
	private String MasseurInfo;	//上门技师简介
	private String OrderType;	//订单类型

	private String UserNo;		//用户编号 MID2
	private String ItemNo;		//服务项目编号

	/**
	 * WorkNo and MasseurNo each hold a technician number string and are filled separately.
	 */
	private String MasseurNo;	//技师编号
	private String ClientType;	//客户类别
	private String CouponNo;	//优惠劵

	//以下是查询订单列表信息
	private String OrderNumber;	//订单编号
	private String ImageHead;	//店铺LOGO路径
	private String Number;		//数量(购买商品数量)
	private String TotalRealPrice;	//总实际价格
	private String CreateDate;	//创建时间

	//以下是查询订单详情信息
	private String RealName;	//真实姓名
	private String Tel;			//联系电话
	private String AddId;		//用户ID 编号MID1
	private String UserAddr;	//家庭详细地址(上门服务时)
	private String UserName;	//上门用户/-接待人
	private String UserTel;		//上门用户/-电话
	private String Remark;		//备注
	private String MasNickName;	//技师名称
	private String MasTel;		//技师电话
	private int MasId;			//技师ID
	/**
	 * PreDate and ReserveTime are separate strings, and setting one leaves the other unchanged.
	 */
	private String PreDate;		//预约时间
	private String RoadFee;		//路程费
	private String TotalCurPrice;	//总价
	private String CouponPrice;	//优惠劵价格/

	private String StoreTel;	//电话
	/**
	 * IsUse is a separate int from isUseCoupon, and the two are read and written independently.
	 */
	private int IsUse;

	/**
	 * Code, CouponCode and CouponNo are three independent coupon strings, and no accessor falls
	 * back from one to another.
	 */
	private String Code;		//优惠券
	private String PayDate;		//支付时间

	public int getAppOrderID() {
		return AppOrderID;
	}
	/**
	 * Parameters differ from the capitalised fields only in the case of the first letter, so the
	 * bare assignment writes the field. If a parameter were renamed to exactly match its field,
	 * the assignment would only set the parameter and the field would stay unchanged.
	 */
	public void setAppOrderID(int appOrderID) {
		AppOrderID = appOrderID;
	}
	public String getOrderGuid() {
		return OrderGuid;
	}
	public void setOrderGuid(String orderGuid) {
		OrderGuid = orderGuid;
	}
	public String getAppOrderNo() {
		return AppOrderNo;
	}
	public void setAppOrderNo(String appOrderNo) {
		AppOrderNo = appOrderNo;
	}
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	
	public int getOrderManID() {
		return OrderManID;
	}
	public void setOrderManID(int orderManID) {
		OrderManID = orderManID;
	}
	public int getStoreID() {
		return StoreID;
	}
	public void setStoreID(int storeID) {
		StoreID = storeID;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public int getItemID() {
		return ItemID;
	}
	public void setItemID(int itemID) {
		ItemID = itemID;
	}
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public String getItemInfo() {
		return ItemInfo;
	}
	public void setItemInfo(String itemInfo) {
		ItemInfo = itemInfo;
	}
	public int getPeriods() {
		return Periods;
	}
	public void setPeriods(int periods) {
		Periods = periods;
	}
	public String getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}
	public int getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}
	public String getPayMoney() {
		return PayMoney;
	}
	public void setPayMoney(String payMoney) {
		PayMoney = payMoney;
	}
	public String getCarFee() {
		return CarFee;
	}
	public void setCarFee(String carFee) {
		CarFee = carFee;
	}
	public String getTotalMoney() {
		return TotalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		TotalMoney = totalMoney;
	}
	public int getServiceType() {
		return ServiceType;
	}
	public void setServiceType(int serviceType) {
		ServiceType = serviceType;
	}
	public String getServiceTypeName() {
		return ServiceTypeName;
	}
	public void setServiceTypeName(String serviceTypeName) {
		ServiceTypeName = serviceTypeName;
	}
	
	public String getCouponCode() {
		return CouponCode;
	}
	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}
	public int getIsUseCoupon() {
		return isUseCoupon;
	}
	public void setIsUseCoupon(int isUseCoupon) {
		this.isUseCoupon = isUseCoupon;
	}
	public String getReserveTime() {
		return ReserveTime;
	}
	public void setReserveTime(String reserveTime) {
		ReserveTime = reserveTime;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getPayOkTime() {
		return PayOkTime;
	}
	public void setPayOkTime(String payOkTime) {
		PayOkTime = payOkTime;
	}
	public String getConfirmTime() {
		return ConfirmTime;
	}
	public void setConfirmTime(String confirmTime) {
		ConfirmTime = confirmTime;
	}
	public String getArriveTime() {
		return ArriveTime;
	}
	public void setArriveTime(String arriveTime) {
		ArriveTime = arriveTime;
	}
	public String getOnClockTime() {
		return OnClockTime;
	}
	public void setOnClockTime(String onClockTime) {
		OnClockTime = onClockTime;
	}
	
	public int getOrderState() {
		return OrderState;
	}
	public void setOrderState(int orderState) {
		// The setter only stores the code and does not refresh OrderStateName. A caller that
		// changes the state must also set the name, for example with the result of
		// getOrderStateName(String).
		this.OrderState = orderState;
	}
	public String getOrderStateName() {
		return OrderStateName;
	}
	public void setOrderStateName(String orderStateName) {
		this.OrderStateName = orderStateName;
	}
	/**
	 * Static lookup from status-code text to its label. It reads no instance state and overloads
	 * the instance getter of the same name by parameter type. Each test calls equals on the
	 * literal, so a null argument is handled and just falls through. Only the seven codes 10, 15,
	 * 20, 25, 30, 90 and 100 have labels; any other text, including "025" or " 25", returns null.
	 * Example: "30" gives 服务中 and "40" gives null.
	 */
	public static String getOrderStateName(String OrderStateValue) {
		// The result stays null for every unmatched code, so anything that displays it must handle
		// null.
		String sResult = null;
		if ("10".equals(OrderStateValue)) {
			sResult = "待付款";
		} else if ("15".equals(OrderStateValue)) {
			sResult = "待确认";
		} else if ("20".equals(OrderStateValue)) {
			sResult = "待服务";
		} else if ("25".equals(OrderStateValue)) {
			sResult = "已到达";
		} else if("30".equals(OrderStateValue)) {
			sResult = "服务中";
		}
		else if ("90".equals(OrderStateValue)) {
			sResult = "待评价";
		}
		else if("100".equals(OrderStateValue)) {
			sResult = "已完成";
		}
		return sResult;
	}
	public int getIsPay() {
		return isPay;
	}
	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public String getIsPayName() {
		return isPayName;
	}
	public void setIsPayName(String isPayName) {
		this.isPayName = isPayName;
	}
	/**
	 * Static threshold test that returns true for any value of 15 or more and false below, e.g. 10
	 * gives false, 15 gives true and 100 gives true. It returns a boolean, not a label text, and
	 * uses no instance field. Of the codes listed in getOrderStateName, only 10 falls below the
	 * threshold.
	 */
	public static boolean getIsPayName(int IsPayValue) {
		boolean bResult = false;
		if (IsPayValue>=15) {
			bResult = true;
		}
		return bResult;
	}
	public String getPayWay() {
		return PayWay;
	}
	public void setPayWay(String payWay) {
		PayWay = payWay;
	}
	public String getVisitAddr() {
		return VisitAddr;
	}
	public void setVisitAddr(String visitAddr) {
		VisitAddr = visitAddr;
	}
	public int getMasseurID() {
		return MasseurID;
	}
	public void setMasseurID(int masseurID) {
		MasseurID = masseurID;
	}
	public String getMasseurName() {
		return MasseurName;
	}
	public void setMasseurName(String masseurName) {
		MasseurName = masseurName;
	}
	public String getWorkNo() {
		return WorkNo;
	}
	public void setWorkNo(String workNo) {
		WorkNo = workNo;
	}
	public String getMasseurTel() {
		return MasseurTel;
	}
	public void setMasseurTel(String masseurTel) {
		MasseurTel = masseurTel;
	}
	public String getMasseurInfo() {
		return MasseurInfo;
	}
	public void setMasseurInfo(String masseurInfo) {
		MasseurInfo = masseurInfo;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public String getImageHead() {
		return ImageHead;
	}
	public void setImageHead(String imageHead) {
		ImageHead = imageHead;
	}
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public String getTotalRealPrice() {
		return TotalRealPrice;
	}
	public void setTotalRealPrice(String totalRealPrice) {
		TotalRealPrice = totalRealPrice;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getUserAddr() {
		return UserAddr;
	}
	public void setUserAddr(String userAddr) {
		UserAddr = userAddr;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getMasNickName() {
		return MasNickName;
	}
	public void setMasNickName(String masNickName) {
		MasNickName = masNickName;
	}
	public String getMasTel() {
		return MasTel;
	}
	public void setMasTel(String masTel) {
		MasTel = masTel;
	}
	public String getPreDate() {
		return PreDate;
	}
	public void setPreDate(String preDate) {
		PreDate = preDate;
	}
	public String getRoadFee() {
		return RoadFee;
	}
	public void setRoadFee(String roadFee) {
		RoadFee = roadFee;
	}
	public String getTotalCurPrice() {
		return TotalCurPrice;
	}
	public void setTotalCurPrice(String totalCurPrice) {
		TotalCurPrice = totalCurPrice;
	}
	public String getCouponPrice() {
		return CouponPrice;
	}
	public void setCouponPrice(String couponPrice) {
		CouponPrice = couponPrice;
	}
	public String getStoreAddr() {
		return StoreAddr;
	}
	public void setStoreAddr(String storeAddr) {
		StoreAddr = storeAddr;
	}
	
	public int getMasId() {
		return MasId;
	}
	public void setMasId(int masId) {
		MasId = masId;
	}
	public String getUserNo() {
		return UserNo;
	}
	public void setUserNo(String userNo) {
		UserNo = userNo;
	}
	public String getItemNo() {
		return ItemNo;
	}
	public void setItemNo(String itemNo) {
		ItemNo = itemNo;
	}
	public String getMasseurNo() {
		return MasseurNo;
	}
	public void setMasseurNo(String masseurNo) {
		MasseurNo = masseurNo;
	}
	public String getClientType() {
		return ClientType;
	}
	public void setClientType(String clientType) {
		ClientType = clientType;
	}
	public String getAddId() {
		return AddId;
	}
	public void setAddId(String addId) {
		AddId = addId;
	}
	public String getCouponNo() {
		return CouponNo;
	}
	public void setCouponNo(String couponNo) {
		CouponNo = couponNo;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserTel() {
		return UserTel;
	}
	public void setUserTel(String userTel) {
		UserTel = userTel;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public int getIsUse() {
		return IsUse;
	}
	public void setIsUse(int isUse) {
		IsUse = isUse;
	}
	public String getStoreTel() {
		return StoreTel;
	}
	public void setStoreTel(String storeTel) {
		StoreTel = storeTel;
	}

	public String getPayDate() {
		return PayDate;
	}

	public void setPayDate(String payDate) {
		PayDate = payDate;
	}

	/**
	 * Builds the text by plain concatenation, so unset strings appear as "null" and unset ints as
	 * 0. StoreTel, IsUse, Code and PayDate are not part of the string.
	 */
	@Override
	public String toString() {
		return "Order [AppOrderID=" + AppOrderID + ", OrderGuid=" + OrderGuid
				+ ", AppOrderNo=" + AppOrderNo + ", OrderManID=" + OrderManID
				+ ", StoreID=" + StoreID + ", StoreName=" + StoreName
				+ ", StoreAddr=" + StoreAddr + ", ItemID=" + ItemID
				+ ", ItemName=" + ItemName + ", ItemInfo=" + ItemInfo
				+ ", Periods=" + Periods + ", MarketPrice=" + MarketPrice
				+ ", OrderNum=" + OrderNum + ", PayMoney=" + PayMoney
				+ ", CarFee=" + CarFee + ", TotalMoney=" + TotalMoney
				+ ", ServiceType=" + ServiceType + ", ServiceTypeName="
				+ ServiceTypeName + ", CouponCode=" + CouponCode
				+ ", isUseCoupon=" + isUseCoupon + ", ReserveTime="
				+ ReserveTime + ", OrderTime=" + OrderTime + ", PayOkTime="
				+ PayOkTime + ", ConfirmTime=" + ConfirmTime + ", ArriveTime="
				+ ArriveTime + ", OnClockTime=" + OnClockTime + ", OrderState="
				+ OrderState + ", OrderStateName=" + OrderStateName
				+ ", isPay=" + isPay + ", isPayName=" + isPayName
				+ ", PayWay=" + PayWay + ", VisitAddr=" + VisitAddr
				+ ", MasseurID=" + MasseurID + ", MasseurName=" + MasseurName
				+ ", WorkNo=" + WorkNo + ", MasseurTel=" + MasseurTel
				+ ", MasseurInfo=" + MasseurInfo + ", OrderType="+OrderType+", UserNo=" + UserNo + ", ItemNo=" + ItemNo + ", MasseurNo="
				+ MasseurNo + ", ClientType=" + ClientType + ", CouponNo="
				+ CouponNo + ", OrderNumber=" + OrderNumber + ", ImageHead="
				+ ImageHead + ", Number=" + Number + ", TotalRealPrice="
				+ TotalRealPrice + ", CreateDate=" + CreateDate + ", RealName="
				+ RealName + ", Tel=" + Tel + ", AddId=" + AddId
				+ ", UserAddr=" + UserAddr + ", UserName=" + UserName
				+ ", UserTel=" + UserTel + ", Remark=" + Remark
				+ ", MasNickName=" + MasNickName + ", MasTel=" + MasTel
				+ ", MasId=" + MasId + ", PreDate=" + PreDate + ", RoadFee="
				+ RoadFee + ", TotalCurPrice=" + TotalCurPrice
				+ ", CouponPrice=" + CouponPrice +"]";
	}

}
