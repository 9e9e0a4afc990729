/*
 * Mutable holder for one vehicle in the user's garage: brand, sub-brand, series and model names,
 * plate number, production year, a default flag and cbLogo. Each field has one getter and one
 * setter and no logic. The defaults are 0 for the ints and null for the Strings until set.
 */
package com.wn.wdlcd.util.bean;

/**
 * 我的车辆
 */
public class CarBean {
    private int id;
    /**
     * Numeric brand key kept beside the display name brandName.
     */
    private int brandId;
    private String brandName;
    private String subBrandName;
    private String carModelName;
    private String carSeriesName;
    private String carPlateNum;
    /**
     * Production year held as text, not a number.
     */
    private String produceYear;
    //是否默认 1-默认 0-否
    private int isDefault;
    private String cbLogo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSubBrandName() {
        return subBrandName;
    }

    public void setSubBrandName(String subBrandName) {
        this.subBrandName = subBrandName;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarSeriesName() {
        return carSeriesName;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }

    public String getCarPlateNum() {
        return carPlateNum;
    }

    public void setCarPlateNum(String carPlateNum) {
        this.carPlateNum = carPlateNum;
    }

    public String getProduceYear() {
        return produceYear;
    }

    public void setProduceYear(String produceYear) {
        this.produceYear = produceYear;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getCbLogo() {
        return cbLogo;
    }

    public void setCbLogo(String cbLogo) {
        this.cbLogo = cbLogo;
    }
}
