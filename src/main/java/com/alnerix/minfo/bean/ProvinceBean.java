package com.alnerix.minfo.bean;

/**
 * A province name paired with its code, from province_items and province_code_item.
 */
public class ProvinceBean {
    private String provinceName;
    private String provinceCode;

    public ProvinceBean(String provinceName, String provinceCode) {
        this.provinceName = provinceName;
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }
}
