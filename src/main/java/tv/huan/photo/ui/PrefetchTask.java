package tv.huan.photo.ui;

/**
 * Calls reportPhotoView for one item off the UI thread and discards the result.
 */
class PrefetchTask implements Runnable {
	final PubCenterView pubCenterView;
	PrefetchTask(PubCenterView pubcenterview, String itemId) {
		pubCenterView = pubcenterview;
		this.itemId = itemId;
	}

	@Override
	public void run() {
		pubCenterView.photoApi.reportPhotoView(itemId);
	}

	private final String itemId;

}
