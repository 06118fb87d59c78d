/*
 * Holds a user's huanid and token as two Strings, which fastjson writes in that order.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"huanid", "token"})
public class User {
    public String getHuanid() {
        return this.huanid;
    }

    public String getToken() {
        return this.token;
    }

    public void setHuanid(String paramString) {
        this.huanid = paramString;
    }

    public void setToken(String paramString) {
        this.token = paramString;
    }

    private String huanid;
    private String token;
}
