/*
 * Holds the device fields that fastjson writes into a request, in the fixed key order the
 * annotation sets; each field is a plain property with a getter and setter.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * The device part of a request: device number, device token, model and system version.
 */
@JSONType(orders = {"dnum", "didtoken", "devmodel", "systemver"})
public class Client {
    // All four start as null, and fastjson by default leaves null fields out of its output, so an
    // unset field gives no key at all.
    private String dnum;
    private String didtoken;
    private String devmodel;
    private String systemver;

    public String getDnum() {
        return dnum;
    }

    public void setDnum(String dnum) {
        this.dnum = dnum;
    }

    public String getDidtoken() {
        return didtoken;
    }

    public void setDidtoken(String didtoken) {
        this.didtoken = didtoken;
    }

    public String getDevmodel() {
        return devmodel;
    }

    public void setDevmodel(String devmodel) {
        this.devmodel = devmodel;
    }

    public String getSystemver() {
        return systemver;
    }

    public void setSystemver(String systemver) {
        this.systemver = systemver;
    }
}
