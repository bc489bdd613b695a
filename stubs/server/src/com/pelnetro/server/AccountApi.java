// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the app's backend: accounts (login by password or SMS code, register, password
 * reset by SMS or mail code, auto-login, logout, third-party bind, new-device check), the user's
 * profile fields, check-in, and receiver addresses. Data: users.json (id, phone, password, and the
 * profile fields of my-base-info; "deviceCheck": true makes a device outside "devices" answer
 * userBandDevice 0). Sent codes live in the table "sms_codes" ({target, purpose, code}); a test
 * reads them with {@link #lastCode(String, String)}. Addresses: table "user_addresses".
 */
public class AccountApi implements Api {

    private static final String SSO = "/tongplatform/base/user-sso/v1";
    private static final String UI = "/tongplatform/base/user-info/v1";
    private static final String TPE = "/tongplatform/common/third-party-extranet/v1";
    private static final String MALL = "/tongplatform/business/mall/v2/task";
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Wrong device codes allowed before the new-device check gives up. */
    private static final int DEVICE_CODE_TRIES = 3;

    @Override
    public void routes(Routes r) {
        r.post(SSO + "/user/pwd-login", this::pwdLogin);
        r.post(TPE + "/sms/common-vertify-code", c -> sendCode(c, "common", false));
        r.post(SSO + "/user/phone-vertify-code-login", this::codeLogin);
        r.post(UI + "/user/get-register-vertify-code", this::sendRegisterCode);
        r.post(SSO + "/user/register-and-login", this::register);
        r.post(TPE + "/sms/forget-pwd-vertify-code", c -> sendCode(c, "forget", true));
        r.post(TPE + "/sms/common-code-veritfy", this::checkCommonCode);
        r.put(UI + "/user/reset-pwd", this::resetPwd);
        r.post(SSO + "/user/send-mail-code", this::sendMailCode);
        r.post(SSO + "/user/reset-pwd-mail", this::resetPwdMail);
        r.post(SSO + "/user/auto-login", this::autoLogin);
        r.post(SSO + "/user/logout", this::logout);
        r.post(SSO + "/user/third-login", this::thirdLogin);
        r.post(SSO + "/user/get-bind-phone-vertify-code", c -> sendCode(c, "bind", false));
        r.post(SSO + "/user/third-bind-phone", this::thirdBindPhone);

        r.get(SSO + "/user-use-device/list-vertify", this::deviceVerifyWays);
        r.get(SSO + "/user-use-device/send-vertify-code", this::sendDeviceCode);
        r.get(SSO + "/user-use-device/vertify-code/{code}", this::verifyDeviceCode);
        r.get(SSO + "/user-use-device/list", this::deviceList);
        r.delete(SSO + "/user-use-device/{uuid}", this::deleteDevice);

        r.get(UI + "/user/my-base-info", c -> baseInfo(c, c.requireUser()));
        r.put(UI + "/user/change-nickname", c -> changeField(c, "nickname"));
        r.put(UI + "/user/change-gender", c -> changeField(c, "gender"));
        r.put(UI + "/user/change-email", c -> changeField(c, "email"));
        r.put(UI + "/user/change-telephone", c -> changeField(c, "telephone"));
        r.put(UI + "/user/change-company", c -> changeField(c, "company"));
        r.put(UI + "/user/change-position", c -> changeField(c, "position"));
        r.put(UI + "/user/change-zip-code", c -> changeField(c, "zipCode"));
        r.put(UI + "/user/change-photo", this::changePhoto);
        r.put(UI + "/user/update-political-appearance", c -> changeField(c, "politicalAppearance"));
        r.put(UI + "/user/update-nation", c -> changeField(c, "nation"));
        r.put(UI + "/user/update-personal-birthday", c -> changeField(c, "personalBirthday"));
        r.put(UI + "/user/update-party-member-birthday", c -> changeField(c, "partyMemberBirthday"));
        r.put(UI + "/user/update-address-detail", c -> changeField(c, "address"));
        r.put(UI + "/user/change-province-and-city", this::changeArea);

        r.get("/tongplatform/common/generalconfig/v1/person-info-config/{positionId}", this::personInfoConfig);
        r.post(MALL + "/is-sign-in", this::signInStatus);
        r.post(MALL + "/sign-in", this::signIn);

        r.get(UI + "/user-address", this::addressList);
        r.post(UI + "/user-address/receiver", this::addAddress);
        r.get(UI + "/user-address/search-default", this::defaultAddress);
        r.get(UI + "/user-address/{id}", c -> ownAddress(c, c.path("id")));
        r.put(UI + "/user-address/{id}", this::updateAddress);
        r.delete(UI + "/user-address/{id}", this::deleteAddress);
        r.put(UI + "/user-address/{id}/set-default", this::setDefaultAddress);
    }

    /** The last code sent for this purpose (common, register, forget, bind, mail, device) to a phone or mail address; null if none. */
    public static String lastCode(String target, String purpose) {
        JsonObject row = findCode(StandInServer.get().store(), target, purpose);
        return row == null ? null : Store.text(row, "code");
    }

    // ---------------------------------------------------------------- login

    private Object pwdLogin(Call c) throws Reply {
        String name = c.param("phone", c.param("account"));
        String pwd = c.param("pwd");
        if (isEmpty(name) || isEmpty(pwd)) {
            throw Reply.fail("账号和密码不能为空");
        }
        JsonObject user = findAccount(c.store(), name);
        if (user == null || !passwordMatches(user, pwd)) {
            throw Reply.fail("账号或密码错误");
        }
        checkIdentity(c, user);
        return loginResult(c, user, c.sessions().issue(user));
    }

    /** SMS login; an unknown phone gets an account (the login page says so). */
    private Object codeLogin(Call c) throws Reply {
        String phone = c.param("phone");
        useCode(c, phone, "common", c.param("vertifyCode"));
        JsonObject user = c.store().find("users", "phone", phone);
        if (user == null) {
            user = newUser(c, phone, null, c.param("identityType", "1"));
        } else {
            checkIdentity(c, user);
        }
        return loginResult(c, user, c.sessions().issue(user));
    }

    private Object sendRegisterCode(Call c) throws Reply {
        if (c.store().find("users", "phone", c.param("phone")) != null) {
            throw Reply.fail("该手机号已注册，请直接登录");
        }
        return sendCode(c, "register", false);
    }

    private Object register(Call c) throws Reply {
        String phone = c.param("phone");
        String pwd = c.param("pwd");
        if (isEmpty(pwd)) {
            throw Reply.fail("密码不能为空");
        }
        if (c.store().find("users", "phone", phone) != null) {
            throw Reply.fail("该手机号已注册，请直接登录");
        }
        useCode(c, phone, "register", c.param("vertifyCode"));
        JsonObject user = newUser(c, phone, pwd, c.param("identityType", "1"));
        if (!isEmpty(c.param("username"))) {
            user.addProperty("userName", c.param("username"));
        }
        return loginResult(c, user, c.sessions().issue(user));
    }

    private Object checkCommonCode(Call c) throws Reply {
        useCode(c, c.param("phone"), "common", c.param("vertifyCode"));
        return true;
    }

    private Object resetPwd(Call c) throws Reply {
        String phone = c.param("phone");
        JsonObject user = c.store().find("users", "phone", phone);
        if (user == null) {
            throw Reply.fail("该手机号未注册");
        }
        String pwd = c.param("newPwd");
        if (isEmpty(pwd)) {
            throw Reply.fail("新密码不能为空");
        }
        useCode(c, phone, "forget", c.param("vertifyCode"));
        user.addProperty("password", pwd);
        return true;
    }

    private Object sendMailCode(Call c) throws Reply {
        String email = c.param("email");
        if (isEmpty(email) || !email.contains("@")) {
            throw Reply.fail("邮箱地址格式不正确");
        }
        if (c.store().find("users", "email", email) == null) {
            throw Reply.fail("该邮箱未绑定账号");
        }
        putCode(c.store(), email, "mail");
        return true;
    }

    private Object resetPwdMail(Call c) throws Reply {
        String email = c.param("email");
        JsonObject user = c.store().find("users", "email", email);
        if (user == null) {
            throw Reply.fail("该邮箱未绑定账号");
        }
        String pwd = c.param("password");
        if (isEmpty(pwd)) {
            throw Reply.fail("新密码不能为空");
        }
        useCode(c, email, "mail", c.param("code"));
        user.addProperty("password", pwd);
        return true;
    }

    /** Refreshes the session of the token sent; an unknown token is answered status 2. */
    private Object autoLogin(Call c) throws Reply {
        JsonObject user = c.requireUser();
        return loginResult(c, user, c.token());
    }

    private Object logout(Call c) {
        c.sessions().invalidate(c.token());
        return true;
    }

    /** A third-party account bound earlier (by third-bind-phone) logs in; otherwise its thirdUnid is handed back for binding. */
    private Object thirdLogin(Call c) throws Reply {
        String uid = c.param("uid");
        if (isEmpty(uid)) {
            throw Reply.fail("第三方账号信息为空");
        }
        String thirdUnid = c.param("thirdLoginType", "1") + ":" + uid;
        JsonObject result = new JsonObject();
        JsonObject user = findByThirdUnid(c.store(), thirdUnid);
        result.addProperty("bindUser", user != null);
        if (user != null) {
            result.add("dto", (JsonElement) loginResult(c, user, c.sessions().issue(user)));
        } else {
            result.addProperty("thirdUnid", thirdUnid);
        }
        return result;
    }

    private Object thirdBindPhone(Call c) throws Reply {
        String phone = c.param("phone");
        String thirdUnid = c.param("thirdUnid");
        if (isEmpty(thirdUnid)) {
            throw Reply.fail("第三方账号信息为空");
        }
        useCode(c, phone, "bind", c.param("vertifyCode"));
        JsonObject user = c.store().find("users", "phone", phone);
        if (user == null) {
            user = newUser(c, phone, null, "1");
        }
        JsonArray bound = array(user, "thirdUnids");
        if (!contains(bound, thirdUnid)) {
            bound.add(thirdUnid);
        }
        JsonObject result = new JsonObject();
        result.addProperty("bindUser", true);
        result.add("dto", (JsonElement) loginResult(c, user, c.sessions().issue(user)));
        return result;
    }

    // ---------------------------------------------------------------- new device

    private Object deviceVerifyWays(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject dto = new JsonObject();
        dto.addProperty("phoneBandFlag", !isEmpty(Store.text(user, "phone")));
        // No face recognition service stands in here.
        dto.addProperty("faceBandFlag", false);
        dto.addProperty("phoneCheckNum", DEVICE_CODE_TRIES);
        return dto;
    }

    private Object sendDeviceCode(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String phone = Store.text(user, "phone");
        if (isEmpty(phone)) {
            throw Reply.fail("账号未绑定手机号");
        }
        putCode(c.store(), phone, "device");
        user.addProperty("deviceCodeTries", DEVICE_CODE_TRIES);
        return true;
    }

    /** A right code makes the sending device known; wrong ones count down to 2040112, which ends the session. */
    private Object verifyDeviceCode(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String phone = Store.text(user, "phone");
        JsonObject sent = findCode(c.store(), phone, "device");
        if (sent == null) {
            throw Reply.fail("2040117", "校验验证码失败");
        }
        if (!Store.text(sent, "code").equals(c.path("code"))) {
            int left = (user.has("deviceCodeTries") ? user.get("deviceCodeTries").getAsInt() : DEVICE_CODE_TRIES) - 1;
            user.addProperty("deviceCodeTries", left);
            if (left <= 0) {
                c.store().remove("sms_codes", "key", Store.text(sent, "key"));
                c.sessions().invalidate(c.token());
                throw Reply.fail("2040112", "您已达到错误上限，请重新登录");
            }
            throw Reply.fail("2040111", "验证码错误！您的剩余尝试次数为" + left + "次");
        }
        c.store().remove("sms_codes", "key", Store.text(sent, "key"));
        String deviceId = deviceId(c);
        JsonArray devices = array(user, "devices");
        if (deviceId != null && !contains(devices, deviceId)) {
            devices.add(deviceId);
        }
        return true;
    }

    private Object deviceList(Call c) throws Reply {
        JsonObject user = c.requireUser();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(user, "devices")) {
            JsonObject d = new JsonObject();
            d.addProperty("uuid", e.getAsString());
            d.addProperty("current", e.getAsString().equals(deviceId(c)));
            list.add(d);
        }
        return list;
    }

    private Object deleteDevice(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonArray devices = array(user, "devices");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAsString().equals(c.path("uuid"))) {
                devices.remove(i);
                return true;
            }
        }
        throw Reply.fail("设备不存在");
    }

    // ---------------------------------------------------------------- profile

    /** UserBaseDTO / UserInfoDTO of a user. */
    private Object baseInfo(Call c, JsonObject user) {
        JsonObject dto = new JsonObject();
        dto.addProperty("id", Store.text(user, "id"));
        dto.addProperty("name", Store.text(user, "userName"));
        dto.addProperty("nickname", nickname(user));
        dto.addProperty("phone", Store.text(user, "phone"));
        dto.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        for (String f : new String[]{"photoId", "photoUrl", "telephone", "email", "introduction", "province", "city",
                "country", "residentCountyCode", "address", "zipCode", "company", "position", "nation", "politicalAppearance"}) {
            dto.addProperty(f, Store.text(user, f));
        }
        for (String f : new String[]{"personalBirthday", "partyMemberBirthday"}) {
            dto.addProperty(f, user.has(f) ? user.get(f).getAsLong() : -1L);
        }
        return dto;
    }

    /** EditFieldValueParams{value}: the value is checked per field and kept for my-base-info. */
    private Object changeField(Call c, String field) throws Reply {
        JsonObject user = c.requireUser();
        String value = c.param("value");
        switch (field) {
            case "nickname":
                if (isEmpty(value) || value.length() > 15) {
                    throw Reply.fail("昵称为1-15个字");
                }
                break;
            case "gender":
                if (!"1".equals(value) && !"2".equals(value)) {
                    throw Reply.fail("性别不正确");
                }
                user.addProperty(field, Integer.parseInt(value));
                return true;
            case "email":
                if (isEmpty(value) || !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw Reply.fail("邮箱格式不正确");
                }
                break;
            case "zipCode":
                if (isEmpty(value) || !value.matches("\\d{6}")) {
                    throw Reply.fail("邮政编码格式不正确");
                }
                break;
            case "personalBirthday":
            case "partyMemberBirthday":
                try {
                    user.addProperty(field, Long.parseLong(value));
                } catch (NumberFormatException e) {
                    throw Reply.fail("日期不正确");
                }
                return true;
            default:
                if (isEmpty(value)) {
                    throw Reply.fail("内容不能为空");
                }
        }
        user.addProperty(field, value);
        return true;
    }

    /** The value is the fileId of an uploaded picture. */
    private Object changePhoto(Call c) throws Reply {
        JsonObject user = c.requireUser();
        Store.Blob blob = c.store().blob(c.param("value"));
        if (blob == null) {
            throw Reply.fail("头像图片不存在");
        }
        user.addProperty("photoId", blob.id);
        user.addProperty("photoUrl", c.baseUrl() + FileApi.DOWNLOAD + "/" + blob.id + "/" + blob.name);
        return true;
    }

    private Object changeArea(Call c) throws Reply {
        JsonObject user = c.requireUser();
        if (isEmpty(c.param("province")) || isEmpty(c.param("city"))) {
            throw Reply.fail("请选择所在地区");
        }
        for (String f : new String[]{"province", "city", "country", "residentCountyCode"}) {
            user.addProperty(f, c.param(f));
        }
        return true;
    }

    // ---------------------------------------------------------------- check-in

    private Object personInfoConfig(Call c) {
        JsonObject dto = new JsonObject();
        dto.addProperty("positionId", c.path("positionId"));
        dto.addProperty("signInSwitch", true);
        return dto;
    }

    private Object signInStatus(Call c) throws Reply {
        JsonObject user = c.requireUser();
        LocalDate today = LocalDate.now(ZONE);
        boolean signed = contains(array(user, "signInDates"), today.toString());
        int streak = streak(user, today);
        JsonObject dto = new JsonObject();
        dto.addProperty("signIn", signed);
        dto.addProperty("todayIntegral", signed ? 0 : integral(streak + 1));
        dto.addProperty("nextDayIntegral", integral((signed ? streak : streak + 1) + 1));
        return dto;
    }

    /** Once a day; the reward grows with the streak of consecutive days (5, 6, ... 11 points). */
    private Object signIn(Call c) throws Reply {
        JsonObject user = c.requireUser();
        LocalDate today = LocalDate.now(ZONE);
        JsonArray dates = array(user, "signInDates");
        if (contains(dates, today.toString())) {
            throw Reply.fail("今天已经签到过了");
        }
        int streak = streak(user, today) + 1;
        dates.add(today.toString());
        int add = integral(streak);
        user.addProperty("integral", (user.has("integral") ? user.get("integral").getAsInt() : 0) + add);
        JsonObject dto = new JsonObject();
        dto.addProperty("addIntegral", add);
        dto.addProperty("sequentCount", streak);
        dto.addProperty("nextDayIntegral", integral(streak + 1));
        JsonArray days = new JsonArray();
        int weekDay = (streak - 1) % 7;
        for (int i = 0; i < 7; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("name", "第" + (i + 1) + "天");
            day.addProperty("integral", "+" + integral(streak - weekDay + i));
            day.addProperty("checked", i <= weekDay);
            days.add(day);
        }
        dto.add("list", days);
        return dto;
    }

    private static int streak(JsonObject user, LocalDate today) {
        JsonArray dates = array(user, "signInDates");
        int n = 0;
        LocalDate day = today.minusDays(1);
        while (contains(dates, day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private static int integral(int streakDay) {
        return 4 + Math.min(Math.max(streakDay, 1), 7);
    }

    // ---------------------------------------------------------------- addresses

    private Object addressList(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String type = c.param("type", "101");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : addresses(c, user)) {
            if (type.equals(Store.text(a, "type"))) {
                if ("1".equals(Store.text(a, "isDefault"))) {
                    list.add(0, a);
                } else {
                    list.add(a);
                }
            }
        }
        return list;
    }

    private Object addAddress(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject a = new JsonObject();
        a.addProperty("userId", Store.text(user, "id"));
        a.addProperty("type", c.paramInt("type", 101));
        fillAddress(c, a);
        boolean first = true;
        for (JsonObject other : addresses(c, user)) {
            first &= !Store.text(other, "type").equals(Store.text(a, "type"));
        }
        c.store().insert("user_addresses", a);
        if (first || c.paramInt("isDefault", 0) == 1) {
            makeDefault(c, user, a);
        } else {
            a.addProperty("isDefault", 0);
        }
        return true;
    }

    private Object updateAddress(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject a = ownAddress(c, c.path("id"));
        fillAddress(c, a);
        if (c.paramInt("isDefault", 0) == 1) {
            makeDefault(c, user, a);
        }
        return true;
    }

    /** Deleting the default address makes the first remaining one of its type the default. */
    private Object deleteAddress(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject a = ownAddress(c, c.path("id"));
        c.store().remove("user_addresses", "id", Store.text(a, "id"));
        if ("1".equals(Store.text(a, "isDefault"))) {
            for (JsonObject other : addresses(c, user)) {
                if (Store.text(other, "type").equals(Store.text(a, "type"))) {
                    makeDefault(c, user, other);
                    break;
                }
            }
        }
        return true;
    }

    private Object setDefaultAddress(Call c) throws Reply {
        JsonObject user = c.requireUser();
        makeDefault(c, user, ownAddress(c, c.path("id")));
        return true;
    }

    private Object defaultAddress(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String type = c.param("type", "101");
        for (JsonObject a : addresses(c, user)) {
            if (type.equals(Store.text(a, "type")) && "1".equals(Store.text(a, "isDefault"))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject ownAddress(Call c, String id) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject a = c.store().find("user_addresses", "id", id);
        if (a == null || !Store.text(user, "id").equals(Store.text(a, "userId"))) {
            throw Reply.fail("地址不存在");
        }
        return a;
    }

    private void fillAddress(Call c, JsonObject a) throws Reply {
        String[][] required = {{"userName", "请输入收货人姓名"}, {"phone", "请输入手机号码"},
                {"province", "请选择所在地区"}, {"city", "请选择所在地区"}, {"detailAddress", "请输入详细地址"}};
        for (String[] f : required) {
            if (isEmpty(c.param(f[0]))) {
                throw Reply.fail(f[1]);
            }
        }
        for (String f : new String[]{"userName", "phone", "province", "city", "county", "detailAddress", "areaCode"}) {
            a.addProperty(f, c.param(f));
        }
    }

    private void makeDefault(Call c, JsonObject user, JsonObject target) {
        for (JsonObject a : addresses(c, user)) {
            if (Store.text(a, "type").equals(Store.text(target, "type"))) {
                a.addProperty("isDefault", a == target ? 1 : 0);
            }
        }
        target.addProperty("isDefault", 1);
    }

    private List<JsonObject> addresses(Call c, JsonObject user) {
        String userId = Store.text(user, "id");
        return c.store().where("user_addresses", a -> userId.equals(Store.text(a, "userId")));
    }

    // ---------------------------------------------------------------- helpers

    /** MobileLoginResultDTO; userBandDevice 0 when the user asks for device checks and this device is not known yet. */
    private Object loginResult(Call c, JsonObject user, String token) {
        JsonObject dto = new JsonObject();
        dto.addProperty("userId", Store.text(user, "id"));
        dto.addProperty("nickname", nickname(user));
        dto.addProperty("phone", Store.text(user, "phone"));
        dto.addProperty("identityType", user.has("identityType") ? user.get("identityType").getAsInt() : 1);
        dto.addProperty("defaultPwd", user.has("password") ? 0 : 1);
        dto.addProperty("userTokenId", token);
        boolean known = !user.has("deviceCheck") || !user.get("deviceCheck").getAsBoolean()
                || contains(array(user, "devices"), deviceId(c));
        dto.addProperty("userBandDevice", known ? 1 : 0);
        return dto;
    }

    private JsonObject newUser(Call c, String phone, String pwd, String identityType) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        if (pwd != null) {
            user.addProperty("password", pwd);
        }
        user.addProperty("nickName", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        user.addProperty("identityType", Integer.parseInt(identityType));
        return c.store().insert("users", user);
    }

    /** The account entered on the login page: a phone number, an account name or a mail address. */
    private static JsonObject findAccount(Store store, String name) {
        JsonObject user = store.find("users", "phone", name);
        if (user == null) {
            user = store.find("users", "account", name);
        }
        if (user == null) {
            user = store.find("users", "email", name);
        }
        return user;
    }

    private static JsonObject findByThirdUnid(Store store, String thirdUnid) {
        for (JsonObject user : store.list("users")) {
            if (contains(array(user, "thirdUnids"), thirdUnid)) {
                return user;
            }
        }
        return null;
    }

    /** The personal tab ("1") and the legal-person tab ("2") only log in accounts of their kind. */
    private static void checkIdentity(Call c, JsonObject user) throws Reply {
        String asked = c.param("identityType");
        String own = user.has("identityType") ? Store.text(user, "identityType") : "1";
        if (asked != null && !asked.equals(own)) {
            throw Reply.fail("2".equals(asked) ? "该账号不是法人账号" : "该账号不是个人账号");
        }
    }

    /** The app sends the password through getPwdSecret (md5 by default); seeds keep it plain. */
    private static boolean passwordMatches(JsonObject user, String sent) {
        String stored = Store.text(user, "password");
        return stored != null && (stored.equals(sent) || md5(stored).equalsIgnoreCase(sent));
    }

    private Object sendCode(Call c, String purpose, boolean mustExist) throws Reply {
        String phone = c.param("phone");
        if (isEmpty(phone) || !phone.matches("1\\d{10}")) {
            throw Reply.fail("手机号码格式不正确");
        }
        if (mustExist && c.store().find("users", "phone", phone) == null) {
            throw Reply.fail("该手机号未注册");
        }
        putCode(c.store(), phone, purpose);
        return true;
    }

    private static void putCode(Store store, String target, String purpose) {
        String key = purpose + ":" + target;
        store.remove("sms_codes", "key", key);
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("target", target);
        row.addProperty("purpose", purpose);
        row.addProperty("code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
        store.insert("sms_codes", row);
    }

    private static JsonObject findCode(Store store, String target, String purpose) {
        return store.find("sms_codes", "key", purpose + ":" + target);
    }

    /** A code is good once. */
    private static void useCode(Call c, String target, String purpose, String code) throws Reply {
        if (isEmpty(code)) {
            throw Reply.fail("验证码不能为空");
        }
        JsonObject sent = findCode(c.store(), target, purpose);
        if (sent == null || !code.equals(Store.text(sent, "code"))) {
            throw Reply.fail("验证码错误或已失效");
        }
        c.store().remove("sms_codes", "key", Store.text(sent, "key"));
    }

    private static String deviceId(Call c) {
        JsonElement client = c.baseParams().get("clientParams");
        if (client == null || !client.isJsonObject()) {
            return null;
        }
        return Store.text(client.getAsJsonObject(), "deviceId");
    }

    private static String nickname(JsonObject user) {
        String n = Store.text(user, "nickname");
        return n != null ? n : Store.text(user, "nickName");
    }

    private static JsonArray array(JsonObject row, String field) {
        JsonElement e = row.get(field);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            row.add(field, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (!e.isJsonNull() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
