// Stand-in for the app's backend server, used for local runs and tests: account, login and profile endpoints.
package stubserver;

import java.util.Map;

import stubserver.Store.Bind;
import stubserver.Store.User;

/** Registration, SMS check, login (password, saved key, platform credential), binding, passwords, profile, album. */
final class AccountHandlers {
    private AccountHandlers() {}

    static void register(StubServer s) {
        s.route("account/getCaptcha2", false, AccountHandlers::getCaptcha);
        s.route("account/checkCaptcha2", false, AccountHandlers::checkCaptcha);
        s.route("account/register", false, AccountHandlers::register);
        s.route("account/login", false, AccountHandlers::login);
        s.route("account/autoLogin", false, AccountHandlers::autoLogin);
        s.route("account/pubLogin", false, AccountHandlers::pubLogin);
        s.route("account/pubRegister", false, AccountHandlers::pubRegister);
        s.route("account/pubAccountComplete", true, AccountHandlers::pubAccountComplete);
        s.route("account/changeForgotPwd", false, AccountHandlers::changeForgotPwd);
        s.route("account/bindAccount", true, AccountHandlers::bindAccount);
        s.route("account/cancelAccountBind", true, AccountHandlers::cancelBind);
        s.route("account/getBindDetailList", true, AccountHandlers::bindList);
        s.route("account/avatarUpload", true, AccountHandlers::avatarUpload);
        s.route("account/onlyReceiveOppositeSexEms", true, r -> {
            r.user().onlyOpposite = r.b("onlyReceiveOppositeSexEms");
            return null;
        });
        s.route("personal/pwdChg", true, AccountHandlers::changePassword);
        s.route("personal/savePsnInfo", true, AccountHandlers::saveProfile);
        s.route("user/photoUploadV21", true, AccountHandlers::photoUpload);
        s.route("user/deletePhotoV21", true, AccountHandlers::photoDelete);
        s.route("user/getPrivatePhotos", true, AccountHandlers::privatePhotos);
        s.route("user/setPhotoPermission", true, r -> {
            r.user().photoPermission = permission(r.need("photoPermission"));
            return null;
        });
    }

    private static String mobile(Req r) {
        String m = Store.normMobile(r.need("mobile"));
        if (!m.matches("\\d{5,15}")) throw Req.fail("手机号格式不正确");
        return m;
    }

    /** Login-type reply: the member flat at the top level plus the login key; binds the session. */
    static Map<String, Object> loggedIn(Req r, User u) {
        r.session().userId = u.id;
        u.lastActive = System.currentTimeMillis();
        Map<String, Object> m = r.st.member(u, u);
        m.put("k", u.k);
        return m;
    }

    /** True when this session verified the mobile for that captcha type, or the right SMS code is sent along. */
    private static boolean verified(Req r, int type, String mobile) {
        if (r.session != null && mobile.equals(r.session.verified.get(type))) return true;
        Store.Sms sms = r.st.sms.get(mobile);
        String captcha = r.s("captcha");
        return sms != null && captcha != null && captcha.trim().equals(sms.code());
    }

    private static Map<String, Object> getCaptcha(Req r) {
        String mobile = mobile(r);
        int type = r.i("type", 0);
        User owner = r.st.byMobile(mobile);
        switch (type) {
            case 0 -> { if (owner != null) throw Req.fail("该手机号已注册"); }
            case 2 -> { if (owner == null) throw Req.fail("该手机号未注册"); }
            case 3 -> {
                User me = r.user();
                if (owner != null && owner != me) throw Req.fail("该手机号已被其他账号绑定");
            }
            case 1 -> { }
            default -> throw Req.fail("验证码类型错误");
        }
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        Store.Sms sms = new Store.Sms(code, Store.token(8), System.currentTimeMillis());
        r.st.sms.put(mobile, sms);
        System.out.println("SMS to " + mobile + ": code " + code);
        return Json.obj("mobile", mobile, "sign", sms.sign());
    }

