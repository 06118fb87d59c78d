/*
 * Lays out one page of an album's photos according to a template read from a JSON asset. Each
 * photo goes into a template cell scaled into a fixed pixel box, and a click on a cell's selector
 * becomes a handler message. The constructor loads template 1, then walks the session's cache
 * using the indices held in the session's sizes to reach the folder and album, and calls
 * buildPage. buildPage fills selectorViews with each cell's selector image. onClick matches the
 * clicked view against that map to learn the cell index, which it writes back into the session's
 * sizes.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.model.Album;
import tv.huan.photo.model.Folder;
import tv.huan.photo.model.PhotoInfo;
import tv.huan.photo.model.PhotoList;
import tv.huan.photo.model.PhotoSession;
import tv.huan.photo.model.Sizes;
import tv.huan.photo.ui.AlbumsView;
import tv.huan.photo.ui.MainActivity;
import tv.huan.photo.util.CommonUtil;

public class PhotoTemplateView extends RelativeLayout implements android.view.View.OnClickListener {
	public final static String TAG = PhotoTemplateView.class.getSimpleName();
	public Context	context;
	public List	items;
	//屏幕宽度比例
	private float		widthRatio		= 0.89f;
	//屏幕高度比例
	private float		heightRatio		= 0.8455f;
	//屏幕密度
	private float		density			= 0.0f;
	//图片最大宽度
	private float		scaledWidth		= 0.0f;
	//图片最大高度
	private float		scaledHeight	= 0.0f;

	//默认模板
	PhotoList template;
	/**
	 * Keys are cell indices as strings ("0", "1" and so on). buildPage replaces both maps on each
	 * build.
	 */
	public HashMap selectorViews = new HashMap();
	public HashMap extraViews = new HashMap();
	RelativeLayout container;
	PhotoSession session;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	MainActivity activity;
	Handler 	handler;
	Sizes sizes;
	Folder folder;
	Album album; 
	AlbumsView albumsView;
	public PhotoTemplateView(MainActivity activity,AlbumsView albumsView) {
		super(activity);
		this.activity = activity;
		this.context = activity.getBaseContext();
		this.items = new ArrayList();
		this.albumsView = albumsView;
		// The session is shared with albumsView, so the sizes written in onClick are seen there.
		this.session = albumsView.browseModel;
		this.handler = albumsView.handler;
		template = new PhotoList();
		// The template must be loaded before buildPage, which reads its cells from template.
		this.loadTemplate(1);
		this.imageLoader = PhotoApp.getInstance().getImageLoader();
		this.options = PhotoApp.getInstance().getDisplayOptions();
		this.sizes= session.getSizes();
		// The sizes fields act as indices. left is the cache key as a string and top is a position
		// in that list; right and bottom do the same in the folder's extras. With left 2 and top
		// 0, this reads cache.get("2").get(0).
		folder = (Folder) ((List) session.getCache().get(sizes.getLeft()+"")).get(sizes.getTop());
		album = (Album) ((List) folder.getExtras().get(sizes.getRight()+"")).get(sizes.getBottom());
		// buildPage declares locals with these same names, taken from dimension resources, so
		// these fields are not what sizes its cells.
		this.scaledHeight = PhotoApp.getInstance().getDpHeight() * heightRatio;
		this.scaledWidth = PhotoApp.getInstance().getDpWidth() * widthRatio;
		this.density = PhotoApp.getInstance().getDensity();
		buildPage();
	}
	void buildPage(){
		// With attachToRoot true, inflate returns the root, so container is this view. Clearing it
		// drops the inflated children, and the cells are added directly into this view.
		container = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.photo_list_page, this,true);
		if(container.getChildCount()>0){
			container.removeAllViews();
		}
		// The photos come from the album's extras, keyed by sizes.width as a string.
		List photos= (List) album.getExtras().get(sizes.getWidth()+"");
		float scaledWidth = context.getResources().getDimension(R.dimen.dip_1140);
		float scaledHeight = context.getResources().getDimension(R.dimen.dip_580);
		// One template unit in pixels: if the width dimension resolves to 1140 px and the template
		// is 12 units wide, a unit is 95 px, so a cell 4 units wide is 380 px.
		float scaleW = scaledWidth / template.getPageSize();
		float scaleH =  scaledHeight / template.getPageIndex();
		selectorViews = new HashMap();
		extraViews = new HashMap();
		// Cells past the number of photos stay empty, and photos past the number of cells are not
		// shown.
		for (int j = 0; j < template.getPhotos().size(); j++) {
			if(j>=photos.size()){
				break;
			}
			ImageItemView itemView= new ImageItemView(context);
			itemView.setGravity(Gravity.CENTER);
			ImageView pubImage = (ImageView) itemView.findViewById(R.id.pub_img);
			ImageView selectorImage = (ImageView) itemView.findViewById(R.id.pub_selector);
			PhotoInfo ib = (PhotoInfo) photos.get(j);
			itemView.setImagebean(ib);
			PhotoInfo tb = (PhotoInfo) template.getPhotos().get(j);
			itemView.setOnClickListener(this);
			itemView.setFocusable(false);
			selectorImage.setOnClickListener(this);
			// The requested image size is the cell size times PhotoApp.density. The layout params
			// passed to addView use the cell size without that factor.
			int pubWidth  = (int)(tb.getDuration()*scaleW*PhotoApp.density);
			int pubHeight = (int)(tb.getIndex()*scaleH*PhotoApp.density);
			String aUrl = CommonUtil.buildGmUrlAlt(ib.getPath(), pubWidth, pubHeight);
			pubImage.setMaxHeight(pubHeight);
			pubImage.setMaxWidth(pubWidth);
			itemView.setLayoutParams(new RelativeLayout.LayoutParams(pubWidth, pubHeight));
			imageLoader.displayImage(aUrl,pubImage,new TemplateImageListener(this));

			selectorImage.setOnClickListener(this);
			pubImage.setOnClickListener(this);	
			selectorViews.put(j+"", selectorImage);
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams((int) (tb.getDuration() * scaleW), (int) (tb.getIndex() * scaleH));
			// The template's x and y, scaled, become the left and top margins, so each cell is
			// placed from the container's top-left corner.
			lParams.setMargins((int) (tb.getSize() * scaleW), (int) (tb.getFlags() * scaleH),0,0);
			Log.i(TAG, "ImageView("+j+").x===" + (int) (tb.getSize() * scaleW));
			Log.i(TAG, "ImageView("+j+").y===" + (int) (tb.getFlags() * scaleH));
			
			container.addView(itemView,lParams);		
			items.add(itemView);		
		}
		// The shared focus frame is hidden once the page is built.
		MainActivity.focusView.hide();
	}
	/**
	 * Reads the whole asset as UTF-8. If reading or parsing fails, the error is printed and
	 * template keeps only the cells parsed so far.
	 */
	public  void loadTemplate(int id){
		String res ="";
		try {
			String f = "template"+id+".txt";
			InputStream in = getResources().getAssets().open(f);
			// 获取文件的字节数
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			org.json.JSONObject jsobj = new org.json.JSONObject(res);
			// The template's width and height go into pageSize and pageIndex; buildPage divides
			// the pixel box by these values.
			template.setPageSize(Integer.parseInt(jsobj.getInt("width")+""));
			template.setPageIndex(Integer.parseInt(jsobj.getInt("height")+""));
			org.json.JSONArray data = jsobj.getJSONArray("data");
			Log.i(TAG, "template.setWidth===" + template.getPageSize());
			Log.i(TAG, "template.setHeight===" + template.getPageIndex());
			for (int i = 0; i < data.length(); i++) {
				JSONObject jsData = data.getJSONObject(i);
				PhotoInfo ib = new PhotoInfo();
				// Each cell reuses PhotoInfo fields: xyid goes into rotation, x into size, y into
				// flags, w into duration and h into index.
				ib.setRotation(Integer.parseInt(jsData.getInt("xyid")+""));
				ib.setSize(Integer.parseInt(jsData.getInt("x") + ""));
				ib.setFlags(Integer.parseInt(jsData.getInt("y") + ""));
				ib.setDuration(Integer.parseInt(jsData.getInt("w") + ""));
				ib.setIndex(Integer.parseInt(jsData.getInt("h") + ""));
				Log.i(TAG, "ib.setTb_left===" + ib.getSize());
				Log.i(TAG, "ib.setTb_top===" + ib.getFlags());
				Log.i(TAG, "ib.setTb_width===" + ib.getDuration());
				Log.i(TAG, "ib.setTb_height===" + ib.getIndex());
				template.addPhoto(ib);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		if(v instanceof ImageItemView){
			Log.i(TAG, "ImageItemView  onClick");
		}else if(v instanceof ImageView){
			Log.i(TAG, "ImageView  onClick");
		}
		// Clicks do nothing while activity.clickEnabled is false.
		if(activity.clickEnabled){

			int itemId = -1;
			// Only selector images are in the map, so clicks on cells or their pictures match
			// nothing and are just logged.
			for (int i = 0;i<selectorViews.size();i++) {
				if(v==selectorViews.get(i+"")){
					itemId=i;
					 Message msg = new Message();
					 msg.what=50;
					 albumsView.setState(500);
					 Bundle extras = new Bundle();		
						// Before the message goes out, the current page overwrites sizes.width,
						// the key buildPage used to find the photos, and the cell index goes into
						// sizes.height.
						session.getSizes().setWidth(album.getPageState().getCurrentPage());
						session.getSizes().setHeight(itemId);
						extras.putString("action", "new");			 
					 msg.setData(extras);
					 
					Log.i("", album.getPageState().getCurrentPage()+"||"+itemId+"||"+"new");
					 handler.sendMessage(msg);
						// Returns after the first match.
						return;
				}
			}
			
		}
	}

}
