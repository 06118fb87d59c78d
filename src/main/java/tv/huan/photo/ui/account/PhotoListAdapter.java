/*
 * Shows one of two directory lists, chosen by mode. Mode 520 shows socialItems as Folder entries,
 * mode 530 shows cloudItems as Album entries, and any other mode shows nothing. For each row a new
 * DirectoryItemView is created and refreshed with the entry's photos, a title and a state value.
 */
package tv.huan.photo.ui.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tv.huan.photo.model.Album;
import tv.huan.photo.model.Folder;
import tv.huan.photo.ui.MainActivity;
import tv.huan.photo.ui.view.DirectoryItemView;

/**
 * 自定义适配器
 */
public class PhotoListAdapter extends BaseAdapter {
	public Context context;

    MainActivity activity;

	/**
	 * 520 selects the social Folder list and 530 the cloud Album list; any other value gives zero
	 * rows.
	 */
	public int mode = 0;

	public List socialItems;
	public List cloudItems;

	public PhotoListAdapter(MainActivity activity, int mode) {
		this.mode = mode;
        this.activity = activity;
        // The base context is kept, while the activity itself is what new item views are built
        // from.
        this.context = activity.getBaseContext();
	}

	public void setCloudItems(List items) {
		cloudItems = items;
	}

	public void setSocialItems(List items) {
		socialItems = items;
	}

	@Override
	public int getCount() {
		int count;
		switch (mode) {
		case 520:
			// The list for the active mode must already be set, because size() is called here
			// without a null check.
			count = socialItems.size();
			break;
		case 530:
			count = cloudItems.size();
			break;
		default:
			count = 0;
			break;
		}

		return count;
	}

	@Override
	public Object getItem(int id) {
		// Modes other than 520 and 530 yield null.
		Object returnItem = null;

		switch (mode) {
		case 520:
			returnItem = socialItems.get(id);
			break;
		case 530:
			returnItem = cloudItems.get(id);
			break;
		default:
			break;
		}

		return returnItem;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int id, View view, ViewGroup parent) {
		// If no branch builds a view, because the mode is unknown or the index is out of range,
		// the offered view, which may be null, is returned unchanged.
		View itemView = view;

		switch (mode) {
		case 520:
            if (socialItems != null && id < socialItems.size() && socialItems.size() > 0) {
                // A new item view is made on each call, so the recycled view is not reused in
                // these modes.
                itemView = new DirectoryItemView(activity);

                // For example, type "x" and account name "y" give the title "来自x  账户名:y".
                String title = "来自" + ((Folder) socialItems.get(id)).getType() + "  账户名:"
                        + ((Folder) socialItems.get(id)).getAccountName();

                ((DirectoryItemView) itemView).refresh(((Folder) socialItems
                        .get(id)).getPhotos(), title, ((Folder) socialItems.get(id)).getState());
            }
            break;
		case 530:
            if (cloudItems != null && id < cloudItems.size() && cloudItems.size() > 0) {
                itemView = new DirectoryItemView(activity);

                // Albums are shown with the fixed state 1, while folders pass their own getState().
                List previews = ((Album) cloudItems.get(id)).getPhotos();

                // The album's subtitle is used as the title without any prefix.
                String title = ((Album) cloudItems.get(id)).getSubtitle();

                ((DirectoryItemView) itemView).refresh(previews, title, 1);
            }
            break;
		default:
			break;
		}

		return itemView;
	}
}
