/*
 * Resolves the folder selected in a PhotoSession, sets an icon from the folder's type, and shows a
 * freshly built DirectoryGridView in a flipper. showAidList only delegates to bindAidList, which
 * does all of this on each call.
 */
package tv.huan.photo.ui.view;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.model.Folder;
import tv.huan.photo.model.PhotoSession;
import tv.huan.photo.ui.AlbumsView;
import tv.huan.photo.ui.MainActivity;

/**
 * 显示账号类型图标和目录列表的视图
 */
public class AidListView extends RelativeLayout {

	View rootView;
	public DirectoryGridView aidListPage;
	public ViewFlipper flipper;
	public MainActivity activity;
	public Handler handler;
	public ImageView typeIcon;
	AlbumsView host;
	public AidListView(MainActivity activity,
			AlbumsView albumsView) {
		super(activity);
		this.activity = activity;
		this.handler = albumsView.handler;
		this.host=albumsView;
	}
	
	/**
	 * 绑定账号类型图标和目录列表
	 */
	void bindAidList(PhotoSession session) {
		// Inflates only on the first bind, so later binds reuse the same children instead of
		// stacking copies.
		if (rootView == null) {
			rootView = LayoutInflater.from(activity).inflate(
					R.layout.view_aid_list, this, true);
		}
	    
		// The cache is keyed by left as a string and holds a list indexed by top. For left 2 and
		// top 3 this reads entry "2", element 3; a missing key or short list throws.
		Folder folder = (Folder)
				((List) session.getCache().get(session.getSizes().getLeft()+""))
				.get(session.getSizes().getTop());
		
		 typeIcon = (ImageView) rootView.findViewById(R.id.aid_type);
		 if(folder.getType().equalsIgnoreCase(activity.getString(R.string.type_163))){
			 typeIcon.setImageResource(R.drawable.account_163_small);
		 }else if(folder.getType().equalsIgnoreCase(activity.getString(R.string.type_qq))){
			 typeIcon.setImageResource(R.drawable.account_qq_small);
		 }else if(folder.getType().equalsIgnoreCase(activity.getString(R.string.type_360))){
			 typeIcon.setImageResource(R.drawable.account_360_small);
		 }
		
		flipper = (ViewFlipper) rootView.findViewById(R.id.aid_dir_apge);
		aidListPage = new DirectoryGridView(activity,host, 530);
		// 刷新列表
		aidListPage.refresh(session);
		// Keeps at most two pages. With two children the first is removed, then the new page is
		// appended and shown.
		if(flipper.getChildCount()>1){
			flipper.removeViewAt(0);
		}
		flipper.addView(aidListPage, flipper.getChildCount());
		flipper.showNext();
	}
	/**
	 * 根据model中的位置属性绑定相应内容
	 */
	public void showAidList(PhotoSession session) {
		
		   bindAidList(session);
	}

}
