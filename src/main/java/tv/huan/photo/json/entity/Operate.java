/*
 * One operation record with five fields. @JSONType orders names only verid, operatetype and
 * result, so where channel and producttype appear in the JSON is left to fastjson.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"verid", "operatetype", "result"})
public class Operate {
    private String channel;
    private String operatetype;
    private String producttype;
    private String result;
    // Boxed Long, so null when not set, matching the Long verid in AppBase.
    private Long verid;

    public String getChannel() {
        return channel;
    }

    public String getOperatetype() {
        return operatetype;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getResult() {
        return result;
    }

    public Long getVerid() {
        return verid;
    }

    public void setChannel(String s) {
        channel = s;
    }

    public void setOperatetype(String s) {
        operatetype = s;
    }

    public void setProducttype(String s) {
        producttype = s;
    }

    public void setResult(String s) {
        result = s;
    }

    public void setVerid(Long long1) {
        verid = long1;
    }

}
