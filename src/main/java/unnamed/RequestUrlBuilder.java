/*
 * Builds request URLs and keeps a static list of calls that can be cancelled together. buildUrl
 * assembles a plain query string, runs it through encodeParams and appends the result as the
 * single q parameter. addPending and cancelPending share pendingCalls.
 */
package unnamed;

import android.content.Context;

import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * RequestUrlBuilder 主要用于处理url的组装
 */

public final class RequestUrlBuilder {

    /**
     * 保存request
     */
    private static List<Call> pendingCalls = new ArrayList<>();

    /**
     * 此方法其实就是处理向服务端传的各种参数
     */
    public static String buildUrl(Context context, String url, String encodeAppendStr, String encodeAppendStrParam, CityInfo cityInfo, BasicModel basicModel) {
        StringBuilder encodeSb = new StringBuilder();
        StringBuilder urlSb = new StringBuilder();
        Locale locale = Locale.getDefault();
        // Language and country joined by a dash: a zh_CN locale gives "zh-CN", and a locale
        // without a country gives "zh-".
        String localStr = locale.getLanguage() + "-" + locale.getCountry();

        // cityId、lon、lan
        if (cityInfo == null) {
            // cityId is always present but left empty for a null cityInfo or an id of 0; lat and
            // lon are added only when non-zero. For id 101, lat 0 and lon 116.4 the query starts
            // "cityId=101&lon=116.4".
            encodeSb.append("cityId=");
        } else {
            if (cityInfo.getCityId() == 0) {
                encodeSb.append("cityId=");
            } else {
                encodeSb.append("cityId=").append(cityInfo.getCityId());
            }
            if (cityInfo.getLat() != 0) {
                encodeSb.append("&lat=").append(cityInfo.getLat());
            }
            if (cityInfo.getLon() != 0) {
                encodeSb.append("&lon=").append(cityInfo.getLon());
            }
        }
        // clientId stays empty unless basicModel supplies a non-null one.
        String clientId = "";
        if (basicModel != null) {
            if (basicModel.getClientId() != null) clientId = basicModel.getClientId();
        }
        // lang、v、source
        encodeSb.append("&lang=").append(localStr).append("&v=2&source=" + context.getPackageName());
        // 追加额外参数和公共参数
        if (encodeAppendStr != null)
            encodeSb.append("&").append(encodeAppendStr).append("=").append(encodeAppendStrParam);
        // The string from CommonQueryParams is always appended last, after a '&'.
        encodeSb.append("&").append(CommonQueryParams.a().a(context, clientId, null));

        // 加密算法和base64
        String encryptQueryBase64 = encodeParams(encodeSb.toString());
        // The whole query travels as one value: url + "?q=" + the encoded text.
        urlSb.append(url).append("?q=").append(encryptQueryBase64);

        return urlSb.toString();
    }

    /**
     * 对参数进行加密编码，再做url编码
     *
     * @param q 需要加密的内容
     * @return 加密之后的内容
     */
    private static String encodeParams(String q) {
        // The text is encoded twice through QueryCipher and then URL-encoded. UTF-8 is always supported,
        // so the null return is not reached in practice.
        String encodedParams = QueryCipher.a(QueryCipher.a(q, QueryKey.a()));
        try {
            return URLEncoder.encode(encodedParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    /**
     * 取消所有未完成的call
     */
    public static void cancelPending() {
        // Only calls not yet canceled are canceled. The list is emptied afterwards in every case.
        if (pendingCalls.size() != 0) {
            for (Call call : pendingCalls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        pendingCalls.clear();
    }

    /**
     * 将call加入到pendingCalls
     */
    public static void addPending(Call call) {
        // Each call is kept once, and the list is emptied only by cancelPending.
        if (!pendingCalls.contains(call)) {
            pendingCalls.add(call);
        }
    }

}
