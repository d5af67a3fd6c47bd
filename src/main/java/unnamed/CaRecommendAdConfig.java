/*
 * Loads recommendation-ad settings from r_com_ca_prop.json. It uses the bundled asset when the
 * asset's version is higher than the copy in app-private storage, and parses the JSON into a
 * static list of AdOffer entries plus a daily limit and an interval. getInstance builds the
 * singleton with double-checked locking, and its constructor performs the first load. Later load
 * calls replace the list. getNextAd returns the first listed offer whose app is not installed and
 * that passes the field check for a non-zero slot.
 */
package unnamed;

import android.content.Context;

import com.belvoto.transfer.TheApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaRecommendAdConfig {

	/**
	 * 获取 CaRecommendAdConfig 实例对象
	 * @param context 上下文
	 * @return CaRecommendAdConfig instance
	 */
	public static CaRecommendAdConfig getInstance(Context context) {
		if (instance == null) {
			synchronized (CaRecommendAdConfig.class) {
				if (instance == null) {
					instance = new CaRecommendAdConfig(context);
				}
			}
		}
		return instance;
	}

	private CaRecommendAdConfig(Context context) {
		load(context);
	}

	/**
	 * 加载广告数据：Asset 中文件的版本号大于本地文件目录中文件的版本号时加载 Asset 中的文件，否则加载本地文件
	 * @param context 上下文
	 */
	public final void load(Context context) {
		// With a null context nothing is read, and the previous offers and settings stay in place.
		if (context == null) {
			return;
		}

		final int assetVer = FileDeleter.getAssetVersion(context, FILENAME);
		File file = context.getFileStreamPath(FILENAME);
		final int sdVer = FileDeleter.getFileVersion(file.getAbsolutePath(), false);
		try {
			String content;
			// Ties go to the local file: asset version 3 against local version 3 reads the file.
			// If reading or building the JSON fails, the exception is swallowed before parse runs,
			// so earlier state is kept.
			if (assetVer > sdVer) {
				InputStream inputStream = context.getAssets().open(FILENAME);
				content = FileUtil.readStream(inputStream);
			} else {
				InputStream inputStream = new FileInputStream(file);
				content = FileUtil.readStream(inputStream);
			}
			parse(new JSONObject(content));
		} catch (Exception ignored) {}
	}

	/**
	 * 解析 json 数据
	 */
	private void parse(JSONObject data) {
		// Clearing first means a successful parse fully replaces the offers; array items that are
		// not objects, or that lack title, text or action_text, are skipped.
		ads.clear();
		// optInt returns 0 when the key is missing, which overrides the field default of 99.
		maxTimeInDay = data.optInt("max_time_in_day");
		interval = data.optLong("interval");
		JSONArray array = data.optJSONArray("data");
		if (array == null) {
			return;
		}
		for (int i = 0, size = array.length(); i < size; i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null) {
				try {
					ads.add(new AdOffer(obj));
				} catch (JSONException ignored) {}
			}
		}
	}

	/**
	 * 获取一个广告对象
	 */
	public static AdOffer getNextAd() {
		AdOffer ad = null;
		for (AdOffer _ad : ads) {
			// 规则：如果设备上已经安装该广告包名对应的应用则跳过该广告
			if (!AppUtils.isAppInstalled(TheApplication.appContext, _ad.packageName) && _ad.hasRequiredFields(1)) {
				ad = _ad;
				break;
			}
		}
		return ad;
	}

	//-------------------------- 属性和常量定义 ----------------------------

	private static final String FILENAME = "r_com_ca_prop.json";
	private static CaRecommendAdConfig instance;

	/**
	 * Static, so it is shared with the static getNextAd rather than belonging to the instance that
	 * loaded it.
	 */
	private static List<AdOffer> ads = new ArrayList<AdOffer>();

	/** 每日最大展示次数 */
	public int maxTimeInDay = 99;

	/** 两次展示之间的间隔 */
	public long interval;
}
