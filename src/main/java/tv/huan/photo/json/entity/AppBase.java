/*
 * Holds one app's metadata as Strings and boxed numbers, so any field can be absent (null) instead
 * of zero or false. App wraps an AppBase and reads the package name, version name and size through
 * the getters below, while Appupgraderesponse carries a list of them. clone is the only method
 * with logic; the rest are plain accessors.
 */
package tv.huan.photo.json.entity;

/**
 * Field holder for one app. apkpkgname drives App.equals and App.hashCode, apkvername App.equals.
 * All other fields stay null until set, except performability and uninstall, which start true.
 */
public class AppBase implements Cloneable, java.io.Serializable {
    /**
     * Object.clone copies each field by reference. Every field is a String, Long, Integer or
     * Boolean, which are immutable, so the copy and the original share no state that either can
     * change.
     */
    @Override
    public Object clone() {
        AppBase o = null;
        try {
            o = (AppBase) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Callers get a plain Object and must cast it to AppBase.
        return o;
    }

    /**
     * 应用唯一ID
     */
    private String appid;
    /**
     * 应用包名
     */
    private String apkpkgname;
    /**
     * 违规记录级别
     */
    private String remarklevel;
    /**
     * 应用版本
     */
    private String ver;
    /**
     * 应用名称
     */
    private String title;
    /**
     * 应用大小
     */
    private Long size;
    /**
     * app的icon
     */
    private String icon;
    /**
     * 升级类型
     */
    private Integer upgradetype;
    /**
     * 应用类型
     */
    private String apptype;
    /**
     * 更新日志
     */
    private String versionlog;
    /**
     * 应用版本（真实版本号）
     */
    private String apkvername;
    /**
     * 应用下载Url
     */
    private String fileurl;
    /**
     * 应用级别
     */
    private Integer level;
    /**
     * Numeric id kept as a boxed Long, so null when absent; equality in App ignores it.
     */
    private Long verid;
    /**
     * 描述
     */
    private String description;
    /**
     * 操作类型
     */
    private String operatetype;
    /**
     * 是否可以运行
     * 默认值为true
     */
    private Boolean performability = true;
    /**
     * 是否可以卸载
     */
    private Boolean uninstall = true;
    /**
     * 是否是新应用
     */
    private Integer isnew;
    /**
     * 差评数
     */
    private Integer badcnt;
    /**
     * 好评数
     */
    private Integer goodcnt;
    /**
     * 下载数
     */
    private Integer downloadcnt;
    /**
     * 包版本号
     */
    private String apkvercode;
    /**
     * 应用截图
     */
    private String apppic;

    /**
     * Compared in App.equals, where a null value equals only null, and hashed in App.hashCode.
     */
    public String getApkpkgname() {
        return apkpkgname;
    }

    /**
     * Kept apart from apkvername; App.equals and App.hashCode never read it.
     */
    public String getApkvercode() {
        return apkvercode;
    }

    /**
     * Compared in App.equals unless either App's constraint flag is set. App.hashCode leaves it
     * out.
     */
    public String getApkvername() {
        return apkvername;
    }

    public String getAppid() {
        return appid;
    }

    public String getApppic() {
        return apppic;
    }

    public String getApptype() {
        return apptype;
    }

    public Integer getBadcnt() {
        return badcnt;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDownloadcnt() {
        return downloadcnt;
    }

    public String getFileurl() {
        return fileurl;
    }

    public Integer getGoodcnt() {
        return goodcnt;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getIsnew() {
        return isnew;
    }

    public Integer getLevel() {
        return level;
    }

    public String getOperatetype() {
        return operatetype;
    }

    public String getRemarklevel() {
        return remarklevel;
    }

    /**
     * Null until set, which App.toStatus reads as 0. App.toState overwrites it with Status.max.
     */
    public Long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Boxed and null until set. App keeps its own int upgradetype, and none of the shown code
     * copies one into the other.
     */
    public Integer getUpgradetype() {
        return upgradetype;
    }

    public String getVer() {
        return ver;
    }

    public Long getVerid() {
        return verid;
    }

    public String getVersionlog() {
        return versionlog;
    }

    /**
     * Returns a Boolean, not a boolean. It starts true, but after setPerformability(null) any
     * unboxing caller gets a NullPointerException.
     */
    public Boolean isPerformability() {
        return performability;
    }

    /**
     * Same rule as isPerformability: starts true, and a null set through setUninstall makes
     * unboxing throw.
     */
    public Boolean isUninstall() {
        return uninstall;
    }

    /**
     * App.hashCode hashes this value, so changing it on an AppBase whose App is already a HashSet
     * element or HashMap key strands that entry under its old hash.
     */
    public void setApkpkgname(String apkpkgname) {
        this.apkpkgname = apkpkgname;
    }

    public void setApkvercode(String s) {
        this.apkvercode = s;
    }

    /**
     * Changes App.equals results but not App.hashCode, so an App already in a hash collection
     * keeps its bucket.
     */
    public void setApkvername(String apkvername) {
        this.apkvername = apkvername;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApppic(String apppic) {
        this.apppic = apppic;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setBadcnt(Integer badcnt) {
        this.badcnt = badcnt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadcnt(Integer downloadcnt) {
        this.downloadcnt = downloadcnt;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public void setGoodcnt(Integer goodcnt) {
        this.goodcnt = goodcnt;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsnew(Integer isnew) {
        this.isnew = isnew;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setOperatetype(String operatetype) {
        this.operatetype = operatetype;
    }

    public void setPerformability(Boolean performability) {
        this.performability = performability;
    }

    public void setRemarklevel(String remarklevel) {
        this.remarklevel = remarklevel;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUninstall(Boolean uninstall) {
        this.uninstall = uninstall;
    }

    public void setUpgradetype(Integer upgradetype) {
        this.upgradetype = upgradetype;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setVerid(Long verid) {
        this.verid = verid;
    }

    public void setVersionlog(String versionlog) {
        this.versionlog = versionlog;
    }
}
