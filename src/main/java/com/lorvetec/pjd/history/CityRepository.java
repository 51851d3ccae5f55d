package com.lorvetec.pjd.history;

import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.DatabaseHelper;
import com.lorvetec.pjd.android.common.dao.CityDao;
import com.lorvetec.pjd.android.common.dao.HistoryCityDao;
import com.lorvetec.pjd.android.common.entity.City;
import com.lorvetec.pjd.android.common.entity.CityHistory;
import com.lorvetec.pjd.model.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * City list, city search, hot cities and the local user's recently chosen cities. Every method
 * opens its own database handle and closes it in finally.
 */
public final class CityRepository {
    /** 最近访问城市的显示个数 */
    private static final int HISTORY_LIMIT = 6;

    private CityRepository() {
    }

    private static CityInfo toCityInfo(City city, String letter) {
        CityInfo info = new CityInfo(city.getCityId(), city.getChineseName(),
                Integer.parseInt(city.getCityType()));
        info.setLatitude(city.getLatitude());
        info.setLongitude(city.getLongitude());
        info.setFirstLetter(letter);
        return info;
    }

    /**
     * Records the city as the latest visit; an earlier entry for the same city is replaced.
     */
    public static void saveCity(CityInfo city) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            HistoryCityDao dao = new HistoryCityDao(database);
            dao.removeHistoryCity(city.getCityId());
            CityHistory history = new CityHistory();
            history.setCityId(city.getCityId());
            history.setCityType(String.valueOf(city.getCityType()));
            dao.addHistoryCity(history);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * The cities of one type, in sections: "历史" (recent picks, newest first) and "热门" (hot
     * cities) when asked for, then every city under its pinyin initial.
     */
    public static List<CityInfo> loadCityList(int cityType, boolean withHistory, boolean withHot) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            CityDao cityDao = new CityDao(database);
            List cities = cityDao.getCitiesByType(cityType);
            List<CityInfo> result = new ArrayList<CityInfo>();

            if (withHistory) {
                Map<Integer, City> byId = new HashMap<Integer, City>();
                for (Iterator it = cities.iterator(); it.hasNext();) {
                    City city = (City) it.next();
                    byId.put(city.getCityId(), city);
                }
                List histories = new HistoryCityDao(database).getRecentHistoryCities(cityType,
                        HISTORY_LIMIT);
                for (Iterator it = histories.iterator(); it.hasNext();) {
                    City city = byId.get(((CityHistory) it.next()).getCityId());
                    if (city != null) {
                        result.add(toCityInfo(city, "\u5386\u53f2"));
                    }
                }
            }

            if (withHot) {
                for (Iterator it = cityDao.getHotCities(cityType).iterator(); it.hasNext();) {
                    result.add(toCityInfo((City) it.next(), "\u70ed\u95e8"));
                }
            }

            for (Iterator it = cities.iterator(); it.hasNext();) {
                City city = (City) it.next();
                result.add(toCityInfo(city, city.getFirstWord()));
            }
            return result;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * A single latin letter matches the pinyin initial; other keys match the Chinese name or the
     * pinyin.
     */
    public static List<CityInfo> findCities(int cityType, String key) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            List<CityInfo> result = new ArrayList<CityInfo>();
            for (Iterator it = new CityDao(database).searchCities(cityType, key).iterator(); it
                    .hasNext();) {
                City city = (City) it.next();
                result.add(toCityInfo(city, city.getFirstWord()));
            }
            return result;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Replaces the hot cities; the first id ranks highest.
     */
    public static void saveCities(List<Integer> cityIds) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            new CityDao(database).updateHotCities(cityIds);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }
}
