/*
 * Request body holding a Parameter, a list of apps and the API version string. fastjson writes its
 * fields in the order parameter, app, apiversion, as set by @JSONType.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

import java.util.List;

@JSONType(orders = {"parameter", "app", "apiversion"})
public class Appupgraderequest {
    private Parameter parameter;
    // Raw List, so the element type is not fixed here; whatever objects it holds are written as
    // they are.
    private List app;
    private String apiversion;

    public String getApiversion() {
        return apiversion;
    }

    public List getApp() {
        return app;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setApiversion(String s) {
        apiversion = s;
    }

    public void setApp(List list) {
        app = list;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

}
