package tv.huan.photo.json.entity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Download entry that pairs AppBase data with progress. Equality uses the package name and, unless
 * either App's constraint2compareFlag is set, the version name; the hash the package name alone.
 */
public class App implements Serializable {
    private int appstatus;

    /**
     * 应用基本信息属性
     */
    private AppBase appInfo = new AppBase();

    /**
     * 下载状态信息
     */
    private Status status = new Status();

    /**
     * 下载状态
     */
    private int state;
    private long downloadSize;

    /**
     * app Icon图片
     */
    private transient Drawable iconDrawable;
    /**
     * When true, equals ignores apkvername, so two versions of one package count as equal.
     */
    private boolean constraint2compareFlag = false;
    private int upgradetype;

    public App() {
        super();
    }

    public App(AppBase appBase) {
        super();
        appInfo = appBase;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof App) {
            App other = (App) o;
            // Null names compare without throwing. Either object's flag skips the version.
            boolean eql_pkgname =
                    TextUtils.equals(other.appInfo.getApkpkgname(), this.appInfo.getApkpkgname());
            // 如果没有约束 需比较每个版本
            boolean eql_version = constraint2compareFlag || other.constraint2compareFlag ? true :
                    TextUtils.equals(other.appInfo.getApkvername(), this.appInfo.getApkvername());

            // 如果包名与版本相等 说明对象相同
            if (eql_pkgname && eql_version) {
                return true;
            }
        }
        // Any mismatch falls back to Object identity.
        return super.equals(o);
    }

    public AppBase getAppInfo() {
        return appInfo;
    }

    public int getAppstatus() {
        return appstatus;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public int getState() {
        return state;
    }

    public Status getStatus() {
        return status;
    }

    public int getUpgradetype() {
        return upgradetype;
    }

    @Override
    public int hashCode() {
        // A null appInfo or package name gives 0. Only the package name counts: an App whose
        // flag skips the version equals the other versions of its package.
        if (appInfo != null) {
            if (appInfo.getApkpkgname() != null) {
                return appInfo.getApkpkgname().hashCode();
            }
        }
        return 0;
    }

    public boolean isConstraint2compareFlag() {
        return constraint2compareFlag;
    }

    public void setAppInfo(AppBase appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppstatus(int appstatus) {
        this.appstatus = appstatus;
    }

    public void setConstraint2compare(boolean constraint2compareFlag) {
        this.constraint2compareFlag = constraint2compareFlag;
    }

    public void setConstraint2compareFlag(boolean constraint2compareFlag) {
        this.constraint2compareFlag = constraint2compareFlag;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setUpgradetype(int upgradetype) {
        this.upgradetype = upgradetype;
    }

    /**
     * 字段统一 将status中的属性值同步到app state downloadSize fileSize
     */
    public void toState() {
        // Copies Status into the flat fields.
        state = status.state;
        appInfo.setSize(status.max);
        downloadSize = status.progress;
    }

    /**
     * 将app中的属性值同步到status
     */
    public void toStatus() {
        status.state = state;
        // A size never set counts as 0.
        status.max = appInfo.getSize() == null ? 0L : appInfo.getSize();
        status.progress = downloadSize;
    }

    /**
     * 下载进度状态
     */
    public class Status implements Serializable {
        /**
         * Non-static inner class, so each Status needs an owning App. max and progress start at 0.
         */
        long max = 0L;
        long progress = 0L;
        int state;

        public long getMax() {
            return max;
        }

        public long getProgress() {
            return progress;
        }

        public int getState() {
            return state;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public void setProgress(long progress) {
            this.progress = progress;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

}
