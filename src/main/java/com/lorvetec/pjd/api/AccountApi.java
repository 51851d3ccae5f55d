/*
 * Builds request parameters for the account endpoints (third-party binding, login, registration,
 * captcha checks and password changes), hands them to ApiRequests, and parses account responses
 * back into Credential objects or flags. Calls that use ApiRequests.send go through the refreshing
 * path when no member sync is running. Login, registration, captcha and forgotten-password calls
 * use sendNow instead, so they are posted straight to the client with no re-login and resend on
 * failure.
 */
package com.lorvetec.pjd.api;

import com.lorvetec.pjd.bind_account.Credential;
import com.lorvetec.pjd.bind_account.Platform;
import com.lorvetec.pjd.bootstrap.FlagConverter;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.JsonUtils;
import com.lorvetec.pjd.model.MemberInfoEx;
import com.lorvetec.pjd.model.NameEntry;
import com.lorvetec.pjd.model.ProfileDetail;
import com.lorvetec.pjd.net.JsonResponse;
import com.lorvetec.pjd.net.ResponseListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountApi {
    /**
     * Shared by bindAccount and loginWithAccount, so both endpoints receive the same four fields:
     * the platform id as type, plus openId, accessToken and expiresIn taken from the credential.
     */
    private static RequestParams buildBindParams(Credential credential) {
        RequestParams params = new RequestParams();
        params.put("type", credential.getPlatform().getId());
        params.put("openId", credential.getOpenId());
        params.put("accessToken", credential.getToken());
        params.put("expiresIn", credential.getExpireTime());
        return params;
    }

    public static String getKey(JSONObject json) {
        return JsonUtils.optStringOrNull(json, "k");
    }

    /**
     * Returns an empty list, not null, when the response has no "rows" key or its value is not an
     * array. Each element must be a JSON object, otherwise getJSONObject throws JSONException to
     * the caller.
     */
    public static List parseBindList(JsonResponse response) throws JSONException {
        List list = new ArrayList();

        JSONObject json = response.getJson();
        if (json.has("rows")) {
            JSONArray items = json.optJSONArray("rows");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    list.add(parseBindAccount(items.getJSONObject(i)));
                }
            }
        }

        return list;
    }

    public static void bindAccount(Credential credential, ResponseListener callback) {
        ApiRequests.send("account/bindAccount", buildBindParams(credential), callback);
    }

    /**
     * Only the platform id is sent, as the type field.
     */
    public static void cancelBind(Platform platform, ResponseListener callback) {
        ApiRequests.send("account/cancelAccountBind", new RequestParams("type", platform.getId()),
                callback);
    }

    /**
     * Passes null params because this endpoint takes no fields.
     */
    public static void getBindList(ResponseListener callback) {
        ApiRequests.send("account/getBindDetailList", null, callback);
    }

    /**
     * nickName, sex and invatationCode are always sent. height, birth (formatted by DateUtils),
     * the image stream and cityId are added only when non-null, so omitted values are left out of
     * the request rather than sent empty.
     */
    public static void completeAccount(MemberInfoEx info, ResponseListener callback) {
        RequestParams params = new RequestParams();
        params.put("nickName", info.getNickname());
        if (info.getHeight() != null) {
            params.put("height", info.getHeight());
        }
        params.put("sex", FlagConverter.formatFlag(info.getSex()));
        if (info.getBirthday() != null) {
            params.put("birth", DateUtils.formatDate(info.getBirthday()));
        }
        if (info.getAvatarStream() != null) {
            params.put("image", info.getAvatarStream());
        }
        if (info.getCityId() != null) {
            params.put("cityId", info.getCityId());
        }
        params.put("invatationCode", info.getInvitationCode());
        ApiRequests.send("account/pubAccountComplete", params, callback);
    }

    /**
     * The NameEntry's name is sent as the mobile number and its value as the password. sendNow
     * bypasses the re-login-and-resend wrapper that send uses.
     */
    public static void login(NameEntry account, ResponseListener callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", account.getName());
        params.put("password", account.getValue());
        ApiRequests.sendNow("account/login", params, callback);
    }

    /**
     * Unlike registerAccount, this sends no password or invitation code and may include cityId.
     * sex is derived from isMale through FlagConverter.
     */
    public static void publishRegister(ProfileDetail info, ResponseListener callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", info.getMobile());
        params.put("nickName", info.getNickname());
        params.put("sex", FlagConverter.formatFlag(info.isMale()));
        params.put("channel", info.getChannel());
        if (info.getStream() != null) {
            params.put("image", info.getStream());
        }
        if (info.getCityId() != null) {
            params.put("cityId", info.getCityId());
        }
        ApiRequests.sendNow("account/pubRegister", params, callback);
    }

    /**
     * type is passed through unchanged and is sent again alongside the code in checkCaptcha.
     */
    public static void requestCaptcha(String phoneNumber, int type, ResponseListener callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", phoneNumber);
        params.put("type", type);
        ApiRequests.sendNow("account/getCaptcha2", params, callback);
    }

    public static void checkCaptcha(String phone, String captcha, int type, ResponseListener callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("type", type);
        params.put("captcha", captcha);
        ApiRequests.sendNow("account/checkCaptcha2", params, callback);
    }

    /**
     * Goes through send rather than sendNow. When no sync is in progress, a code 1 answer on the
     * first attempt triggers an automatic re-login and one resend via RefreshingRequest.
     */
    public static void changePassword(String oldPassword, String newPassword,
                                      ResponseListener callback) {
        RequestParams params = new RequestParams();
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);
        ApiRequests.send("personal/pwdChg", params, callback);
    }

    /**
     * Sends mobile, captcha and the new password together in one direct request.
     */
    public static void resetPassword(final String phone, final String captcha,
                                     final String password,
                                     ResponseListener callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("captcha", captcha);
        params.put("password", password);
        ApiRequests.sendNow("account/changeForgotPwd", params, callback);
    }

    /**
     * Missing numeric fields fall back to 0 through optLong and optInt, so an absent type is
     * looked up as platform id 0. The expire date is parsed from "updateTime".
     */
    private static Credential parseBindAccount(JSONObject json) {
        Credential credential = new Credential();
        credential.setOpenId(JsonUtils.optStringOrNull(json, "openId"));
        credential.setToken(JsonUtils.optStringOrNull(json, "accessToken"));
        credential.setExpireTime(json.optLong("expiresIn"));
        credential.setPlatform(Platform.fromId(json.optInt("type")));
        credential.setExpireDate(DateUtils.parseDate(JsonUtils.optStringOrNull(json, "updateTime")));
        return credential;
    }

    /**
     * Reuses the bind parameters, so a stored third-party credential serves as the login payload.
     * The request is posted directly with sendNow.
     */
    public static void loginWithAccount(Credential credential, ResponseListener callback) {
        ApiRequests.sendNow("account/pubLogin", buildBindParams(credential), callback);
    }

    /**
     * Like publishRegister, but this also sends the password and invatationCode and never sends
     * cityId. The image stream is added only when present.
     */
    public static void registerAccount(final ProfileDetail info, ResponseListener callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", info.getMobile());
        params.put("nickName", info.getNickname());
        params.put("password", info.getPassword());
        params.put("sex", FlagConverter.formatFlag(info.isMale()));
        params.put("channel", info.getChannel());
        params.put("invatationCode", info.getInvitationCode());
        if (info.getStream() != null) {
            params.put("image", info.getStream());
        }
        ApiRequests.sendNow("account/register", params, callback);
    }

    /**
     * True only when "pubAccountHasAuthed" reads as the string "1". optString yields an empty
     * string for a missing key, which gives false.
     */
    public static boolean isAccountAuthed(JsonResponse response) {
        JSONObject json = response.getJson();
        return "1".equals(json.optString("pubAccountHasAuthed"));
    }
}
