/*
 * Holds one store's profile, location, rating, opening hours and item list. The item list is bound
 * to the JSON key ItemList through Gson's SerializedName. The other fields carry no annotation, so
 * under default naming each JSON key must match the field name exactly, including its capital
 * letter. Each accessor only reads or writes its field, and distance is stored as given rather
 * than computed from the coordinates.
 */
package com.calmenia.health.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺
 */

public class Store implements Serializable {
    private int StoreID; //店铺ID
    private String StoreNo; //店铺编号
    private String StoreName; //店铺名称
    private String HeadImage; //店铺LOGO路径
    private String Tel; //店铺电话
    private String Addr; //店铺地址
    /**
     * StarRating is a float here, while User keeps its StarRating as an int.
     */
    private float StarRating;   //匹配星级
    private int AppOrders; //购买数量
    private double Latitude; //纬度
    private double Longitude; //经度
    private String Distance; //距离(单位/公里)
    /**
     * OnOpenTimes and OpenTime are separate strings, and neither is derived from the other.
     */
    private String OnOpenTimes; //营业时间(已格式化编辑)
    private String StoreState;  //店铺状态
    private String StoreStateName;  //店铺状态名称

    private String OpenTime;//营业时间

    /**
     * Renaming the Java field leaves the JSON key unchanged because the annotation fixes it to
     * ItemList. Changing the annotation value changes which key fills the list.
     */
    @SerializedName("ItemList")
    private List<Item> items;

    /**
     * LinkTel and ContactTel are independent, and each getter returns only its own field with no
     * fallback to the other.
     */
    private String LinkTel;//服务热线
    private String ContactTel;//服务热线

    public int getStoreID() {
        return StoreID;
    }
    public void setStoreID(int storeID) {
        StoreID = storeID;
    }
    public String getStoreNo() {
        return StoreNo;
    }
    public void setStoreNo(String storeNo) {
        StoreNo = storeNo;
    }
    public String getStoreName() {
        return StoreName;
    }
    public void setStoreName(String storeName) {
        StoreName = storeName;
    }
    public String getHeadImage() {
        return HeadImage;
    }
    public void setHeadImage(String headImage) {
        HeadImage = headImage;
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
    public float getStarRating() {
        return StarRating;
    }
    public void setStarRating(float starRating) {
        StarRating = starRating;
    }
    public int getAppOrders() {
        return AppOrders;
    }
    public void setAppOrders(int appOrders) {
        AppOrders = appOrders;
    }
    public double getLatitude() {
        return Latitude;
    }
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }
    public double getLongitude() {
        return Longitude;
    }
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
    public String getDistance() {
        return Distance;
    }
    public void setDistance(String distance) {
        Distance = distance;
    }
    public String getOnOpenTimes() {
        return OnOpenTimes;
    }
    public void setOnOpenTimes(String onOpenTimes) {
        OnOpenTimes = onOpenTimes;
    }
    public String getStoreState() {
        return StoreState;
    }
    public void setStoreState(String storeState) {
        StoreState = storeState;
    }

    public String getStoreStateName() {
        return StoreStateName;
    }
    public void setStoreStateName(String storeStateName) {
        StoreStateName = storeStateName;
    }
    public String getOpenTime() {
        return OpenTime;
    }
    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this store.
     * It is null when no list was ever set.
     */
    public List<Item> getItems() {
        return items;
    }
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public String getLinkTel()

    {
        return LinkTel;
    }
    public void setLinkTel(String linkTel) {
        LinkTel = linkTel;
    }
    public String getContactTel() {
        return ContactTel;
    }
    public void setContactTel(String contactTel) {
        ContactTel = contactTel;
    }

    /**
     * Covers only the ID, number, name, image, phone, address, rating, order count, coordinates
     * and distance. Opening hours, state, items, hotlines and isShowAll are left out.
     */
    @Override
    public String toString() {
        return "Store [StoreID=" + StoreID + ", StoreNo=" + StoreNo
                + ", StoreName=" + StoreName + ", HeadImage=" + HeadImage
                + ", Tel=" + Tel + ", Addr=" + Addr + ", StarRating="
                + StarRating + ", AppOrders=" + AppOrders + ", Latitude="
                + Latitude + ", Longitude=" + Longitude + ", Distance="
                + Distance + ", CurDistance=]";
    }
    /**
     * 是否全部显示，true全部显示，false正常显示
     */
    public boolean isShowAll;

}
