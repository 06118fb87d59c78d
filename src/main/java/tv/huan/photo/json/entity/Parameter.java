/*
 * Holds the fields that fastjson writes for every request, with keys in the order the annotation
 * fixes. The four strings come first, then the device and user objects. Callers fill it through
 * the setters before serialising it.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * The common part of every portal request: call id, language, time zone, region, device and user.
 */
@JSONType(orders = {"callid", "language", "timezone", "region", "client", "user"})
public class Parameter {
    private String callid;
    private String language;
    private String timezone;
    private String region;
    // client and user are written as nested JSON objects under their keys, after the four string
    // keys; left null, they are omitted like any other null field.
    private Client client;
    private User user;

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
