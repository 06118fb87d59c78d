/*
 * Application object that holds app-wide state. onCreate records the static instance, loads the
 * raw common properties, builds the model holder and reads any saved uid from the "user"
 * preferences. Screen sizes come in later through updateMetrics. fetchUser starts a worker that
 * either creates a user or logs the saved one in again through the lazily built PhotoApi, and
 * reports 670 or 680 to the given Handler. The image loader and its display options are built on
 * first request.
 */
package tv.huan.photo.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import tv.huan.photo.R;
import tv.huan.photo.model.ModelHolder;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.data.PhotoDataManager;
import tv.huan.photo.util.CommonUtil;
import tv.huan.photo.util.DeviceAuthHelper;

/**
 * 应用级别的属性容器
 *
 */
public class PhotoApp extends Application {
	protected ImageLoader imageLoader;
	private ModelHolder modelHolder;
	private int screenWidth;
	int screenHeight;
	float xDpi;
	float yDpi;
	int densityDpi;
	DisplayMetrics metrics;
	public static float density;//标准密度倍率。与标准密度的比率。比如中密度屏幕为1.0
	static int dpWidth;//度量单位为dp时的屏幕宽度。
	static int dpHeight;//度量单位为dp时的屏幕高度
	public static Properties commonProperties;
	/**
	 * Opened in onCreate; UserCreator saves a newly created uid through it.
	 */
	SharedPreferences prefs;
	private static PhotoApp instance;

	/**
	 * Null means no user yet, which sends fetchUser down the creation path; UserCreator assigns it
	 * from a worker thread.
	 */
	public String userId;

	public PhotoApi userService;
	/**
	 * 图片加载配置
	 */
	private ImageLoaderConfiguration imageLoaderConfig;
	/**
	 * 图片显示选项
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * Null until onCreate has run.
	 */
	public static PhotoApp getInstance() {
		return instance;
	}

	/**
	 * Fixed factors that grow from small to extra large; none of them reads the screen metrics.
	 */
	public static float getScaleSmall() {
		return 0.013020833f;
	}

	public static float getScaleMedium() {
		return 0.016666668f;
	}

	public static float getScaleLarge() {
		return 0.01875f;
	}

	public static float getScaleXLarge() {
		return 0.019791666f;
	}

	/**
	 * 读取配置文件，内容为空时返回null
	 */
	private Properties loadCommonProperties() {
		Properties result = null;
		// The static field is replaced before loading, so after an IOException it holds whatever
		// was read, and that set is returned; onCreate ignores the return value.
		commonProperties = new Properties();
		InputStream s = null;
		try {
			s = getResources().openRawResource(R.raw.common);//打开文件
			commonProperties.load(s);
			if (commonProperties.isEmpty()) {
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		result = commonProperties;
		return result;
	}

	/**
	 * Each call starts a new thread, and the worker sends 670 on success or 680 on failure to this
	 * handler, so the handler's looper decides where the result is handled.
	 */
	public void fetchUser(final Handler handler) {
		if (userId == null) {
			new Thread(new UserCreator(this, handler)).start();
		} else {
			new Thread(new PhotoLoader(this, handler)).start();
		}
	}

	/**
	 * onCreate installs only an empty DisplayMetrics, so the screen getters read 0 until this
	 * runs; density and the dp sizes are static, so the latest call wins for every reader.
	 */
	public void updateMetrics(DisplayMetrics dm) {
		metrics = dm;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		xDpi = dm.xdpi;
		yDpi = dm.ydpi;
		density = dm.density;
		densityDpi = dm.densityDpi;
		dpWidth = CommonUtil.pxToDp(density, screenWidth);
		dpHeight = CommonUtil.pxToDp(density, screenHeight);
	}

	/**
	 * Created lazily on first call. UserCreator and PhotoLoader may make that first call from
	 * worker threads, so it is synchronized and all get one instance.
	 */
	public synchronized PhotoApi getUserService() {
		if (userService == null) {
			userService = new PhotoDataManager();
		}
		return userService;
	}

	public String getUid() {
		return userId;
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			initImageLoader();
		}
		return imageLoader;
	}

	public DisplayImageOptions getDisplayOptions() {
		if (displayOptions == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPurgeable = true;
			// RGB_565 uses 2 bytes per pixel, so a 1920x1080 bitmap needs 4,147,200 bytes rather
			// than 8,294,400 with ARGB_8888.
			displayOptions = new DisplayImageOptions.Builder()
					// Files are cached on disk; bitmaps are not kept in the memory cache.
					.cacheOnDisk(true)
					.cacheInMemory(false)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.decodingOptions(opts)
					.build();
		}
		return displayOptions;
	}

	public void initImageLoader() {
		// The memory cache is capped at 2 MiB (2,097,152 bytes) and the disk cache at 20 MiB. Disk
		// file names are MD5 hashes of the image URI, and LIFO serves the most recently queued
		// request first.
		imageLoaderConfig = new ImageLoaderConfiguration.Builder(getApplicationContext())
				// One loader thread, so images are fetched and decoded one at a time.
				.threadPoolSize(1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(20 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(imageLoaderConfig);
	}

	public ModelHolder getModelHolder() {
		if (modelHolder == null) {
			modelHolder = new ModelHolder();
		}
		return modelHolder;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getDensity() {
		return density;
	}

	public int getDpWidth() {
		return dpWidth;
	}

	public int getDpHeight() {
		return dpHeight;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance works for the rest of onCreate and everything after it.
		this.instance = this;
		loadCommonProperties();
		modelHolder = new ModelHolder();
		metrics = new DisplayMetrics();
		prefs = getSharedPreferences("user", Context.MODE_APPEND);
		// A missing key gives null, which makes the next fetchUser create a user.
		userId = prefs.getString("uid", null);
		DeviceAuthHelper.setupDeviceInfo(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
