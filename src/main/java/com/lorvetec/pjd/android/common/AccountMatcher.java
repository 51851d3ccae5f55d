/*
 * Resolves a place-name string to a City row. CityDao supplies candidates for the string's first
 * two characters, and the candidate whose Chinese name is the longest prefix of the string wins.
 * The current-city string is tried only while no label has been chosen, and the result is null
 * when nothing matches. The database comes from DatabaseHelper and is passed to closeDatabase
 * before returning.
 */
package com.lorvetec.pjd.android.common;

import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.dao.CityDao;
import com.lorvetec.pjd.android.common.entity.City;

import java.util.List;

public class AccountMatcher {
    public static City findCity(String currentCity, String destCity) {
        City matchedCity = null;
        String label = "";

        SQLiteDatabase db = DatabaseHelper.getDatabase();
        CityDao dao = new CityDao(db);

        if (destCity != null && !destCity.endsWith("") && destCity.length() > 1) {
            List<City> cities = dao.getCitiesByPrefix(destCity.substring(0, 2));
            for (City city : cities) {
                if (destCity.startsWith(city.getChineseName()) && city.getChineseName().length() > label.length()) {
                    label = city.getChineseName();
                    matchedCity = city;
                }
            }
        }

        // The length check keeps substring(0, 2) from throwing on a one-character name. Example:
        // for 深圳市南山区, the candidates 深圳 and 深圳市 both prefix it, and 深圳市 wins as the longer one. On
        // equal lengths the first candidate kept stays, since the comparison is strict.
        if ("".equals(label) && currentCity != null && currentCity.length() > 1) {
            List<City> cities = dao.getCitiesByPrefix(currentCity.substring(0, 2));
            for (City city : cities) {
                if (currentCity.startsWith(city.getChineseName()) && city.getChineseName().length() > label.length()) {
                    label = city.getChineseName();
                    matchedCity = city;
                }
            }
        }

        DatabaseHelper.closeDatabase(db);
        return matchedCity;
    }
}
