/*
 * Holds one county as five strings (code, English name, county name, city and province), set and
 * read through plain accessors. Every field starts null and stays null until its setter runs, and
 * Serializable lets the whole object travel as an Intent extra.
 */
package io.github.prirolin.yueweather.model;

import java.io.Serializable;

/**
 * 县级地区，作为Intent的extra在Activity之间传递
 */
public class County implements Serializable {
    /**
     * The code is what weather requests send as cityid, as the test request paths show.
     */
    private String code;
    private String countyNameEnglish;
    private String countyName;
    private String cityName;
    private String provinceName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountyNameEnglish() {
        return countyNameEnglish;
    }

    public void setCountyNameEnglish(String countyNameEnglish) {
        this.countyNameEnglish = countyNameEnglish;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
