// Stand-in for net.tsz.afinal.FinalBitmap (the image loader of the afinal library, not served).
// It hands on to Universal Image Loader (served): display loads the picture of a URL into an
// ImageView, showing the loading picture meanwhile and the fail picture on failure, cached in
// memory and on disk. Universal Image Loader has one cache for the whole app: the first
// FinalBitmap that displays something, when nothing else set the loader up before, sets it up
// with its own disk cache folder and sizes (disk size in KB, memory size in MB); the clear
// methods clear that one cache.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.IOException;

public class FinalBitmap {
	private Context context;
	private int loadingImage;
	private int loadfailImage;
	private String diskCachePath;
	private int diskCacheSizeKb;
	private int memoryCacheSizeMb;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	/** In KB. */
	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSizeKb = size;
		return this;
	}

	/** In MB. */
	public FinalBitmap configMemoryCacheSize(int size) {
		memoryCacheSizeMb = size;
		return this;
	}

	public void display(ImageView imageView, String uri) {
		loader().displayImage(uri, imageView, options());
	}

	/** Decodes the picture for a view of width x height pixels. */
	public void display(ImageView imageView, String uri, int width, int height) {
		loader().displayImage(uri, new ImageViewAware(imageView), options(),
				new ImageSize(width, height), null, null);
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearDiskCache() {
		loader().clearDiskCache();
	}

	public void clearMemoryCache() {
		loader().clearMemoryCache();
	}

	private DisplayImageOptions options() {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageOnFail(loadfailImage).cacheInMemory(true).cacheOnDisk(true).build();
	}

	private ImageLoader loader() {
		ImageLoader loader = ImageLoader.getInstance();
		synchronized (FinalBitmap.class) {
			if (!loader.isInited()) {
				ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
				if (memoryCacheSizeMb > 0) {
					builder.memoryCacheSize(memoryCacheSizeMb * 1024 * 1024);
				}
				if (diskCachePath != null) {
					try {
						builder.diskCache(new LruDiskCache(new File(diskCachePath),
								DefaultConfigurationFactory.createFileNameGenerator(),
								diskCacheSizeKb * 1024L));
					} catch (IOException e) {
						// the loader's own disk cache folder is used instead
					}
				} else if (diskCacheSizeKb > 0) {
					builder.diskCacheSize(diskCacheSizeKb * 1024);
				}
				loader.init(builder.build());
			}
		}
		return loader;
	}
}