    private static Map<String, Object> checkCaptcha(Req r) {
        String mobile = mobile(r);
        int type = r.i("type", 0);
        Store.Sms sms = r.st.sms.get(mobile);
        if (sms == null) throw new Req.ApiError(21, "验证码尚未发送，请稍后再试");
        String captcha = r.s("captcha");
        if (captcha == null || captcha.isBlank()) {
            // the app's retry after a checked code carries none: only a mobile this session verified passes
            if (r.session == null || !r.session.verified.containsValue(mobile)) throw Req.fail("请输入验证码");
        } else if (!captcha.trim().equals(sms.code())) throw Req.fail("验证码错误");
        Req.Session session = r.session();
        session.verified.put(type, mobile);
        User owner = r.st.byMobile(mobile);
        if (type == 1) {
            // mobile bind after a platform sign-in: link the pending credential to the mobile's account
            if (owner != null && session.pendingCred != null && r.st.byBind(session.pendingCred.type, session.pendingCred.openId) == null) {
                owner.binds.put(session.pendingCred.type, session.pendingCred);
            }
            return Json.obj("mobile", mobile, "pubAccountHasAuthed", owner != null ? "1" : "0");
        }
        if (type == 3) {
            User u = r.user();
            if (owner != null && owner != u) throw Req.fail("该手机号已被其他账号绑定");
            u.mobile = mobile;
        }
        return Json.obj("mobile", mobile);
    }

    private static void applyProfile(Req r, User u) {
        if (r.s("nickName") != null) u.nickName = r.need("nickName");
        if (r.s("sex") != null && !r.s("sex").isBlank()) u.sex = r.sex("sex");
        if (r.s("sign") != null) u.sign = r.s("sign").trim();
        Integer height = r.optInt("height");
        if (height != null) u.height = height > 0 ? height : null;
        Integer city = r.optInt("cityId");
        if (city != null) u.cityId = city > 0 ? city : null;
        String birth = r.s("birth");
        if (birth != null && !birth.isBlank()) u.birth = Store.checkDate(birth, "生日");
        if (r.s("invatationCode") != null) u.invitationCode = r.s("invatationCode").trim();
        if (r.s("channel") != null) u.channel = r.s("channel");
        r.st.saveAvatar(u, r.files.get("image"));
    }

    private static Map<String, Object> register(Req r) {
        String mobile = mobile(r);
        if (r.st.byMobile(mobile) != null) throw Req.fail("该手机号已注册");
        if (!verified(r, 0, mobile)) throw Req.fail("请先验证手机号");
        String password = r.need("password");
        r.need("nickName");
        User u = r.st.newUser();
        u.mobile = mobile;
        u.password = password;
        applyProfile(r, u);
        return loggedIn(r, u);
    }

    private static Map<String, Object> login(Req r) {
        User u = r.st.byMobile(r.need("mobile"));
        String password = r.s("password", "").trim();
        if (u == null || u.password == null || !u.password.equals(password)) throw Req.fail("手机号或密码错误");
        return loggedIn(r, u);
    }

    private static Map<String, Object> autoLogin(Req r) {
        String k = r.s("k"), id = r.s("u");
        User u = id != null && id.trim().matches("\\d{1,9}") ? r.st.users.get(Integer.parseInt(id.trim())) : null;
        if (u == null || k == null || !k.equals(u.k)) throw new Req.ApiError(10, "自动登录失败，请重新登录");
        return loggedIn(r, u);
    }

    private static Bind credential(Req r) {
        Bind b = new Bind();
        b.type = r.i("type", 0);
        if (b.type < 1 || b.type > 3) throw Req.fail("账号类型错误");
        b.openId = r.need("openId");
        b.token = r.s("accessToken", "");
        b.expiresIn = r.l("expiresIn", 0);
        return b;
    }

    private static Map<String, Object> pubLogin(Req r) {
        Bind cred = credential(r);
        User u = r.st.byBind(cred.type, cred.openId);
        if (u == null) {
            r.session().pendingCred = cred; // not bound yet: the client goes on to bind a mobile / register
            return null;
        }
        u.binds.put(cred.type, cred);
        return loggedIn(r, u);
    }

    private static Map<String, Object> pubRegister(Req r) {
        Bind cred = r.session == null ? null : r.session.pendingCred;
        if (cred == null) throw Req.fail("请先使用第三方账号登录");
        User u = r.st.byBind(cred.type, cred.openId);
        if (u == null) {
            String mobile = r.s("mobile") == null || r.s("mobile").isBlank() ? null : mobile(r);
            if (mobile != null && !verified(r, 1, mobile)) throw Req.fail("请先验证手机号");
            u = mobile == null ? null : r.st.byMobile(mobile);
            if (u == null) {
                u = r.st.newUser();
                u.mobile = mobile;
                applyProfile(r, u);
                if (u.nickName.isEmpty()) u.nickName = "用户" + u.userNumber;
            }
            u.binds.put(cred.type, cred);
        }
        r.session.pendingCred = null;
        return loggedIn(r, u);
    }

    private static Map<String, Object> pubAccountComplete(Req r) {
        User u = r.user();
        r.need("nickName");
        applyProfile(r, u);
        r.st.profileChanged(u);
        return r.st.member(u, u);
    }

