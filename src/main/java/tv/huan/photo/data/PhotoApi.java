package tv.huan.photo.data;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import tv.huan.photo.model.JsonEntity;
import tv.huan.photo.model.LayoutConfig;
import tv.huan.photo.model.NavigationState;
import tv.huan.photo.model.PhotoSession;

/**
 * 数据访问接口
 */
public interface PhotoApi extends Serializable {

    String getBaseUrl();

    String buildUrl(String path, String params);

    String buildSignedUrl(String path, String sign, String params);

    String buildRequest(PhotoSession session, String params);

    String buildQuery(NavigationState state, String params);

    String buildEntity(LayoutConfig config, String params);

    String toJson(JsonEntity entity);

    List parseList(String json);

    String fetch(String url);

    String fetchWithParam(String url, String params);

    String fetchRequest(PhotoSession session, String url);

    boolean isAvailable();

    String encode(String url);

    String encodeRequest(PhotoSession session, String url);

    String decode(String url);

    JSONObject parseJson(String json);

    String getText(String url);
}
