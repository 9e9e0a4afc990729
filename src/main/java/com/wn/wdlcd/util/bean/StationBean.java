/*
 * Mutable holder for one charging station: name, address, coordinates, distance, prices, discount,
 * label text and fast and trickle charger counts. The fields are plain values with no validation
 * or logic. freeCount and busineHours can be set but have no getters here.
 */
package com.wn.wdlcd.util.bean;

/**
 * 充电站
 */
public class StationBean {
    private String stationName;
    //空闲桩数
    private int freeCount;
    //营业时间
    private String busineHours;
    private double totalPrice;
    private int discount;
    private int distance;
    /**
     * Longitude and latitude are separate doubles and default to 0.0 when never set.
     */
    private double stationLng;
    private double stationLat;
    private String address;
    //场站id（json中的id）
    private String stationid;
    /**
     * Free and total counts come in pairs for fast and trickle charging; this class does not
     * relate them to each other or to freeCount.
     */
    private int fastChargeFreeCount;
    private int fastChargeCount;
    private int trickleChargeFreeCount;
    private int trickleChargeCount;
    //标签，JSON数组字符串
    private String label;
    /**
     * price and vipPrice are stored side by side with totalPrice and discount, and this class
     * computes none of them from the others.
     */
    private double price;
    private double vipPrice;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public void setBusineHours(String busineHours) {
        this.busineHours = busineHours;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getStationLng() {
        return stationLng;
    }

    public void setStationLng(double stationLng) {
        this.stationLng = stationLng;
    }

    public double getStationLat() {
        return stationLat;
    }

    public void setStationLat(double stationLat) {
        this.stationLat = stationLat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStationid() {
        return stationid;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public int getFastChargeFreeCount() {
        return fastChargeFreeCount;
    }

    public void setFastChargeFreeCount(int fastChargeFreeCount) {
        this.fastChargeFreeCount = fastChargeFreeCount;
    }

    public int getFastChargeCount() {
        return fastChargeCount;
    }

    public void setFastChargeCount(int fastChargeCount) {
        this.fastChargeCount = fastChargeCount;
    }

    public int getTrickleChargeFreeCount() {
        return trickleChargeFreeCount;
    }

    public void setTrickleChargeFreeCount(int trickleChargeFreeCount) {
        this.trickleChargeFreeCount = trickleChargeFreeCount;
    }

    public int getTrickleChargeCount() {
        return trickleChargeCount;
    }

    public void setTrickleChargeCount(int trickleChargeCount) {
        this.trickleChargeCount = trickleChargeCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }
}
