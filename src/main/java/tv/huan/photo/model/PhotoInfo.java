/*
 * Describes one photo or media item through public fields. Some fields have only a setter (artist,
 * description, tag, sortOrder, thumbnail, rotation) and are read through the fields themselves.
 */
package tv.huan.photo.model;

/**
 * 照片的描述信息
 *
 */
public class PhotoInfo implements Cloneable {
	/**
	 * Not final, so assigning either one changes it for every reader.
	 */
	public static int STATUS_IDLE = 0;
	public static int STATUS_READY = 1;
	/**
	 * index为操作索引
	 */
	public int index;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 作者
	 */
	public String artist;
	/**
	 * 描述
	 */
	public String description;
	/**
	 * 图片地址
	 */
	public String url;
	/**
	 * 图片体积
	 */
	public int size;
	/**
	 * 图片宽
	 */
	public int width;
	/**
	 * 页数
	 */
	public int pageCount;
	/**
	 * 标签
	 */
	public String tag;
	/**
	 * 排序字段
	 */
	public int sortOrder;
	/**
	 * 标记位
	 */
	public int flags;
	/**
	 * 图片路径
	 */
	public String path;
	/**
	 * 缩略图地址
	 */
	public String thumbnail;
	/**
	 * 旋转角度
	 */
	public int rotation;
	/**
	 * 时长
	 */
	public int duration;
	public String getTitle() {
		return title;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getPath() {
		return path;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public Object clone() {
		PhotoInfo o = null;
		try {
			o = (PhotoInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public String getUrl() {
		return url;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getWidth() {
		return width;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getFlags() {
		return flags;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getSize() {
		return size;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDuration() {
		return duration;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
