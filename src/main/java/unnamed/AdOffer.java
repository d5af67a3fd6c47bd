/*
 * Holds one advertisement parsed from a JSON object. The scalar package and URL fields are read
 * leniently with opt calls. The title, text and action_text objects are required, and each is
 * copied into a map keyed by the lower-cased locale tag. getTitle and getText resolve a locale
 * against those maps with a fallback that ends at "en", and hasRequiredFields decides whether the
 * offer is complete enough for a given ad slot. The config classes build lists of these offers and
 * pick from them, and the notification code reads their URLs and localized strings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用类：广告信息
 */
public final class AdOffer {

	public final String packageName;
	public final String iconUrl;
	public final String bannerUrl;
	public final String gpOffer;
	public final String apkUrl;
	/**
	 * Public and mutable, unlike titles and texts, but keyed the same way by lower-cased locale
	 * tag.
	 */
	public Map<String, String> actionTexts = new HashMap<String, String>();
	private Map<String, String> titles = new HashMap<String, String>();
	private Map<String, String> texts = new HashMap<String, String>();
	/**
	 * Read with optInt, so a missing "action" gives 0, which isInstallAction treats as the install
	 * case.
	 */
	private final int action;

	/**
	 * 构造方法（通过 json 数据）
	 */
	public AdOffer(JSONObject obj) throws JSONException {
		packageName = obj.optString("package_name");
		action = obj.optInt("action");
		iconUrl = obj.optString("icon_url");
		bannerUrl = obj.optString("banner_url");
		gpOffer = obj.optString("gp_offer");
		apkUrl = obj.optString("apk_url");
		// getJSONObject throws JSONException when "title" is absent or not an object, so the whole
		// offer is rejected; the config parsers catch this and skip the entry.
		JSONObject title = obj.getJSONObject("title");
		Iterator<String> iterator = title.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Keys are lower-cased so lookups built from Locale.toString().toLowerCase() match
			// whatever case the JSON used, e.g. "zh_CN" is stored as "zh_cn".
			this.titles.put(key.toLowerCase(), title.optString(key));
		}
		JSONObject text = obj.getJSONObject("text");
		iterator = text.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			this.texts.put(key.toLowerCase(), text.optString(key));
		}
		JSONObject actionText = obj.getJSONObject("action_text");
		iterator = actionText.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			this.actionTexts.put(key.toLowerCase(), actionText.optString(key));
		}
	}

	/**
	 * 根据语言参数获取相应的标题
	 * @param locale 语言参数
	 * @return 先以完整的 Locale 来寻找，找不到则只以语言来寻找，仍找不到则返回 "en" 对应的内容
	 */
	public final String getTitle(Locale locale) {
		// Example: for Locale zh_CN this tries "zh_cn", then "zh", then "en". An empty string
		// counts as missing, and the result is null if there is no "en" entry either.
		String title = this.titles.get(locale.toString().toLowerCase());

		if (TextUtils.isEmpty(title)) {
			title = this.titles.get(locale.getLanguage().toLowerCase());
		}
		if (TextUtils.isEmpty(title)) {
			return this.titles.get("en");
		}
		return title;
	}

	/**
	 * @see #getTitle
	 */
	public final String getText(Locale locale) {
		String text = this.texts.get(locale.toString().toLowerCase());

		if (TextUtils.isEmpty(text)) {
			text = this.texts.get(locale.getLanguage().toLowerCase());
		}
		if (TextUtils.isEmpty(text)) {
			return this.texts.get("en");
		}
		return text;
	}

	/**
	 * 动作类型是否为 0（此时使用 gp_offer 链接）
	 */
	public final boolean isInstallAction() {
		return this.action == 0;
	}

	/**
	 * 是否满足广告的数据要求，按广告位索引区分需要判定的字段
	 * @param advPosition 广告位索引
	 * @return <tt>true</tt> 需要判定的字段的值都不为空，<tt>false</tt> 有字段的值为空
	 */
	public final boolean hasRequiredFields(int advPosition) {
		boolean result;
		// Slot 0 needs the icon URL but not action texts, while any other slot needs a non-empty
		// action text map instead. Both need the package, banner, gp_offer and apk values plus at
		// least one title and one text.
		switch (advPosition) {
			case 0:
				result = !TextUtils.isEmpty(this.packageName)
					&& !TextUtils.isEmpty(this.iconUrl)
					&& !TextUtils.isEmpty(this.bannerUrl)
					&& !TextUtils.isEmpty(this.gpOffer)
					&& !TextUtils.isEmpty(this.apkUrl)
					&& !this.titles.isEmpty()
					&& !this.texts.isEmpty();
				break;
			default:
				result = !TextUtils.isEmpty(this.packageName)
					&& !this.actionTexts.isEmpty()
					&& !TextUtils.isEmpty(this.bannerUrl)
					&& !TextUtils.isEmpty(this.gpOffer)
					&& !TextUtils.isEmpty(this.apkUrl)
					&& !this.titles.isEmpty()
					&& !this.texts.isEmpty();
		}
		return result;
	}
}
