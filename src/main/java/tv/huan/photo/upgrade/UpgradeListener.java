/*
 * Callback through which UpgradeChecker hands over the parsed app list on the main thread.
 */
package tv.huan.photo.upgrade;

import java.util.List;

public interface UpgradeListener {

    /**
     * 升级检测结果返回时调用
     * @param apps 服务器返回的应用列表
     */
    void onUpgradeResult(List apps);
}
