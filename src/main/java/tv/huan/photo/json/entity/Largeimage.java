/*
 * Wraps an untyped image list with three Integer values, start, count and imagecount. fastjson
 * writes them in the order start, count, imagecount, image.
 */
package tv.huan.photo.json.entity;

import com.alibaba.fastjson.annotation.JSONType;

import java.util.List;

@JSONType(orders = {"start", "count", "imagecount", "image"})
public class Largeimage {
    private Integer count;
    // Raw List: nothing here ties its elements to Image, so a reader has to check what it actually
    // holds.
    private List image;
    private Integer imagecount;
    private Integer start;

    public Integer getCount() {
        return count;
    }

    public List getImage() {
        return image;
    }

    public Integer getImagecount() {
        return imagecount;
    }

    public Integer getStart() {
        return start;
    }

    public void setCount(Integer integer) {
        count = integer;
    }

    public void setImage(List list) {
        image = list;
    }

    public void setImagecount(Integer integer) {
        imagecount = integer;
    }

    public void setStart(Integer integer) {
        start = integer;
    }

    public Largeimage() {
    }
}
