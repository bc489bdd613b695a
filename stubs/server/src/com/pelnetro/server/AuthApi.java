// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stands in for the backend's real-name authentication (user-authentication) and the Alipay parts
 * of single sign-on. State per user lives in the table "user_auths" (seed data/user_auths.json):
 * one row per {userId, type} with status 0 none, 1 in review, 2 passed, 3 refused (AuthStatusType),
 * type 1 real-name card (cardType 1 ID card, 5-9 HK/Macao/Taiwan cards), 2 face, 5 enterprise. Card photos are read by
 * {@link #recognize(Call)}. An ID card passes when the number's
 * check digit and birth date are right and no other user holds it (the public-security check this
 * server stands in for); HK/Macao/Taiwan cards and enterprises wait for a reviewer, which a test
 * plays with {@link #review(String, int, boolean, String)}. Alipay face certifications ("alipay_certs")
 * are only ever passed by Alipay itself, which does not run here, so their result stays "not passed";
 * Alipay login codes ("alipay_grants") likewise come only from Alipay.
 */
public class AuthApi implements Api {

    private static final String UA = "/tongplatform/base/user-authentication/v1";
    private static final String ENTER = UA + "/auth/app/enterAuth";
    private static final String TPE = "/tongplatform/common/third-party-extranet/v1/third-party-auth/alipay";
    private static final String SSO2 = "/tongplatform/base/user-sso/v2/user";
    private static final int TYPE_PERSONAL = 1, TYPE_FACE = 2, TYPE_ENTERPRISE = 5;
    private static final int NONE = 0, CERTIFICATING = 1, SUCCESS = 2, FAIL = 3;
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void routes(Routes r) {
        r.get(UA + "/auth-info/list", this::authInfoList);
        r.get(UA + "/auth-user-status/info/{type}", this::statusInfo);
        r.get(UA + "/auth-user-status/auth-fail_reasons/{type}", this::failReason);
        r.post(UA + "/user-auth/idcard-recognition", this::recognize);
        r.post(UA + "/user-auth/validate-id-card", this::validateIdCard);
        r.post(UA + "/user-auth/idcard", c -> saveIdCard(c, false));
        r.put(UA + "/user-auth/idcard", c -> saveIdCard(c, true));
        r.post(UA + "/user-auth/hmt-card", this::saveHmtCard);
        r.get(UA + "/user-auth/htm-info/{type}", this::hmtInfo);
        r.get(UA + "/user-auth/info", this::authDetail);
        r.get(UA + "/user-auth/mask-detail", this::maskDetail);
        r.post(UA + "/user-auth/alipay-face-recognition-url", c -> certifyUrl(c, false));
        r.post(UA + "/user-auth/alipay-face-recognition-ret", c -> certifyPassed(c, c.param("certifyId")));
        r.post(TPE + "/face-certify-url", c -> certifyUrl(c, true));
        r.post(TPE + "/user-face-certify-url", c -> certifyUrl(c, false));
        r.get(TPE + "/face-certify-ret", this::certifyResult);
        r.get(TPE + "/user-face-certify-ret", this::certifyResult);
        r.post(ENTER + "/save", c -> saveEnterprise(c, null));
        r.put(ENTER + "/update/{authId}", c -> saveEnterprise(c, c.path("authId")));
        r.get(ENTER + "/getByUserId", this::enterpriseDetail);
        r.get(ENTER + "/get/mask-enterpriseInfo", this::enterpriseMaskDetail);
        r.get(ENTER + "/get/template", this::template);
        r.post(SSO2 + "/third-auth-info", this::thirdAuthInfo);
        r.post(SSO2 + "/third-login", this::thirdLogin);
    }

    /** The back-office review of an application (HK/Macao/Taiwan card, enterprise) of a user. */
    public static void review(String userId, int type, boolean pass, String reason) {
        JsonObject row = find(StandInServer.get().store(), userId, type);
        if (row == null || Store.text(row, "status") == null || row.get("status").getAsInt() != CERTIFICATING) {
            throw new IllegalStateException("no application in review");
        }
        row.addProperty("status", pass ? SUCCESS : FAIL);
        row.addProperty("reason", pass ? "" : reason);
        if (pass) {
            raiseLevel(StandInServer.get().store(), userId, 1);
        }
    }

    /** The auth status of a user for a type (0 when nothing was filed). */
    public static int status(String userId, int type) {
        return status(find(StandInServer.get().store(), userId, type));
    }

    // ---------------------------------------------------------------- auth center

    private Object authInfoList(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String uid = Store.text(user, "id");
        int personal = status(find(c.store(), uid, TYPE_PERSONAL));
        int face = status(find(c.store(), uid, TYPE_FACE));
        int enterprise = status(find(c.store(), uid, TYPE_ENTERPRISE));

        JsonArray personLevels = new JsonArray();
        personLevels.add(level(1, "实名认证", info("ACComponentItemAuthPersonal", "身份证认证", personal, null, 0, null)));
        JsonArray faceWays = new JsonArray();
        faceWays.add(way("ACComponentItemAuthFaceAli", "支付宝人脸认证"));
        personLevels.add(level(2, "人脸认证", info("ACComponentItemAuthFace", "人脸识别认证", face, faceWays, 1, "实名认证")));
        JsonObject person = identity(1, "个人", personLevels);
        int curLevel = personal == SUCCESS ? (face == SUCCESS ? 2 : 1) : 0;
        JsonObject levelDetail = new JsonObject();
        levelDetail.addProperty("curLevel", curLevel);
        levelDetail.addProperty("curLevelName", curLevel == 0 ? "未认证" : curLevel == 1 ? "实名认证" : "人脸认证");
        if (curLevel < 2) {
            levelDetail.addProperty("nextLevel", curLevel + 1);
            levelDetail.addProperty("nextLevelName", curLevel == 0 ? "实名认证" : "人脸认证");
        }
        person.add("personAuthLevelDetailDTO", levelDetail);
        JsonArray privileges = new JsonArray();
        privileges.add(privilege("在线办事"));
        privileges.add(privilege("电子证照"));
        person.add("authPrivilegeList", privileges);

        JsonArray enterLevels = new JsonArray();
        enterLevels.add(level(3, "企业认证", info("ACComponentItemAuthEnterprise", "法人认证", enterprise, null, 0, null)));
        JsonArray list = new JsonArray();
        list.add(person);
        list.add(identity(2, "法人", enterLevels));
        return list;
    }

    private Object statusInfo(Call c) throws Reply {
        JsonObject user = c.requireUser();
        int type = type(c);
        JsonObject dto = new JsonObject();
        dto.addProperty("authStatus", status(find(c.store(), Store.text(user, "id"), type)));
        dto.addProperty("componentId", type == TYPE_ENTERPRISE ? "ACComponentItemAuthEnterprise"
                : type == TYPE_FACE ? "ACComponentItemAuthFace" : "ACComponentItemAuthPersonal");
        return dto;
    }

    private Object failReason(Call c) throws Reply {
        JsonObject row = find(c.store(), Store.text(c.requireUser(), "id"), type(c));
        if (status(row) != FAIL) {
            throw Reply.fail("没有未通过的认证");
        }
        return Store.text(row, "reason");
    }

    // ---------------------------------------------------------------- ID cards

    /**
     * Reads name and number off the uploaded card photos. The stand-in recognises the card photos it
     * knows ("idcard_photos": file in data/files, name, idCard) by their content; any other photo
     * is unreadable (code 101028 front, 101029 back, as the upload screen shows them).
     */
    private Object recognize(Call c) throws Reply {
        c.requireUser();
        Store.Blob front = blob(c, c.param("cardFrontPic"));
        Store.Blob back = blob(c, c.param("cardBackPic"));
        if (back == null) {
            throw Reply.fail("101029", "未能识别身份证国徽面，请重新拍摄");
        }
        for (JsonObject known : c.store().list("idcard_photos")) {
            if (front != null && java.util.Arrays.equals(front.data, c.store().seedFile(Store.text(known, "file")))) {
                JsonObject side = new JsonObject();
                side.addProperty("name", Store.text(known, "name"));
                side.addProperty("idCard", Store.text(known, "idCard"));
                JsonObject dto = new JsonObject();
                dto.add("forntDTO", side);
                return dto;
            }
        }
        throw Reply.fail("101028", "未能识别身份证人像面，请重新拍摄");
    }

    private static Store.Blob blob(Call c, String fileId) {
        return isEmpty(fileId) ? null : c.store().blob(fileId);
    }

    /** Checks name and number against the (stand-in) registry and, when they pass, saves them as the user's real name. */
    private Object validateIdCard(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String uid = Store.text(user, "id");
        String name = c.param("realName");
        String cardId = c.param("cardId", "").toUpperCase(Locale.ROOT);
        if (isEmpty(name)) {
            throw Reply.fail("姓名不能为空");
        }
        if (!validIdCard(cardId)) {
            throw Reply.fail("101030", "身份证号码有误");
        }
        for (JsonObject row : c.store().where("user_auths", r -> cardId.equals(Store.text(r, "cardId")))) {
            if (!uid.equals(Store.text(row, "userId"))) {
                throw Reply.fail("101031", "该身份证已被其他账号认证");
            }
        }
        requireFile(c, c.param("cardFrontPic"), "请上传身份证正面照");
        requireFile(c, c.param("cardBackPic"), "请上传身份证反面照");
        JsonObject row = card(c, uid, TYPE_PERSONAL);
        row.addProperty("status", SUCCESS);
        row.addProperty("reason", "");
        raiseLevel(c.store(), uid, 1);
        return true;
    }

    /** A plain save without the registry check waits for a reviewer. */
    private Object saveIdCard(Call c, boolean update) throws Reply {
        JsonObject user = c.requireUser();
        String uid = Store.text(user, "id");
        if (update && find(c.store(), uid, TYPE_PERSONAL) == null) {
            throw Reply.fail("认证信息不存在");
        }
        if (isEmpty(c.param("realName")) || !validIdCard(c.param("cardId", "").toUpperCase(Locale.ROOT))) {
            throw Reply.fail("101030", "姓名或身份证号码有误");
        }
        card(c, uid, TYPE_PERSONAL).addProperty("status", CERTIFICATING);
        return true;
    }

    /** A HK/Macao/Taiwan card (cardType 5-9) is the user's real-name card too, and waits for a reviewer. */
    private Object saveHmtCard(Call c) throws Reply {
        JsonObject user = c.requireUser();
        int cardType = c.paramInt("cardType", 0);
        String cardId = c.param("cardId", "");
        if (cardType < 5 || cardType > 9) {
            throw Reply.fail("证件类型有误");
        }
        if (isEmpty(c.param("realName")) || !cardId.matches("^[A-Za-z0-9]{8,18}$")) {
            throw Reply.fail("姓名或证件号码有误");
        }
        requireFile(c, c.param("cardFrontPic"), "请上传证件正面照");
        JsonObject row = find(c.store(), Store.text(user, "id"), TYPE_PERSONAL);
        if (status(row) == SUCCESS || status(row) == CERTIFICATING) {
            throw Reply.fail("实名认证已提交，请勿重复提交");
        }
        row = card(c, Store.text(user, "id"), TYPE_PERSONAL);
        row.addProperty("status", CERTIFICATING);
        row.addProperty("reason", "");
        return true;
    }

    private Object hmtInfo(Call c) throws Reply {
        JsonObject row = find(c.store(), Store.text(c.requireUser(), "id"), TYPE_PERSONAL);
        if (row == null || !c.path("type").equals(Store.text(row, "cardType"))) {
            return JsonNull.INSTANCE;
        }
        return detail(row);
    }

    private Object authDetail(Call c) throws Reply {
        JsonObject row = find(c.store(), Store.text(c.requireUser(), "id"), TYPE_PERSONAL);
        return row == null ? JsonNull.INSTANCE : detail(row);
    }

    private Object maskDetail(Call c) throws Reply {
        JsonObject row = find(c.store(), Store.text(c.requireUser(), "id"), TYPE_PERSONAL);
        if (status(row) != SUCCESS) {
            throw Reply.fail("尚未通过实名认证");
        }
        String name = Store.text(row, "realName");
        String cardId = Store.text(row, "cardId");
        JsonObject dto = new JsonObject();
        dto.addProperty("realName", "*" + name.substring(1));
        int cardType = Integer.parseInt(Store.text(row, "cardType"));
        dto.addProperty("cardType", cardType);
        dto.addProperty("cardTypeCn", cardType >= 5 && cardType <= 9
                ? new String[]{"港澳居民来往内地通行证", "台湾居民来往大陆通行证", "港澳居民居住证", "台胞证", "台湾居民居住证"}[cardType - 5] : "居民身份证");
        dto.addProperty("cardId", mask(cardId));
        dto.addProperty("cardStartStr", date(Store.text(row, "cardStartYmd")));
        dto.addProperty("cardValidStr", date(Store.text(row, "cardValidYmd")));
        if (cardType == 1) {
            dto.addProperty("gender", (cardId.charAt(16) - '0') % 2 == 1 ? 1 : 2);
        }
        return dto;
    }

    // ---------------------------------------------------------------- Alipay face certification

    private Object certifyUrl(Call c, boolean withIdentity) throws Reply {
        JsonObject user = c.requireUser();
        String uid = Store.text(user, "id");
        String name = c.param("name");
        String idCard = c.param("idCard");
        if (!withIdentity) {
            JsonObject personal = find(c.store(), uid, TYPE_PERSONAL);
            if (status(personal) != SUCCESS) {
                throw Reply.fail("请先完成实名认证");
            }
            name = Store.text(personal, "realName");
            idCard = Store.text(personal, "cardId");
        } else if (isEmpty(name) || !validIdCard(idCard)) {
            throw Reply.fail("姓名或身份证号码有误");
        }
        if (isEmpty(c.param("returnUrl"))) {
            throw Reply.fail("缺少回跳地址");
        }
        JsonObject cert = new JsonObject();
        cert.addProperty("certifyId", "cert" + Long.toHexString(RANDOM.nextLong()));
        cert.addProperty("userId", uid);
        cert.addProperty("name", name);
        cert.addProperty("idCard", idCard);
        cert.addProperty("returnUrl", c.param("returnUrl"));
        cert.addProperty("passed", false);
        c.store().insert("alipay_certs", cert);
        JsonObject dto = new JsonObject();
        dto.addProperty("certifyId", Store.text(cert, "certifyId"));
        dto.addProperty("certUrl", "https://openapi.alipay.com/gateway.do?biz_content=%7B%22certify_id%22%3A%22"
                + Store.text(cert, "certifyId") + "%22%7D&method=alipay.user.certify.open.certify");
        return dto;
    }

    /** Whether Alipay passed the certification; a passed face check raises the user to the face level. */
    private Object certifyPassed(Call c, String certifyId) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject cert = c.store().find("alipay_certs", "certifyId", certifyId);
        if (cert == null || !Store.text(user, "id").equals(Store.text(cert, "userId"))) {
            throw Reply.fail("认证记录不存在");
        }
        boolean passed = cert.get("passed").getAsBoolean();
        JsonObject face = find(c.store(), Store.text(user, "id"), TYPE_FACE);
        if (face == null) {
            face = newRow(c.store(), Store.text(user, "id"), TYPE_FACE);
        }
        face.addProperty("status", passed ? SUCCESS : FAIL);
        face.addProperty("reason", passed ? "" : "支付宝人脸认证未完成或未通过");
        if (passed) {
            raiseLevel(c.store(), Store.text(user, "id"), 2);
        }
        return passed;
    }

    private Object certifyResult(Call c) throws Reply {
        String certifyId = c.param("certifyId");
        JsonObject dto = new JsonObject();
        dto.addProperty("certifyId", certifyId);
        dto.addProperty("passed", (Boolean) certifyPassed(c, certifyId));
        return dto;
    }

    // ---------------------------------------------------------------- enterprise

    private Object saveEnterprise(Call c, String authId) throws Reply {
        JsonObject user = c.requireUser();
        String uid = Store.text(user, "id");
        JsonObject row = find(c.store(), uid, TYPE_ENTERPRISE);
        if (authId != null && (row == null || !authId.equals(Store.text(row, "id")))) {
            throw Reply.fail("认证信息不存在");
        }
        if (authId == null && row != null && status(row) != FAIL) {
            throw Reply.fail("企业认证已提交，请勿重复提交");
        }
        if (isEmpty(c.param("name"))) {
            throw Reply.fail("企业名称不能为空");
        }
        if (isEmpty(c.param("corporationName")) || !validIdCard(c.param("corporationCardId", "").toUpperCase(Locale.ROOT))) {
            throw Reply.fail("法人姓名或身份证号码有误");
        }
        requireFile(c, c.param("corporationFrontPicId"), "请上传身份证正面照");
        requireFile(c, c.param("corporationBackPicId"), "请上传身份证反面照");
        if (!isEmpty(c.param("orgId"))) {
            requireFile(c, c.param("licensePicId"), "请上传营业执照");
        }
        if (row == null) {
            row = newRow(c.store(), uid, TYPE_ENTERPRISE);
        }
        JsonObject body = c.body();
        for (String key : body.keySet()) {
            if (!"id".equals(key)) {
                row.add(key, body.get(key));
            }
        }
        row.addProperty("enterName", c.param("name"));
        row.addProperty("status", CERTIFICATING);
        row.addProperty("reason", "");
        return true;
    }

    private Object enterpriseDetail(Call c) throws Reply {
        JsonObject row = find(c.store(), Store.text(c.requireUser(), "id"), TYPE_ENTERPRISE);
        if (row == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject dto = row.deepCopy();
        dto.addProperty("authId", Store.text(row, "id"));
        dto.addProperty("authStatus", status(row));
        String[] orgTypes = {"企业", "个体工商户", "事业单位", "社会团体", "其他组织"};
        if (row.has("orgType") && !row.get("orgType").isJsonNull()) {
            int orgType = row.get("orgType").getAsInt();
            dto.addProperty("orgTypeCn", orgType >= 0 && orgType < orgTypes.length ? orgTypes[orgType] : "");
        }
        int authType = row.has("corporationAuthType") ? row.get("corporationAuthType").getAsInt() : 1;
        dto.addProperty("corporationAuthTypeCn", authType == 2 ? "代理人认证" : "法人认证");
        for (String pic : new String[]{"licensePic", "corporationFrontPic", "corporationBackPic", "authFilePic"}) {
            String id = Store.text(row, pic + "Id");
            Store.Blob blob = isEmpty(id) ? null : c.store().blob(id);
            if (blob != null) {
                dto.addProperty(pic + "Url", c.baseUrl() + FileApi.DOWNLOAD + "/" + blob.id + "/" + blob.name);
            }
        }
        return dto;
    }

    private Object enterpriseMaskDetail(Call c) throws Reply {
        JsonObject row = find(c.store(), Store.text(c.requireUser(), "id"), TYPE_ENTERPRISE);
        if (status(row) != SUCCESS) {
            throw Reply.fail("尚未通过企业认证");
        }
        JsonObject dto = (JsonObject) enterpriseDetail(c);
        String cardId = Store.text(row, "corporationCardId");
        dto.addProperty("corporationCardId", mask(cardId));
        String name = Store.text(row, "corporationName");
        dto.addProperty("corporationName", "*" + name.substring(1));
        return dto;
    }

    private Object template(Call c) {
        JsonObject dto = new JsonObject();
        dto.addProperty("name", "企业认证授权委托书.pdf");
        dto.addProperty("url", c.baseUrl() + "/stand-in/static/service_guide.pdf");
        dto.addProperty("mimeType", "application/pdf");
        return dto;
    }

    // ---------------------------------------------------------------- Alipay login

    /** The signed authorization string the Alipay SDK takes (type 7 = Alipay). */
    private Object thirdAuthInfo(Call c) throws Reply {
        if (c.paramInt("thirdLoginType", 0) != 7) {
            throw Reply.fail("不支持的第三方登录方式");
        }
        String targetId = Long.toHexString(RANDOM.nextLong());
        JsonObject dto = new JsonObject();
        dto.addProperty("authInfo", "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc"
                + "&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                + "&pid=2088000000000000&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2"
                + "&target_id=" + targetId + "&sign=stand-in");
        return dto;
    }

    /** An auth code is issued by Alipay ("alipay_grants": authCode, alipayUserId); a bound account logs in. */
    private Object thirdLogin(Call c) throws Reply {
        JsonObject grant = c.store().find("alipay_grants", "authCode", c.param("authCode"));
        if (grant == null) {
            throw Reply.fail("支付宝授权码无效或已过期");
        }
        c.store().remove("alipay_grants", "authCode", c.param("authCode"));
        String thirdUnid = "7:" + Store.text(grant, "alipayUserId");
        JsonObject result = new JsonObject();
        for (JsonObject user : c.store().list("users")) {
            JsonElement bound = user.get("thirdUnids");
            if (bound != null && bound.isJsonArray() && bound.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(thirdUnid))) {
                result.addProperty("bindUser", true);
                JsonObject dto = new JsonObject();
                dto.addProperty("userId", Store.text(user, "id"));
                dto.addProperty("phone", Store.text(user, "phone"));
                dto.addProperty("nickname", Store.text(user, "nickName"));
                dto.addProperty("identityType", user.has("identityType") ? user.get("identityType").getAsInt() : 1);
                dto.addProperty("userTokenId", c.sessions().issue(user));
                dto.addProperty("userBandDevice", 1);
                result.add("dto", dto);
                return result;
            }
        }
        result.addProperty("bindUser", false);
        result.addProperty("thirdUnid", thirdUnid);
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject find(Store store, String userId, int type) {
        for (JsonObject row : store.where("user_auths", r -> userId.equals(Store.text(r, "userId")))) {
            if (String.valueOf(type).equals(Store.text(row, "type"))) {
                return row;
            }
        }
        return null;
    }

    private static int status(JsonObject row) {
        return row == null || !row.has("status") ? NONE : row.get("status").getAsInt();
    }

    private static JsonObject newRow(Store store, String userId, int type) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("type", type);
        row.addProperty("status", NONE);
        return store.insert("user_auths", row);
    }

    /** The user's card row for the type, filled from the request. */
    private static JsonObject card(Call c, String userId, int type) {
        JsonObject row = find(c.store(), userId, type);
        if (row == null) {
            row = newRow(c.store(), userId, type);
        }
        row.addProperty("realName", c.param("realName"));
        row.addProperty("cardId", c.param("cardId", "").toUpperCase(Locale.ROOT));
        row.addProperty("cardType", c.param("cardType", "1"));
        row.addProperty("cardStartYmd", c.param("cardStartYmd", ""));
        row.addProperty("cardValidYmd", c.param("cardValidYmd", ""));
        row.addProperty("cardFrontPic", c.param("cardFrontPic", ""));
        row.addProperty("cardBackPic", c.param("cardBackPic", ""));
        return row;
    }

    private static JsonObject detail(JsonObject row) {
        JsonObject dto = new JsonObject();
        dto.addProperty("authId", Store.text(row, "id"));
        dto.addProperty("realName", Store.text(row, "realName"));
        dto.addProperty("cardId", Store.text(row, "cardId"));
        dto.addProperty("cardType", Store.text(row, "cardType"));
        dto.addProperty("authStatus", status(row));
        return dto;
    }

    private static void raiseLevel(Store store, String userId, int level) {
        JsonObject user = store.find("users", "id", userId);
        if (user != null && (!user.has("authLevel") || user.get("authLevel").getAsInt() < level)) {
            user.addProperty("authLevel", level);
        }
    }

    private static void requireFile(Call c, String fileId, String message) throws Reply {
        if (isEmpty(fileId) || c.store().blob(fileId) == null) {
            throw Reply.fail(message);
        }
    }

    /** 18 digits (last may be X) with a right check digit and a real birth date. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("^\\d{17}[0-9X]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHT[i];
        }
        if (CHECK.charAt(sum % 11) != id.charAt(17)) {
            return false;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            f.setLenient(false);
            return f.parse(id.substring(6, 14)).getTime() <= System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /** An ID-card number keeps its first and last four characters, a shorter card number its first one and last two. */
    private static String mask(String cardId) {
        if (cardId.length() >= 15) {
            return cardId.substring(0, 4) + "**********" + cardId.substring(cardId.length() - 4);
        }
        return cardId.charAt(0) + "*****" + cardId.substring(cardId.length() - 2);
    }

    private static int type(Call c) throws Reply {
        try {
            return Integer.parseInt(c.path("type"));
        } catch (NumberFormatException e) {
            throw Reply.fail("认证类型有误");
        }
    }

    private static String date(String millis) {
        if (isEmpty(millis)) {
            return "";
        }
        long t = Long.parseLong(millis);
        if (t < 0) {
            return "长期";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(t));
    }

    private static JsonObject identity(int id, String name, JsonArray levels) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.add("authLevelList", levels);
        return o;
    }

    private static JsonObject level(int level, String name, JsonObject info) {
        JsonObject o = new JsonObject();
        o.addProperty("level", level);
        o.addProperty("levelName", name);
        JsonArray infos = new JsonArray();
        infos.add(info);
        o.add("authInfoList", infos);
        return o;
    }

    private static JsonObject info(String componentId, String authName, int status, JsonArray ways, int isPre, String preName) {
        JsonObject o = new JsonObject();
        o.addProperty("componentId", componentId);
        o.addProperty("authName", authName);
        o.addProperty("authStatus", status);
        o.addProperty("authStatusCn", new String[]{"未认证", "认证中", "已认证", "认证失败"}[status]);
        o.addProperty("isPre", isPre);
        if (isPre == 1) {
            o.addProperty("preLevel", 1);
            o.addProperty("preName", preName);
        }
        o.add("usedAuthWays", ways == null ? new JsonArray() : ways);
        return o;
    }

    private static JsonObject way(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("authWayId", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject privilege(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("privilege", name);
        return o;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
