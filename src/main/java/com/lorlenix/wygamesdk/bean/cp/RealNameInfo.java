package com.lorlenix.wygamesdk.bean.cp;

public class RealNameInfo {
    private String name;
    private String idCard;

    public RealNameInfo(String name, String idCard) {
        this.name = name;
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }
}
