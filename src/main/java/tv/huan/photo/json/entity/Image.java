/*
 * One image entry with a title, a String id, an Integer type and an icon String, which fastjson
 * writes in the order title, apporclassid, type, imageicon.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(orders = {"title", "apporclassid", "type", "imageicon"})
public class Image {
    private String apporclassid;
    private String imageicon;
    private String title;
    // Boxed, so an absent type stays null rather than 0.
    private Integer type;

    public String getApporclassid() {
        return apporclassid;
    }

    public String getImageicon() {
        return imageicon;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public void setApporclassid(String s) {
        apporclassid = s;
    }

    public void setImageicon(String s) {
        imageicon = s;
    }

    public void setTitle(String s) {
        title = s;
    }

    public void setType(Integer integer) {
        type = integer;
    }

    // The no-argument constructor lets a JSON reader create the object before calling the setters.
    public Image() {
    }
}
