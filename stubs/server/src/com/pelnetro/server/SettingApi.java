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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for the app's backend: what the settings screens call - change of the bound phone (a
 * code sent to the new number), login password change/set, the 6-digit security code (the app
 * sends its MD5; wrong checks count up to {@link #SAFE_CODE_TRIES}), account cancellation
 * (password check, the "common" SMS code of AccountApi, reasons, conditions; users.json
 * "logOffBlockers" lists why an account cannot be cancelled), the about-us agreement list
 * (about_agreements.json), user feedback (user_feedbacks.json) and social favorites (table
 * "social_favorites", rows built from articles.json when listed).
 * Codes share AccountApi's table "sms_codes", so {@link AccountApi#lastCode(String, String)} reads
 * them (purpose "changePhone" for the new phone).
 */
public class SettingApi implements Api {

    private static final String SSO = "/tongplatform/base/user-sso/v1";
    private static final String UI = "/tongplatform/base/user-info/v1/user";
    private static final String FEEDBACK = "/tongplatform/common/generalconfig/v1/user-feedbacks";
    private static final String FAVORITE = "/tongplatform/business/content/v1/social-favorite";
    private static final int SAFE_CODE_TRIES = 3;
    private static final int MAX_FEEDBACK_LENGTH = 500;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void routes(Routes r) {
        r.post(UI + "/get-change-phone-account-vertify-code", this::sendChangePhoneCode);
        r.put(UI + "/change-phone-account", this::changePhone);
        r.put(UI + "/change-pwd", this::changePwd);
        r.put(UI + "/set-pwd", this::setPwd);

        r.get(UI + "/safe-passwords/has", c -> c.requireUser().has("safeCode"));
        r.put(UI + "/safe-passwords/set", this::setSafeCode);
        r.post(UI + "/safe-passwords/check", this::checkSafeCode);
        r.put(UI + "/safe-passwords/update", this::updateSafeCode);
        r.put(UI + "/safe-passwords/reset", this::resetSafeCode);

        r.post(SSO + "/user/check-pwd", this::checkPwd);
        r.get(SSO + "/log-off/reason-list", c -> c.store().list("cancel_reasons"));
        r.get(SSO + "/log-off/condition-list", c -> c.store().list("cancel_tips"));
        r.post(SSO + "/log-off/log-off-verify-pwd", this::logOff);

        r.get("/tongplatform/business/content/v2/agreements/search", this::aboutAgreements);

        r.post(FEEDBACK, this::postFeedback);
        r.get(FEEDBACK + "/{id}", this::feedbackDetail);

        r.post(FAVORITE + "/favorite", this::favorite);
        r.post(FAVORITE + "/favorite-list", this::favoriteList);
        r.post(FAVORITE + "/clear-favorite-list", this::clearFavorites);
        r.post(FAVORITE + "/multi-select-cancel", this::cancelFavorites);
    }

    /** Whether the user of this call has favorited the resource (false for a visitor). */
    public static boolean isFavorite(Call c, String resourceId) {
        JsonObject user;
        try {
            user = c.user();
        } catch (Reply stale) {
            // an expired token reads the article as a visitor
            return false;
        }
        return user != null && findFavorite(c, Store.text(user, "id"), resourceId) != null;
    }

    // ---------------------------------------------------------------- phone and password

    private Object sendChangePhoneCode(Call c) throws Reply {
        c.requireUser();
        String phone = c.param("phone");
        if (isEmpty(phone) || !phone.matches("1\\d{10}")) {
            throw Reply.fail("手机号码格式不正确");
        }
        if (c.store().find("users", "phone", phone) != null) {
            throw Reply.fail("该手机号已被其他账号绑定");
        }
        String key = "changePhone:" + phone;
        c.store().remove("sms_codes", "key", key);
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("target", phone);
        row.addProperty("purpose", "changePhone");
        row.addProperty("code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
        c.store().insert("sms_codes", row);
        return true;
    }

    private Object changePhone(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String phone = c.param("phone");
        if (c.store().find("users", "phone", phone) != null) {
            throw Reply.fail("该手机号已被其他账号绑定");
        }
        useCode(c, phone, "changePhone", c.param("vertifyCode"));
        user.addProperty("phone", phone);
        return true;
    }

    /** The old password is checked; the new one (as sent, getPwdSecret of the app) replaces it. */
    private Object changePwd(Call c) throws Reply {
        JsonObject user = c.requireUser();
        if (!passwordMatches(user, c.param("oldPwd"))) {
            throw Reply.fail("原密码错误");
        }
        String pwd = c.param("newPwd");
        if (isEmpty(pwd)) {
            throw Reply.fail("新密码不能为空");
        }
        if (passwordMatches(user, pwd)) {
            throw Reply.fail("新密码不能与原密码相同");
        }
        user.addProperty("password", pwd);
        return true;
    }

    /** Only an account without a password (signed up by SMS code) sets one here. */
    private Object setPwd(Call c) throws Reply {
        JsonObject user = c.requireUser();
        if (user.has("password")) {
            throw Reply.fail("已设置登录密码，请使用修改密码");
        }
        String pwd = c.param("value");
        if (isEmpty(pwd)) {
            throw Reply.fail("密码不能为空");
        }
        user.addProperty("password", pwd);
        return true;
    }

    // ---------------------------------------------------------------- security code

    private Object setSafeCode(Call c) throws Reply {
        JsonObject user = c.requireUser();
        if (user.has("safeCode")) {
            throw Reply.fail("已设置安全密码");
        }
        user.addProperty("safeCode", md5Param(c, "newPwd"));
        user.addProperty("safeCodeFails", 0);
        return true;
    }

    /**
     * A wrong code counts: 10002 while tries are left, 10001 once they are used up (then even the
     * right code is refused until the code is reset).
     */
    private Object checkSafeCode(Call c) throws Reply {
        JsonObject user = c.requireUser();
        checkSafeCode(user, md5Param(c, "newPwd"));
        return true;
    }

    private Object updateSafeCode(Call c) throws Reply {
        JsonObject user = c.requireUser();
        checkSafeCode(user, md5Param(c, "oldPwd"));
        user.addProperty("safeCode", md5Param(c, "newPwd"));
        return true;
    }

    /** After the SMS check of the forgot-code screen; also lifts the lock of too many wrong tries. */
    private Object resetSafeCode(Call c) throws Reply {
        JsonObject user = c.requireUser();
        user.addProperty("safeCode", md5Param(c, "newPwd"));
        user.addProperty("safeCodeFails", 0);
        return true;
    }

    private static void checkSafeCode(JsonObject user, String sent) throws Reply {
        if (!user.has("safeCode")) {
            throw Reply.fail("未设置安全密码");
        }
        int fails = user.has("safeCodeFails") ? user.get("safeCodeFails").getAsInt() : 0;
        if (fails >= SAFE_CODE_TRIES) {
            throw Reply.fail("10001", "安全密码已连续输错" + SAFE_CODE_TRIES + "次，请找回安全密码");
        }
        if (!Store.text(user, "safeCode").equalsIgnoreCase(sent)) {
            fails++;
            user.addProperty("safeCodeFails", fails);
            if (fails >= SAFE_CODE_TRIES) {
                throw Reply.fail("10001", "安全密码已连续输错" + SAFE_CODE_TRIES + "次，请找回安全密码");
            }
            throw Reply.fail("10002", "安全密码错误，还可以输入" + (SAFE_CODE_TRIES - fails) + "次");
        }
        user.addProperty("safeCodeFails", 0);
    }

    /** The app sends the MD5 of the 6 digits: anything else is refused. */
    private static String md5Param(Call c, String name) throws Reply {
        String v = c.param(name);
        if (v == null || !v.matches("[0-9a-fA-F]{32}")) {
            throw Reply.fail("安全密码格式不正确");
        }
        return v;
    }

    // ---------------------------------------------------------------- account cancellation

    private Object checkPwd(Call c) throws Reply {
        JsonObject user = c.requireUser();
        if (!user.has("password")) {
            throw Reply.fail("未设置登录密码，请先设置登录密码");
        }
        if (!passwordMatches(user, c.param("pwd"))) {
            throw Reply.fail("登录密码错误");
        }
        return true;
    }

    /**
     * LogOffResultDTO: code 1 with the reasons when users.json "logOffBlockers" holds any; code 0
     * removes the account and ends the session.
     */
    private Object logOff(Call c) throws Reply {
        JsonObject user = c.requireUser();
        if (!passwordMatches(user, c.param("pwd"))) {
            throw Reply.fail("登录密码错误");
        }
        if (isEmpty(c.param("reason"))) {
            throw Reply.fail("请选择注销原因");
        }
        useCode(c, Store.text(user, "phone"), "common", c.param("msgCode"));
        JsonObject result = new JsonObject();
        JsonElement blockers = user.get("logOffBlockers");
        if (blockers != null && blockers.isJsonArray() && blockers.getAsJsonArray().size() > 0) {
            result.addProperty("code", 1);
            result.add("reasons", blockers.deepCopy());
            result.addProperty("message", "账号暂不满足注销条件");
            return result;
        }
        c.store().remove("users", "id", Store.text(user, "id"));
        c.store().remove("social_favorites", "userId", Store.text(user, "id"));
        c.sessions().invalidate(c.token());
        result.addProperty("code", 0);
        result.add("reasons", new JsonArray());
        result.addProperty("message", "注销成功");
        return result;
    }

    // ---------------------------------------------------------------- about us

    private Object aboutAgreements(Call c) {
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject row : c.store().list("about_agreements")) {
            list.add(row);
        }
        result.add("list", list);
        return result;
    }

    // ---------------------------------------------------------------- feedback

    private Object postFeedback(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String content = c.param("content", "").trim();
        if (content.isEmpty()) {
            throw Reply.fail("反馈内容不能为空");
        }
        if (content.length() > MAX_FEEDBACK_LENGTH) {
            throw Reply.fail("反馈内容不能超过" + MAX_FEEDBACK_LENGTH + "字");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", "fb" + c.store().nextId());
        row.addProperty("userId", Store.text(user, "id"));
        row.addProperty("content", content);
        row.addProperty("createTime", now());
        c.store().insert("user_feedbacks", row);
        return Store.text(row, "id");
    }

    /** FeedbackDetailDTO of one's own feedback; deal fields stay empty until it is handled. */
    private Object feedbackDetail(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject row = c.store().find("user_feedbacks", "id", c.path("id"));
        if (row == null || !Store.text(user, "id").equals(Store.text(row, "userId"))) {
            throw Reply.fail("反馈不存在");
        }
        JsonObject dto = new JsonObject();
        for (String f : new String[]{"id", "content", "dealUserName", "dealTime", "remark"}) {
            dto.addProperty(f, Store.text(row, f) == null ? "" : Store.text(row, f));
        }
        return dto;
    }

    // ---------------------------------------------------------------- favorites

    private Object favorite(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String resourceId = c.param("resourceId");
        if (isEmpty(resourceId)) {
            throw Reply.fail("收藏对象不能为空");
        }
        String userId = Store.text(user, "id");
        if (findFavorite(c, userId, resourceId) != null) {
            throw Reply.fail("已收藏");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", "fav" + c.store().nextId());
        row.addProperty("userId", userId);
        row.addProperty("resourceId", resourceId);
        row.addProperty("resourceType", c.paramInt("resourceType", 10000003));
        row.addProperty("originId", c.param("originId", ""));
        row.addProperty("createTime", System.nanoTime());
        c.store().insert("social_favorites", row);
        return true;
    }

    /** The user's favorites of the type, newest first; an article deleted since is marked invalid. */
    private Object favoriteList(Call c) throws Reply {
        JsonObject user = c.requireUser();
        int type = c.paramInt("resourceType", 10000003);
        List<JsonObject> rows = favoritesOf(c, Store.text(user, "id"), type);
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject f : rows) {
            JsonObject item = new JsonObject();
            String resourceId = Store.text(f, "resourceId");
            item.addProperty("attentionId", resourceId);
            item.addProperty("originId", Store.text(f, "originId"));
            JsonObject article = c.store().find("articles", "id", resourceId);
            boolean invalid = article == null || (article.has("isDeleted") && article.get("isDeleted").getAsInt() == 1);
            item.addProperty("invalid", invalid);
            if (article != null) {
                for (String k : new String[]{"type", "title", "imageUrl", "linkUrl", "imageUrlArray", "listStyle", "galleryList"}) {
                    if (article.has(k)) {
                        item.add(k, article.get(k).deepCopy());
                    }
                }
            }
            result.add(item);
        }
        return result;
    }

    private Object clearFavorites(Call c) throws Reply {
        JsonObject user = c.requireUser();
        int type = c.paramInt("resourceType", 10000003);
        for (JsonObject f : favoritesOf(c, Store.text(user, "id"), type)) {
            c.store().remove("social_favorites", "id", Store.text(f, "id"));
        }
        return true;
    }

    /** resourceId holds one id or several joined with commas. */
    private Object cancelFavorites(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String ids = c.param("resourceId");
        if (isEmpty(ids)) {
            throw Reply.fail("请选择要取消的收藏");
        }
        Set<String> wanted = new HashSet<>(Arrays.asList(ids.split(",")));
        int removed = 0;
        for (String id : wanted) {
            JsonObject f = findFavorite(c, Store.text(user, "id"), id.trim());
            if (f != null) {
                c.store().remove("social_favorites", "id", Store.text(f, "id"));
                removed++;
            }
        }
        if (removed == 0) {
            throw Reply.fail("收藏不存在");
        }
        return true;
    }

    private static List<JsonObject> favoritesOf(Call c, String userId, int type) {
        return c.store().where("social_favorites", f -> userId.equals(Store.text(f, "userId"))
                && f.get("resourceType").getAsInt() == type);
    }

    private static JsonObject findFavorite(Call c, String userId, String resourceId) {
        for (JsonObject f : c.store().where("social_favorites", f -> userId.equals(Store.text(f, "userId")))) {
            if (resourceId != null && resourceId.equals(Store.text(f, "resourceId"))) {
                return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** A code is good once (same rows as AccountApi's codes). */
    private static void useCode(Call c, String target, String purpose, String code) throws Reply {
        if (isEmpty(code)) {
            throw Reply.fail("验证码不能为空");
        }
        String key = purpose + ":" + target;
        JsonObject sent = c.store().find("sms_codes", "key", key);
        if (sent == null || !code.equals(Store.text(sent, "code"))) {
            throw Reply.fail("验证码错误或已失效");
        }
        c.store().remove("sms_codes", "key", key);
    }

    /** The app sends passwords through getPwdSecret (md5 by default); seeds keep them plain. */
    private static boolean passwordMatches(JsonObject user, String sent) {
        String stored = Store.text(user, "password");
        return stored != null && sent != null && (stored.equals(sent) || md5(stored).equalsIgnoreCase(sent));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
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
