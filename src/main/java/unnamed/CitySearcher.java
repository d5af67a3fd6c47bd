/*
 * Turns a raw city-search JSON reply into a CityResultBean for a CityResultListener.
 * SearchResultParser is the string listener that receives the body and parses it with the owning
 * CitySearcher's inherited gson. It reports error 1000 when parsing gives nothing and 1002 when
 * the data or result is missing. Otherwise it filters the places before forwarding them.
 */
package unnamed;

import android.content.Context;

import com.weathersdk.weather.domain.model.BaseModel;
import com.weathersdk.weather.domain.model.DataBean;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * CitySearcher 主要用于城市搜索
 *
 */

public final class CitySearcher extends BaseWeatherService {

    public Context context;

    public CitySearcher(Context context) {
        this.context = context;
    }

    public static final class SearchResultParser implements ResultListeners.StringResultListener {

        final CitySearcher searcher;

        final ResultListeners.CityResultListener listener;

        public SearchResultParser(CitySearcher citySearcher, ResultListeners.CityResultListener listener) {
            searcher = citySearcher;
            this.listener = listener;
        }

        @Override
        public final void onError(ServerException exception) {
            listener.onError(exception);
        }

        @Override
        public final void onSuccess(String json) {
            // The anonymous TypeToken keeps the full generic type, so Gson builds the nested
            // BaseModel, DataBean and CityResultBean objects.
            BaseModel<DataBean<CityResultBean>> model = searcher.gson.fromJson(json, new TypeToken<BaseModel<DataBean<CityResultBean>>>() {
            }.getType());
            if (model == null) {
                listener.onError(new ServerException(1000, "未知错误"));
                return;
            }
            if ((model.getData() == null) || (model.getData().getResult() == null)) {
                listener.onError(new ServerException(1002, "服务器异常"));
                return;
            }
            CityResultBean cityResultBean = model.getData().getResult();
            List<CityInfo> cities = new ArrayList<>();
            // 只保留类型为 7 的城市
            if ((cityResultBean != null) && (cityResultBean.getPlace() != null) && (cityResultBean.getPlace().size() != 0)) {
                for (CityInfo cityInfo : cityResultBean.getPlace()) {
                    // Null entries and any place whose type is not the string "7" are dropped; a
                    // null or empty place list yields an empty list.
                    if ((cityInfo != null) && ("7".equals(cityInfo.getPlaceType()))) {
                        cities.add(cityInfo);
                    }
                }
            }
            // The filtered list replaces the original, so the listener sees only the places that
            // passed the filter.
            cityResultBean.setPlace(cities);
            listener.onSuccess(cityResultBean);
        }
    }
}
