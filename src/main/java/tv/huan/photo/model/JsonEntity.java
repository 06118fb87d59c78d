/*
 * Carries two long byte counts as public fields; the getters read them under names that differ
 * from the setters' names.
 */
package tv.huan.photo.model;

/**
 * 相册空间数据：已用空间与总空间，单位为字节
 *
 */
public class JsonEntity {
	public long spaceUsed;
	public long spaceTotal;

	public long getUsedSpace() {
		return spaceUsed;
	}

	public void setSpaceUsed(long spaceUsed) {
		this.spaceUsed = spaceUsed;
	}

	public long getTotalSpace() {
		return spaceTotal;
	}

	public void setSpaceTotal(long spaceTotal) {
		this.spaceTotal = spaceTotal;
	}
}
