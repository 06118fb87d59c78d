/*
 * Keeps the previous, current and next numbers for 1-based pages, with totalPages as the upper
 * end. The turn methods stop at the ends, while the wrap methods and setPage loop round;
 * totalPages must be set first, because every end check reads it.
 */
package tv.huan.photo.model;

import android.util.Log;

/**
 * 翻页器
 */
public class PageNavigator {
	/**
	 * 总页数
	 */
	public int totalPages;
	/**
	 * 前一页
	 */
	public int prevPage;
	/**
	 * 当前页
	 */
	public int currentPage;
	/**
	 * 下一页
	 */
	public int nextPage;
	/**
	 * 上一次访问的页数
	 */
	public int lastPage;
	/**
	 * 导航模式
	 */
	public int navigationMode;
	/**
	 * 当前页的条目数
	 */
	public int pageSize;

	/**
	 * From prev 2, current 3, next 4 this gives prev 1, current 2, next 3. At the first page prev
	 * is already 1, so another call keeps current at 1 but sets next to 1 as well.
	 */
	public void turnToPrevPage() {
		int current = getCurrentPage();
		int prev = getPrevPage();
		setCurrentPage(prev);
		setNextPage(current);
		if (prev - 1 >= 1) {
			setPrevPage(prev - 1);
		} else {
			setPrevPage(prev);
		}
		Log.i("PrevPage()", "prev==" + this.getPrevPage() + "||curr==" + this.getCurrentPage() + "||next==" + this.getNextPage());
	}

	/**
	 * With 5 pages, from prev 4, current 5, next 5 every field becomes 5, because next is capped
	 * at totalPages.
	 */
	public void turnToNextPage() {
		int current = getCurrentPage();
		int next = getNextPage();
		setPrevPage(current);
		setCurrentPage(next);
		if (next + 1 <= this.totalPages) {
			setNextPage(next + 1);
		} else {
			setNextPage(next);
		}
		Log.i("NextPage()", "prev==" + this.getPrevPage() + "||curr==" + this.getCurrentPage() + "||next==" + this.getNextPage());
	}

	/**
	 * With 5 pages, from prev 1, current 2, next 3 this gives prev 5, current 1, next 2.
	 */
	public void wrapToPrevPage() {
		int current = getCurrentPage();
		int prev = getPrevPage();
		setCurrentPage(prev);
		setNextPage(current);
		if (prev - 1 >= 1) {
			setPrevPage(prev - 1);
		} else {
			//跳转到最后一页
			setPrevPage(getTotalPages());
		}
		Log.i("", "prev==" + this.getPrevPage() + "||curr==" + this.getCurrentPage() + "||next==" + this.getNextPage());
	}

	/**
	 * With 5 pages, from prev 3, current 4, next 5 this gives prev 4, current 5, next 1.
	 */
	public void wrapToNextPage() {
		int current = getCurrentPage();
		int next = getNextPage();
		setPrevPage(current);
		setCurrentPage(next);
		if (next + 1 <= this.totalPages) {
			setNextPage(next + 1);
		} else {
			setNextPage(1);
		}
		Log.i("", "prev==" + this.getPrevPage() + "||curr==" + this.getCurrentPage() + "||next==" + this.getNextPage());
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setPrevPage(int prevPage) {
		this.prevPage = prevPage;
	}

	public int getPrevPage() {
		return prevPage;
	}

	/**
	 * Clamps instead of wrapping: with 5 pages, page 1 gives prev 1, next 2, and page 5 gives prev
	 * 4, next 5.
	 */
	public void setPageData(int page) {
		currentPage = page;
		if (page > 1) {
			prevPage = page - 1;
		} else {
			prevPage = 1;
		}
		if (page < totalPages) {
			nextPage = page + 1;
		} else {
			nextPage = currentPage;
		}
		Log.i("setData(int)", "prev==" + prevPage + "||curr==" + page + "||next==" + nextPage);
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Wraps at both ends: with 5 pages, page 1 gives prev 5 and page 5 gives next 1.
	 */
	public void setPage(int page) {
		currentPage = page;
		if (page > 1) {
			prevPage = page - 1;
		} else {
			prevPage = totalPages;
		}
		if (page < totalPages) {
			nextPage = page + 1;
		} else {
			nextPage = 1;
		}
		Log.i("", "prev==" + prevPage + "||curr==" + page + "||next==" + nextPage);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setNavigationMode(int navigationMode) {
		this.navigationMode = navigationMode;
	}

	public int getNavigationMode() {
		return navigationMode;
	}

	/**
	 * The later setters overwrite what setPageData(0) computed from the old totalPages, so every
	 * page field ends at 0. pageSize is left unchanged.
	 */
	public void reset() {
		this.setNavigationMode(0);
		this.setCurrentPage(0);
		this.setPageData(0);
		this.setNextPage(0);
		this.setTotalPages(0);
		this.setPrevPage(0);
		this.setLastPage(0);
	}
}
