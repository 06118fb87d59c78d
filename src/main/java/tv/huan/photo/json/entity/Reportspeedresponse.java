/*
 * Response with the same five String fields as Publicrsponse plus an Integer result. It has no
 * @JSONType, so its field order follows fastjson's defaults.
 */
package tv.huan.photo.json.entity;

public class Reportspeedresponse {
    private String apiversion;
    private String callid;
    private String note;
    /**
     * Boxed Integer, so a response that lacks result leaves it null; unboxing it without a check
     * would throw.
     */
    private Integer result;
    private String servertime;
    /**
     * Stays a String, as in Publicrsponse, even though result next to it is numeric.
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

    public Integer getResult() {
        return result;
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

    public void setResult(Integer integer) {
        result = integer;
    }

    public void setServertime(String s) {
        servertime = s;
    }

    public void setState(String s) {
        state = s;
    }
}
