/*
 * Request body carrying a Parameter, two count values and the API version, which fastjson writes
 * in the order parameter, upcnt, downcnt, apiversion.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"parameter", "upcnt", "downcnt", "apiversion"})
public class Reportspeedrequest {
    private String apiversion;
    // Kept as a String, like upcnt, so the caller turns the number into text before setting it.
    private String downcnt;
    private Parameter parameter;
    private String upcnt;

    public String getApiversion() {
        return apiversion;
    }

    public String getDowncnt() {
        return downcnt;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public String getUpcnt() {
        return upcnt;
    }

    public void setApiversion(String s) {
        apiversion = s;
    }

    public void setDowncnt(String s) {
        downcnt = s;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public void setUpcnt(String s) {
        upcnt = s;
    }

}
