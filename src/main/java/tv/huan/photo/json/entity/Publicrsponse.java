/*
 * Response envelope of five Strings: apiversion, callid, note, servertime and state.
 * Appupgraderesponse and Reportspeedresponse repeat these same five fields on their own instead of
 * extending this class.
 */
package tv.huan.photo.json.entity;

public class Publicrsponse {
    private String apiversion;
    private String callid;
    private String note;
    private String servertime;
    /**
     * A String, not a number, so callers must compare its text rather than a numeric code.
     */
    private String state;

    public String getApiversion() {
        return apiversion;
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
