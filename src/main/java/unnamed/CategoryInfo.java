package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class CategoryInfo {
	/**
	 * The four arrays are read from CacheConfig once, at class initialisation. getAll
	 * indexes the other three by titleIds' index, so each must be at least as long as titleIds or
	 * it throws ArrayIndexOutOfBoundsException.
	 */
	static int[] titleIds = CacheConfig.getInstance().getTitleIds();
	static int[] iconIds = CacheConfig.getInstance().getIconIds();
	static boolean[] enabledFlags = CacheConfig.getInstance().getEnabledFlags();
	static int[] priorities = CacheConfig.getInstance().getPriorities();

	/**
	 * getAll sets only title, icon and priority; other fields keep these defaults.
	 */
	public int priority = 1000;
	public String title = null;
	public Drawable icon = null;
	public long totalSize = 0l;
	public long cacheSize = 0l;
	public int viewType = 101;
	public boolean selected = false;
	private List<AppCacheEntry> itemList = new ArrayList<AppCacheEntry>();
	public int order = 100;
	public List<AppCacheEntry> items = null;

	public static List<CategoryInfo> getAll(final Context context) {
		final List<CategoryInfo> list = new ArrayList<CategoryInfo>();
		for (int i = 0; i < CategoryInfo.titleIds.length; ++i) {
			// A disabled entry is skipped, so list positions need not match config indexes.
			if (CategoryInfo.enabledFlags[i]) {
				final CategoryInfo category = new CategoryInfo();
				category.title = context.getResources().getString(CategoryInfo.titleIds[i]);
				category.icon = context.getResources().getDrawable(CategoryInfo.iconIds[i]);
				category.priority = CategoryInfo.priorities[i];
				list.add(category);
			}
		}
		return list;
	}
}
