/*
 * Declares the data-access calls of the photo app, covering user ids, linked accounts and their
 * OAuth data, folders, albums, photos, favorites, pages and view reports. The calls take ids,
 * sessions, navigation state or layout config. Most return a String, while listAccounts returns a
 * raw List, getOauthKey a JSONObject and loginAgain a success flag. The interface extends
 * Serializable so an implementation can travel where serializable objects are required.
 */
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

    String requestUid();

    String addFavorite(String aid, String pid);

    String addAccount(String name, String password, String type);

    String loadFolders(PhotoSession session, String mode);

    String loadFavorites(NavigationState favorites, String mode);

    String loadPubCenterPage(LayoutConfig layout, String mode);

    String loadSpace(JsonEntity space);

    List listAccounts(String type);

    String syncAccount(String bid);

    String deleteFavorite(String aid, String pid);

    String loadAlbums(PhotoSession session, String mode);

    boolean loginAgain();

    String deleteAccount(String bid);

    String loadAlbumPhotos(PhotoSession session, String mode);

    String getOauthUrl(String type);

    JSONObject getOauthKey(String type);

    String reportPhotoView(String pid);
}
