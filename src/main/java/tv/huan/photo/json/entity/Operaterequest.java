/*
 * Request body with a Parameter, a list of operations and the API version, written in the order
 * parameter, operate, apiversion.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

import java.util.List;

@JSONType(orders = {"parameter", "operate", "apiversion"})
public class Operaterequest {
    private String apiversion;
    // Raw List here, while ChannelReportRequest holds a single Operate.
    private List operate;
    private Parameter parameter;

    public String getApiversion() {
        return apiversion;
    }

    public List getOperate() {
        return operate;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setApiversion(String s) {
        apiversion = s;
    }

    public void setOperate(List list) {
        operate = list;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

}
