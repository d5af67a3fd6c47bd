/*
 * Loads proprietary ads from proprietary_ad.json, choosing the bundled asset or the app-private
 * copy by version number. Each ad is filed into one of nine per-type lists held in a SparseArray.
 * pickAd maps a file type through FileTypes.getTypeCode to one of those lists and returns the
 * first ad whose id does not appear in the "prop_ads_today_shown" preference. Calling load with
 * isGoneOverZeroClock set empties that preference, so every ad is eligible again. getInstance
 * creates the instance lazily, and its constructor loads without clearing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProprietaryAdLoader {

	private ProprietaryAdLoader(Context context) {
		load(context, false);
	}

	/**
	 * 获取 ProprietaryAdLoader 实例对象
	 * @param context 上下文
	 * @return ProprietaryAdLoader instance
	 */
	public static ProprietaryAdLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ProprietaryAdLoader(context);
		}
		return sInstance;
	}

	/**
	 * 加载私有广告数据：Asset 中文件的版本号大于本地文件目录中文件的版本号时加载 Asset 中的文件，否则加载本地文件
	 * @param context 上下文
	 * @param isGoneOverZeroClock 为 true 时清空当日已展示记录
	 */
	public final void load(Context context, boolean isGoneOverZeroClock) {
		if (context == null) {
			return;
		}
		// Cleared before the file is read, so the reset takes effect even when loading fails.
		if (isGoneOverZeroClock) {
			PrefsUtil.putString(context, "prop_ads_today_shown", "");
		}

		final int assetVer = FileDeleter.getAssetVersion(context, FILENAME);
		File file = context.getFileStreamPath(FILENAME);
		final int sdVer = FileDeleter.getFileVersion(file.getAbsolutePath(), false);
		// Buckets 0 to 8 are rebuilt on every load, so mAdsByType.size() is 9 and bounds the
		// indexes used by parseAds and pickAd. If reading fails afterwards, the buckets stay
		// empty.
		mAdsByType.clear();
		mAdsByType.put(0, new ArrayList<ProprietaryAd>());
		mAdsByType.put(1, new ArrayList<ProprietaryAd>());
		mAdsByType.put(2, new ArrayList<ProprietaryAd>());
		mAdsByType.put(3, new ArrayList<ProprietaryAd>());
		mAdsByType.put(4, new ArrayList<ProprietaryAd>());
		mAdsByType.put(5, new ArrayList<ProprietaryAd>());
		mAdsByType.put(6, new ArrayList<ProprietaryAd>());
		mAdsByType.put(7, new ArrayList<ProprietaryAd>());
		mAdsByType.put(8, new ArrayList<ProprietaryAd>());
		try {
			String content;
			if (assetVer > sdVer) {
				InputStream inputStream = context.getAssets().open(FILENAME);
				content = FileUtil.readStream(inputStream);
			} else {
				InputStream inputStream = new FileInputStream(file);
				content = FileUtil.readStream(inputStream);
			}
			parseAds(new JSONObject(content));
		} catch (Exception ignored) {}
	}

	// 解析 json 数据
	private void parseAds(JSONObject data) {
		JSONArray array = data.optJSONArray("data");
		if (array == null) {
			return;
		}
		for (int i = 0, size = array.length(); i < size; i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null) {
				// A JSONException while building an ad skips the remaining types of that entry
				// only; later entries are still parsed.
				try {
					String type = obj.optString("type");
					if (!TextUtils.isEmpty(type)) {
						// A "type" of "0, 3" builds two separate ProprietaryAd objects from the
						// same JSON and files them into buckets 0 and 3; indexes outside 0 to 8
						// are ignored.
						String[] types = type.split(",");
						for (String aType : types) {
							// A non-numeric part throws NumberFormatException, which this inner
							// catch does not handle. Parsing stops there, load swallows the
							// exception, and ads already filed are kept.
							int intType = Integer.parseInt(aType.trim());
							if (intType >= 0 && intType < mAdsByType.size()) {
								mAdsByType.get(intType).add(new ProprietaryAd(obj));
							}
						}
					}
				} catch (JSONException ignored) {}
			}
		}
	}

	/**
	 * 根据文件类型筛选当日尚未展示过的广告（如果有的话）
	 */
	public final ProprietaryAd pickAd(Context context, String filetype) {
		if (context == null || TextUtils.isEmpty(filetype)) {
			return null;
		}
		ProprietaryAd ad = null;
		int index;
		// Each recognised type code maps to a bucket index from 0 to 8. Any other code gives -1,
		// and the method then returns null.
		switch (FileTypes.getTypeCode(filetype)) {
			case -1279667848:
				index = 0;
				break;
			case -2059180548:
				index = 1;
				break;
			case -2096884832:
				index = 2;
				break;
			case -1405671274:
				index = 3;
				break;
			case -1405671263:
				index = 4;
				break;
			case -1723717728:
				index = 5;
				break;
			case -2006317356:
				index = 6;
				break;
			case -1940433442:
				index = 7;
				break;
			case -1200330519:
				index = 8;
				break;
			default:
				index = -1;
		}
		if (index >= 0 && index < mAdsByType.size()) {
			List<ProprietaryAd> list = mAdsByType.get(index);
			// Shown ids are matched by a contains test on this stored string; pickAd only reads it
			// and records nothing.
			String s = PrefsUtil.getString(context, "prop_ads_today_shown", "");
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if (!TextUtils.isEmpty(s) && s.contains(list.get(i).id)) {
					continue;
				}
				ad = list.get(i);
				break;
			}
		}
		// Null when the context or type is missing, when the type is not mapped, or when every ad
		// in the bucket already appears in today's shown string.
		return ad;
	}

	//-------------------------- 属性和常量定义 ----------------------------

	private static final String FILENAME = "proprietary_ad.json";
	private static ProprietaryAdLoader sInstance;

	/**
	 * Instance field keyed by type index; load repopulates it, and it stays empty until load
	 * reaches the bucket setup.
	 */
	SparseArray<List<ProprietaryAd>> mAdsByType = new SparseArray<List<ProprietaryAd>>();
}
