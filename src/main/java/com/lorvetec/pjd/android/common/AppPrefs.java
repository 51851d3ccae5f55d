/*
 * Gives typed static access to the app's settings in the shared-preferences file store_key_pjd,
 * opened once in multi-process mode when the class loads. Plain getters and setters read keys
 * directly and write with commit(), which saves synchronously before returning. Other settings are
 * handed out as IntPref, LongPref or BooleanPref objects from a PrefRegistry built on the same
 * file. Index ad images are kept as one JSON array string, written by saveIndexAdImages and read
 * back by getIndexAdImages with the same field mapping.
 */
package com.lorvetec.pjd.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.model.LinkItem;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.prefs.BooleanPref;
import com.lorvetec.pjd.prefs.IntPref;
import com.lorvetec.pjd.prefs.LongPref;
import com.lorvetec.pjd.prefs.PrefRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class AppPrefs {
    private final static SharedPreferences prefs;
    private final static PrefRegistry registry;

    static {
        prefs = AppManager.getApp().getSharedPreferences("store_key_pjd", Context.MODE_MULTI_PROCESS);
        registry = new PrefRegistry(prefs);
    }

    /**
     * 获取Integer选项.
     *
     * @param key 选项名称
     * @return
     */
    public static int getInt(String key) {
        // A missing key reads as 0, so an unset value cannot be told apart from a stored zero.
        return prefs.getInt(key, 0);
    }


    static SharedPreferences getPrefs(Class<?> clazz) {
        // Each class gets its own file named from its simple name, e.g. Foo gives
        // store_key_pjd_Foo, so two classes with the same simple name in different packages share
        // one file.
        String name = "store_key_pjd_" + clazz.getSimpleName();
        return AppManager.getApp().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 获取自动登录的Key
     *
     * @return
     */
    public static String getAutoLoginKey() {
        return prefs.getString("autologin_key", null);
    }

    /**
     * 设置欢迎页版本号.
     *
     * @param version
     */
    public static void setWelcomeVersion(int version) {
        prefs.edit().putInt("version_welcome", version).commit();
    }

    public static void setLatestRestartMillis(long timeMillseconds) {
        prefs.edit().putLong("latest_restart_millseconds", timeMillseconds).commit();
    }

    public static void setInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * Elements are cast to LinkItem, so any other element type throws ClassCastException, which
     * the JSONException handler does not catch.
     */
    public static void saveIndexAdImages(List images) {
        JSONStringer stringer = new JSONStringer();
        try {
            stringer.array();

            for (Iterator i = images.iterator(); i.hasNext(); ) {
                LinkItem dto = (LinkItem) i.next();

                stringer.object();
                // The item's URL is saved as imageUrl and its label as linkUrl; getIndexAdImages
                // maps them back the same way, so both must change together.
                stringer.key("imageUrl").value(dto.getUrl());
                stringer.key("linkUrl").value(dto.getLabel());
                stringer.endObject();
            }

            stringer.endArray();
            // Reached only when the whole array was built, so on a JSONException the previously
            // stored string stays untouched. A one-item list gives
            // [{"imageUrl":"a.jpg","linkUrl":"x"}].
            prefs.edit().putString("index_ad_images", stringer.toString()).commit();
        }
        catch (JSONException e) {
            AppLog.error(e);
        }
    }

    /**
     * 获取自动登录的用户ID
     *
     * @return
     */
    public static String getAutoLoginUid() {
        return prefs.getString("autologin_uid", null);
    }

    /**
     * 设置自动登录的Key
     *
     * @param value
     */
    public static void setAutoLoginKey(String value) {
        prefs.edit().putString("autologin_key", value).commit();
    }

    /**
     * 同步联系人时间
     *
     * @return
     */
    public static LongPref getContactsSyncTime() {
        return registry.getLongPref("ContactsSynchronizeTime", 0L);
    }

    /**
     * 设置自动登录的用户ID
     *
     * @param value
     */
    public static void setAutoLoginUid(String value) {
        prefs.edit().putString("autologin_uid", value).commit();
    }

    /**
     * 获取保存的应用版本号
     *
     * @return
     */
    public static IntPref getAppVersionCode() {
        return registry.getIntPref("AppVersionCode", 0);
    }

    public static void setCurrentLocation(String locationName) {
        prefs.edit().putString("current_location", locationName).commit();
    }

    public static String getCurrentLocation() {
        return prefs.getString("current_location", null);
    }

    /**
     * 热门城市同步时间
     *
     * @return
     */
    public static LongPref getHotCitySyncTime() {
        return registry.getLongPref("HotCitySynchronizeTime", 0L);
    }

    public static List<LinkItem> getIndexAdImages() {
        List<LinkItem> items = new ArrayList();

        String jsonString = prefs.getString("index_ad_images", "");
        // An unset key reads as an empty string and skips parsing.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LinkItem dto = new LinkItem();
                    dto.setUrl(JsonUtils.optStringOrNull(jsonObject, "imageUrl"));
                    dto.setLabel(JsonUtils.optStringOrNull(jsonObject, "linkUrl"));

                    items.add(dto);
                }
            }
            catch (JSONException e) {
                // Items parsed before the failing element are kept.
                AppLog.error(e);
            }
        }

        // An empty result is replaced by three built-in entries, whether there was no stored
        // value, the stored array was empty or parsing failed at the first element.
        if (items.size() == 0) {
            items.add(new LinkItem("1.jpg"));
            items.add(new LinkItem("2.jpg"));
            items.add(new LinkItem("3.jpg"));
        }

        return items;
    }

    public static long getLatestRestartMillis() {
        return prefs.getLong("latest_restart_millseconds", 0L);
    }

    public static BooleanPref getPushSetting() {
        // These switches read as on until a value is stored for them.
        return registry.getBooleanPref("push_setting_new_message", true);
    }

    public static BooleanPref getNewMsgSoundSwitch() {
        return registry.getBooleanPref("NewMsgSoundSwitch", true);
    }

    public static BooleanPref getNewMsgVibrationSwitch() {
        // The key string must stay exactly as written, or values already saved under it will no
        // longer be found.
        return registry.getBooleanPref("NewMsgVibationSwitch", true);
    }

    public static int getWelcomeVersion() {
        return prefs.getInt("version_welcome", 0);
    }
}
