/*
 * Request body pairing one Operate and one Parameter with the API version string. Unlike the
 * annotated request classes, it sets no @JSONType field order.
 */
package tv.huan.photo.json.entity;

public class ChannelReportRequest {
    public String getApiversion() {
        return this.apiversion;
    }

    public Operate getOperate() {
        return this.operate;
    }

    public Parameter getParameter() {
        return this.parameter;
    }

    public void setApiversion(String paramString) {
        this.apiversion = paramString;
    }

    public void setOperate(Operate paramOperate) {
        this.operate = paramOperate;
    }

    public void setParameter(Parameter paramParameter) {
        this.parameter = paramParameter;
    }

    private String apiversion;
    private Operate operate;
    private Parameter parameter;
}
