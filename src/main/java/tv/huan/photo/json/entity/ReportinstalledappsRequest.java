/*
 * Request body with a Parameter, the API version and a verids String. The @JSONType orders list
 * names parameter and apiversion but leaves out verids.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"parameter", "apiversion"})
public class ReportinstalledappsRequest {
    public String getApiversion() {
        return this.apiversion;
    }

    public Parameter getParameter() {
        return this.parameter;
    }

    public String getVerids() {
        return this.verids;
    }

    public void setApiversion(String paramString) {
        this.apiversion = paramString;
    }

    public void setParameter(Parameter paramParameter) {
        this.parameter = paramParameter;
    }

    public void setVerids(String paramString) {
        this.verids = paramString;
    }

    private String apiversion;
    private Parameter parameter;
    // A single String rather than a list, so the caller builds whatever joined form the server
    // expects.
    private String verids;
}