    private static Map<String, Object> changeForgotPwd(Req r) {
        String mobile = mobile(r);
        User u = r.st.byMobile(mobile);
        if (u == null) throw Req.fail("该手机号未注册");
        if (!verified(r, 2, mobile)) throw Req.fail("验证码错误");
        u.password = r.need("password");
        return null;
    }

    private static Map<String, Object> changePassword(Req r) {
        User u = r.user();
        if (u.password != null && !u.password.equals(r.s("oldPwd", "").trim())) throw Req.fail("原密码错误");
        u.password = r.need("newPwd");
        return null;
    }

    private static Map<String, Object> bindAccount(Req r) {
        User u = r.user();
        Bind cred = credential(r);
        User other = r.st.byBind(cred.type, cred.openId);
        if (other != null && other != u) throw Req.fail("该账号已绑定其他用户");
        u.binds.put(cred.type, cred);
        return null;
    }

    private static Map<String, Object> cancelBind(Req r) {
        User u = r.user();
        int type = r.i("type", 0);
        if (!u.binds.containsKey(type)) throw Req.fail("未绑定该账号");
        if (u.binds.size() == 1 && (u.mobile == null || u.password == null)) throw Req.fail("这是您唯一的登录方式，不能解绑");
        u.binds.remove(type);
        return null;
    }

    private static Map<String, Object> bindList(Req r) {
        return Json.obj("rows", r.user().binds.values().stream().map(b -> Json.obj("type", b.type, "openId", b.openId,
                "accessToken", b.token, "expiresIn", b.expiresIn, "updateTime", Store.fmt(b.updated))).toList());
    }

    private static Map<String, Object> avatarUpload(Req r) {
        User u = r.user();
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) throw Req.fail("请选择头像");
        r.st.saveAvatar(u, image);
        r.st.profileChanged(u);
        return Json.obj("avatar", u.avatar);
    }

    private static Map<String, Object> saveProfile(Req r) {
        User u = r.user();
        Integer id = r.optInt("userId");
        if (id != null && id != u.id) throw Req.fail("只能修改自己的资料");
        r.need("nickName");
        applyProfile(r, u);
        if (u.sign.isBlank()) u.sign = "";
        r.st.profileChanged(u);
        return r.st.member(u, u);
    }

    private static String permission(String p) {
        p = p.trim();
        if (!p.matches("[A-Za-z]{1,20}")) throw Req.fail("相册权限错误");
        return p;
    }

    private static Map<String, Object> photoUpload(Req r) {
        User u = r.user();
        byte[] image = r.files.get("image");
        if (image == null || image.length == 0) throw Req.fail("请选择照片");
        String name = r.st.newPhotoName(u);
        if (r.b("isPublic")) {
            int pos = r.i("position", 0);
            if (pos < 1 || pos > 5) {
                pos = 0;
                for (int i = 1; i <= 5 && pos == 0; i++) if (u.slots[i].isEmpty()) pos = i;
                if (pos == 0) throw Req.fail("公开相册已满");
            }
            if (!u.slots[pos].isEmpty()) r.st.files.remove("photo/" + u.slots[pos]);
            u.slots[pos] = name;
        } else {
            if (u.privatePhotos.size() >= 9) throw Req.fail("私密相册最多9张照片");
            u.privatePhotos.add(name);
        }
        r.st.files.put("photo/" + name, image);
        return Json.obj("userPhoto", name);
    }

    /** Deletes a photo by name (URL prefix and "_s" stripped). */
    private static Map<String, Object> photoDelete(Req r) {
        User u = r.user();
        String name = r.need("fileName");
        int cut = name.lastIndexOf("/photo/");
        if (cut >= 0) name = name.substring(cut + 7);
        if (name.endsWith("_s")) name = name.substring(0, name.length() - 2);
        boolean found = u.privatePhotos.remove(name);
        for (int i = 1; i <= 5; i++) {
            if (u.slots[i].equals(name)) {
                u.slots[i] = "";
                found = true;
            }
        }
        if (!found) throw Req.fail("照片不存在");
        r.st.files.remove("photo/" + name);
        return null;
    }

    private static Map<String, Object> privatePhotos(Req r) {
        User viewer = r.user();
        User u = r.st.need(r.i("userId", viewer.id));
        if (!Store.canSeePrivate(viewer, u)) {
            throw Req.fail("private".equals(u.photoPermission) ? "对方的私密相册不公开" : "对方的私密相册仅好友可见");
        }
        Map<String, Object> m = r.st.member(u, viewer);
        m.put("userPhotos", u.privatePhotos);
        return m;
    }
}
