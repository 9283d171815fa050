/*
 * Holds one member's account profile: member and user IDs and numbers, personal and contact
 * details, points, coupon count, wallet balance and a push token. It is a plain Serializable bean
 * in which each setter stores its argument as given and each getter returns the field, with no
 * checks and no derived values.
 */
package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 会员
 *
 */

public class User implements Serializable {
    /**
     * There are two ID pairs, AppMemberID with AppMemberNo and AppUserID with AppUserNo. The ints
     * default to 0 when unset and are not linked to the number strings.
     */
    private int AppMemberID;//	int	APP会员ID
    private String AppMemberNo;//	String	会员编号
    private String MemberType;//	String	会员类型名称
    private int AppUserID;//	int	APP用户ID
    private String AppUserNo;//	String	用户编号
    private String NickName;//	String	昵称
    private String RealName;//	String	真实姓名
    private String HeadImage;//	String	头像信息
    private String Sex;//	String	性别名称
    /**
     * Points and the coupon count are ints, while the wallet balance CashMoney is a string, so
     * balance arithmetic needs parsing by the caller.
     */
    private int Points;//	int	积分
    private int Coupon;//	int	优惠卷数量
    private String Tel;//	String	联系电话
    private String Addr;//	String	联系地址
    private String QQ;//	String	QQ号
    private String WeChat;//	String	微信号
    private String Email;//	String	电子邮箱
    /**
     * StarRating is an int here, unlike the float rating in Store.
     */
    private int StarRating;//	int	匹配星级
    private String LastLoginTime;//	String	最后登录时间
    /**
     * LoginName is a free-form string with no format check, and it is the first value toString
     * prints.
     */
    private String LoginName;//	String	Mobile/OpenID
    private String CashMoney;//	String	钱包余额
    /**
     * Token is stored exactly as set. Since no serialVersionUID is declared, changing the field
     * list alters the one the JVM derives, and previously serialized users will no longer
     * deserialize.
     */
    private String Token;//	String	推送令牌

    public int getAppMemberID() {
        return AppMemberID;
    }
    public void setAppMemberID(int appMemberID) {
        AppMemberID = appMemberID;
    }
    public String getAppMemberNo() {
        return AppMemberNo;
    }
    public void setAppMemberNo(String appMemberNo) {
        AppMemberNo = appMemberNo;
    }
    public String getMemberType() {
        return MemberType;
    }
    public void setMemberType(String memberType) {
        MemberType = memberType;
    }
    public int getAppUserID() {
        return AppUserID;
    }
    public void setAppUserID(int appUserID) {
        AppUserID = appUserID;
    }
    public String getAppUserNo() {
        return AppUserNo;
    }
    public void setAppUserNo(String appUserNo) {
        AppUserNo = appUserNo;
    }
    public String getNickName() {
        return NickName;
    }
    public void setNickName(String nickName) {
        NickName = nickName;
    }
    public String getRealName() {
        return RealName;
    }
    public void setRealName(String realName) {
        RealName = realName;
    }
    public String getHeadImage() {
        return HeadImage;
    }
    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }
    public String getSex() {
        return Sex;
    }
    public void setSex(String sex) {
        Sex = sex;
    }
    public int getPoints() {
        return Points;
    }
    public void setPoints(int points) {
        Points = points;
    }
    public int getCoupon() {
        return Coupon;
    }
    public void setCoupon(int coupon) {
        Coupon = coupon;
    }
    public String getTel() {
        return Tel;
    }
    public void setTel(String tel) {
        Tel = tel;
    }
    public String getAddr() {
        return Addr;
    }
    public void setAddr(String addr) {
        Addr = addr;
    }
    public String getQQ() {
        return QQ;
    }
    /**
     * The parameter qQ differs from the field QQ only in case, so the bare assignment writes the
     * field.
     */
    public void setQQ(String qQ) {
        QQ = qQ;
    }
    public String getWeChat() {
        return WeChat;
    }
    public void setWeChat(String weChat) {
        WeChat = weChat;
    }
    public String getEmail() {
        return Email;
    }
    public void setEmail(String email) {
        Email = email;
    }
    public int getStarRating() {
        return StarRating;
    }
    public void setStarRating(int starRating) {
        StarRating = starRating;
    }
    public String getLastLoginTime() {
        return LastLoginTime;
    }
    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }
    public String getLoginName() {
        return LoginName;
    }
    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getCashMoney() {
        return CashMoney;
    }
    public void setCashMoney(String cashMoney) {
        CashMoney = cashMoney;
    }

    public String getToken() {
        return Token;
    }
    public void setToken(String token) {
        Token = token;
    }

    /**
     * Lists LoginName first, then the IDs and profile fields through LastLoginTime. CashMoney and
     * Token are not included, and concatenation prints unset strings as null and unset ints as 0.
     */
    @Override
    public String toString() {
        return "User [LoginName=" + LoginName + ", AppMemberID="
                + AppMemberID + ", AppMemberNo=" + AppMemberNo
                + ", MemberType=" + MemberType + ", AppUserID=" + AppUserID
                + ", AppUserNo=" + AppUserNo + ", NickName=" + NickName
                + ", RealName=" + RealName + ", HeadImage=" + HeadImage
                + ", Sex=" + Sex + ", Points=" + Points + ", Coupon=" + Coupon
                + ", Tel=" + Tel + ", Addr=" + Addr + ", QQ=" + QQ
                + ", WeChat=" + WeChat + ", Email=" + Email + ", StarRating="
                + StarRating + ", LastLoginTime=" + LastLoginTime
                + "]";
    }

}
