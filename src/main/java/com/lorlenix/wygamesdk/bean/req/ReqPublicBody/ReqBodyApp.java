package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

public class ReqBodyApp {
    private String id;
    private String name;
    private String bundle_id;
    private String version;
    private String package_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }
}
