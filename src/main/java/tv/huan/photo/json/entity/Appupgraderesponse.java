package tv.huan.photo.json.entity;

import java.util.List;

/**
 * All scalar fields, including state and servertime, are kept as unparsed Strings. app holds
 * AppBase elements, so fastjson builds them as AppBase.
 */
public class Appupgraderesponse {
    private String apiversion;
    private List<AppBase> app;
    private String callid;
    private String note;
    private String servertime;
    private String state;

    public String getApiversion() {
        return apiversion;
    }

    public List<AppBase> getApp() {
        return app;
    }

    public String getCallid() {
        return callid;
    }

    public String getNote() {
        return note;
    }

    public String getServertime() {
        return servertime;
    }

    public String getState() {
        return state;
    }

    public void setApiversion(String s) {
        apiversion = s;
    }

    public void setApp(List<AppBase> list) {
        app = list;
    }

    public void setCallid(String s) {
        callid = s;
    }

    public void setNote(String s) {
        note = s;
    }

    public void setServertime(String s) {
        servertime = s;
    }

    public void setState(String s) {
        state = s;
    }
}
