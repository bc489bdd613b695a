// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Stands in for the online declaration side of gov-affairs: the front form, the four
 * declaration steps, drafts, submitting with the SMS identity check (410001), my affairs, opinions,
 * the progress query, supplementing materials and the evaluation entries of an affair.
 * <p>
 * Seeds: gov_online_matters.json (per matter: names, roles per forUser, front form, materials,
 * collection/paper ways) and gov_declarations.json (declarations: userId, forUser, serviceId,
 * handleStateValue, projId/projPwd, person/agent fields, materials, opinions, replenish reason,
 * buttons, evaluateList). Handle states: "7" draft, "0" submitted, "5" to supplement, "3" done.
 * A user may submit once his row carries mztVerified (set by mzt-login with the last code sent).
 */
public class GovOnlineApi implements Api {

    private static final String GA = "/tongplatform/business/gov-affairs/v1/third-gov-affairs";
    private static final String MZT = "/tongplatform/business/gov-affairs/v1/mzt-login";

    /** Fields of the applicant (json2) and the agent (json3) that the forms send by name. */
    private static final String[] PERSON = {"applyName", "sex", "idCard", "idCardType", "legalMan", "mobile", "email", "phone", "address"};
    private static final String[] AGENT = {"contactName", "contactSex", "contactIdCardType", "contactIdCard", "contactMobile", "contactEmail", "contactAddress", "remark"};

    @Override
    public void routes(Routes r) {
        r.get(GA + "/get-declare-front-form/{id}", this::frontForm);
        r.post(GA + "/get-declare-items-front-form", this::itemsFrontForm);
        r.post(GA + "/get-declare-detail", this::declareDetail);
        r.get(GA + "/get-apply-role/{forUser}/{serviceId}", this::applyRole);
        r.get(GA + "/declare-object-info/{applyType}", this::declareObjectInfo);
        r.post(GA + "/save-draft", this::saveDraft);
        r.post(GA + "/save-draft-return-material", this::saveDraftReturnMaterial);
        r.post(GA + "/apply-online", this::applyOnline);
        r.post(GA + "/list-my-affairs", this::listMyAffairs);
        r.get(GA + "/look-opinion/{id}", this::lookOpinion);
        r.post(GA + "/get-declare-query-detail", this::queryDetail);
        r.get(GA + "/get-replenish-detail/{id}", this::replenishDetail);
        r.post(GA + "/apply-replenish", this::applyReplenish);
        r.delete(GA + "/{uuid}", this::deleteDraft);
        r.post(MZT + "/send-msg", this::sendMsg);
        r.post(MZT + "/{mode}", this::mztLogin);
    }

    // ---- front form and step 1 ----

    private Object frontForm(Call c) throws Reply {
        JsonObject matter = matter(c, c.path("id"));
        JsonObject dto = new JsonObject();
        dto.addProperty("serviceName", Store.text(matter, "serviceName"));
        JsonElement form = matter.get("frontForm");
        dto.addProperty("frontFormStr", form == null || form.isJsonNull() ? "" : form.toString());
        return dto;
    }

    /** A new declaration's items; with a front form the answers must meet its conditions. */
    private Object itemsFrontForm(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject matter = matter(c, c.param("id"));
        String forUser = c.param("forUser", "01");
        JsonElement form = matter.get("frontForm");
        if (form != null && form.isJsonObject()) {
            String result = c.param("frontFormResult");
            JsonObject answers = result == null || result.isEmpty() ? new JsonObject() : JsonParser.parseString(result).getAsJsonObject();
            JsonArray conditions = form.getAsJsonObject().getAsJsonArray("conditions");
            for (JsonElement e : conditions == null ? new JsonArray() : conditions) {
                JsonObject cond = e.getAsJsonObject();
                String answer = Store.text(answers, Store.text(cond, "fieldName"));
                if (!Store.text(cond, "correctValue").equals(answer)) {
                    throw Reply.fail(Store.text(cond, "errorTip"));
                }
            }
        }
        JsonObject decl = new JsonObject();
        decl.addProperty("forUser", forUser);
        decl.addProperty("serviceId", Store.text(matter, "id"));
        decl.addProperty("userId", Store.text(user, "id"));
        return items(c, decl, matter, user);
    }

    private Object declareDetail(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject decl = own(c, user, c.param("infounid"));
        return items(c, decl, matter(c, Store.text(decl, "serviceId")), user);
    }

    private Object applyRole(Call c) throws Reply {
        JsonObject matter = matter(c, c.path("serviceId"));
        JsonObject roles = matter.getAsJsonObject("roles");
        JsonElement list = roles == null ? null : roles.get(c.path("forUser"));
        if (list == null) {
            throw Reply.fail("该事项不支持此身份办理");
        }
        return list;
    }

    /** The logged-in user's own data as applicant; 2/3 (enterprise) also the enterprise's. */
    private Object declareObjectInfo(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject dto = person(user);
        String applyType = c.path("applyType");
        if ("2".equals(applyType) || "3".equals(applyType)) {
            JsonObject ent = user.has("enterprise") ? user.getAsJsonObject("enterprise") : null;
            if (ent == null) {
                throw Reply.fail("您尚未完成企业认证");
            }
            for (String f : PERSON) {
                if (ent.has(f)) {
                    dto.add(f, ent.get(f));
                }
            }
        }
        return dto;
    }

    // ---- drafts and submitting ----

    private Object saveDraft(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject decl = store(c, user, "7");
        return idOf(decl);
    }

    private Object saveDraftReturnMaterial(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject decl = store(c, user, "7");
        JsonObject items = items(c, decl, matter(c, Store.text(decl, "serviceId")), user);
        JsonObject dto = new JsonObject();
        dto.add("json1", items.get("json1"));
        dto.add("json5", items.get("json5"));
        return dto;
    }

    private Object applyOnline(Call c) throws Reply {
        JsonObject user = c.requireUser();
        if (!user.has("mztVerified") || !user.get("mztVerified").getAsBoolean()) {
            throw Reply.fail("410001", "请先完成身份核验");
        }
        matter(c, c.param("serviceId"));
        requireFiles(c.body().has("materialsParamsList") && c.body().get("materialsParamsList").isJsonArray()
                ? c.body().getAsJsonArray("materialsParamsList") : new JsonArray());
        JsonObject decl = store(c, user, "0");
        if (Store.text(decl, "projId") == null) {
            decl.addProperty("projId", "SB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + decl.get("id").getAsString());
            decl.addProperty("projPwd", String.valueOf(100000 + new Random().nextInt(900000)));
            decl.addProperty("declareTimeStr", now());
        }
        return idOf(decl);
    }

    /** Creates or updates the caller's declaration from a DeclareItemsParams body. */
    private JsonObject store(Call c, JsonObject user, String state) throws Reply {
        JsonObject body = c.body();
        String id = c.param("id");
        JsonObject decl = id == null || id.isEmpty() ? null : c.store().find("gov_declarations", "id", id);
        if (decl == null) {
            JsonObject matter = matter(c, c.param("serviceId"));
            decl = new JsonObject();
            decl.addProperty("userId", Store.text(user, "id"));
            decl.addProperty("serviceId", Store.text(matter, "id"));
            decl.addProperty("forUser", c.param("forUser", user.has("identityType") && user.get("identityType").getAsInt() == 2 ? "02" : "01"));
            decl.addProperty("createTimeStr", now());
            c.store().insert("gov_declarations", decl);
        } else if (!Store.text(user, "id").equals(Store.text(decl, "userId"))) {
            throw Reply.fail("办件不存在");
        } else if (!"7".equals(Store.text(decl, "handleStateValue"))) {
            throw Reply.fail("该办件已提交，不能修改");
        }
        for (String f : new String[]{"applyType", "dynamicForm", "enterpriseId", "getType", "getUserAddrId", "finishGetType", "postUserAddrId"}) {
            if (body.has(f) && !body.get(f).isJsonNull()) {
                decl.add(f, body.get(f));
            }
        }
        for (String f : AGENT) {
            if (body.has(f) && !body.get(f).isJsonNull()) {
                decl.add(f, body.get(f));
            }
        }
        for (String f : PERSON) {
            if (body.has(f) && !body.get(f).isJsonNull()) {
                decl.add(f, body.get(f));
            }
        }
        if (body.has("materialsParamsList") && body.get("materialsParamsList").isJsonArray()) {
            decl.add("materials", body.get("materialsParamsList"));
        }
        decl.addProperty("handleStateValue", state);
        return decl;
    }

    // ---- identity check ----

    private Object sendMsg(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String phone = c.param("phone");
        if (phone == null || phone.isEmpty()) {
            throw Reply.fail("手机号不能为空");
        }
        if (!phone.equals(Store.text(user, "phone"))) {
            throw Reply.fail("手机号与账号不一致");
        }
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        c.store().remove("gov_sms_codes", "phone", phone);
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", code);
        c.store().insert("gov_sms_codes", row);
        return true;
    }

    private Object mztLogin(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject sent = c.store().find("gov_sms_codes", "phone", Store.text(user, "phone"));
        if (sent == null || !Store.text(sent, "code").equals(c.param("vertifyCode"))) {
            throw Reply.fail("验证码错误");
        }
        c.store().remove("gov_sms_codes", "phone", Store.text(user, "phone"));
        user.addProperty("mztVerified", true);
        return true;
    }

    // ---- my affairs ----

    /** handlestate: 0 in hand (0, 1), 1 done (3), 3 to supplement (5), 2 drafts (7). */
    private Object listMyAffairs(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String forUser = c.param("forUser", "01");
        int tab = c.paramInt("handlestate", 0);
        String[] states = tab == 2 ? new String[]{"7"} : tab == 1 ? new String[]{"3"} : tab == 3 ? new String[]{"5"} : new String[]{"0", "1"};
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : c.store().list("gov_declarations")) {
            if (!Store.text(user, "id").equals(Store.text(d, "userId")) || !forUser.equals(Store.text(d, "forUser"))) {
                continue;
            }
            String state = Store.text(d, "handleStateValue");
            for (String s : states) {
                if (s.equals(state)) {
                    rows.add(0, mineAffair(c, d));
                }
            }
        }
        return Paging.page(c, rows);
    }

    private JsonObject mineAffair(Call c, JsonObject d) throws Reply {
        JsonObject matter = matter(c, Store.text(d, "serviceId"));
        JsonObject dto = new JsonObject();
        dto.addProperty("uuid", Store.text(d, "id"));
        dto.addProperty("serviceId", Store.text(matter, "id"));
        dto.addProperty("serviceName", Store.text(matter, "serviceName"));
        dto.addProperty("createTimeStr", Store.text(d, "createTimeStr"));
        dto.addProperty("receiveDept", Store.text(matter, "deptName"));
        dto.addProperty("receiveDeptId", Store.text(matter, "deptId"));
        dto.addProperty("handleStateValue", Store.text(d, "handleStateValue"));
        dto.addProperty("handleState", stateName(Store.text(d, "handleStateValue")));
        dto.addProperty("evaluateTempId", Store.text(matter, "evaluateTempId"));
        JsonArray buttons = new JsonArray();
        if ("5".equals(Store.text(d, "handleStateValue"))) {
            buttons.add(button(1005, "补齐补正"));
        }
        if (d.has("buttonList")) {
            buttons.addAll(d.getAsJsonArray("buttonList"));
        }
        dto.add("buttonList", buttons);
        if (d.has("evaluateList")) {
            dto.add("evaluateList", d.get("evaluateList"));
        }
        return dto;
    }

    private Object deleteDraft(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject decl = own(c, user, c.path("uuid"));
        if (!"7".equals(Store.text(decl, "handleStateValue"))) {
            throw Reply.fail("只能删除草稿");
        }
        c.store().remove("gov_declarations", "id", Store.text(decl, "id"));
        return true;
    }

    private Object lookOpinion(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject decl = own(c, user, c.path("id"));
        JsonArray opinions = decl.has("opinions") ? decl.getAsJsonArray("opinions") : new JsonArray();
        JsonArray list = new JsonArray();
        for (int i = opinions.size() - 1; i >= 0; i--) {
            list.add(opinions.get(i));
        }
        return list;
    }

    // ---- progress query ----

    private Object queryDetail(Call c) throws Reply {
        String projId = c.param("projId");
        JsonObject decl = projId == null ? null : c.store().find("gov_declarations", "projId", projId);
        if (decl == null || !Store.text(decl, "projPwd").equals(c.param("password"))) {
            throw Reply.fail("申报号或查询密码错误");
        }
        JsonObject matter = matter(c, Store.text(decl, "serviceId"));
        JsonObject dto = new JsonObject();
        dto.addProperty("projId", projId);
        dto.addProperty("declareTimeStr", Store.text(decl, "declareTimeStr"));
        dto.addProperty("serviceName", Store.text(matter, "serviceName"));
        dto.addProperty("handleStatus", stateName(Store.text(decl, "handleStateValue")));
        dto.addProperty("serviceId", Store.text(matter, "id"));
        dto.addProperty("deptName", Store.text(matter, "deptName"));
        dto.addProperty("finishTimeStr", Store.text(decl, "finishTimeStr"));
        return dto;
    }

    // ---- supplementing ----

    private Object replenishDetail(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject decl = own(c, user, c.path("id"));
        if (!"5".equals(Store.text(decl, "handleStateValue"))) {
            throw Reply.fail("该办件无需补齐补正");
        }
        JsonObject matter = matter(c, Store.text(decl, "serviceId"));
        JsonArray wanted = decl.has("replenishMaterialIds") ? decl.getAsJsonArray("replenishMaterialIds") : new JsonArray();
        JsonArray saved = decl.has("materials") ? decl.getAsJsonArray("materials") : new JsonArray();
        JsonArray materials = new JsonArray();
        for (JsonElement e : matter.getAsJsonArray("materials")) {
            if (wanted.size() == 0 || wanted.contains(e.getAsJsonObject().get("materialId"))) {
                JsonObject sent = null;
                for (JsonElement s : saved) {
                    if (Store.text(e.getAsJsonObject(), "materialId").equals(Store.text(s.getAsJsonObject(), "materialId"))) {
                        sent = s.getAsJsonObject();
                    }
                }
                materials.add(material(e.getAsJsonObject(), sent));
            }
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("reason", Store.text(decl, "replenishReason"));
        dto.add("materialList", materials);
        dto.add("paperGetTypeDTO", paperType(matter, decl));
        return dto;
    }

    private Object applyReplenish(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject decl = own(c, user, c.param("id"));
        if (!"5".equals(Store.text(decl, "handleStateValue"))) {
            throw Reply.fail("该办件无需补齐补正");
        }
        JsonArray sent = c.body().has("materialsParamsList") && c.body().get("materialsParamsList").isJsonArray()
                ? c.body().getAsJsonArray("materialsParamsList") : new JsonArray();
        if (sent.size() == 0) {
            throw Reply.fail("请提交补正材料");
        }
        requireFiles(sent);
        JsonArray materials = decl.has("materials") ? decl.getAsJsonArray("materials") : new JsonArray();
        for (JsonElement e : sent) {
            String id = Store.text(e.getAsJsonObject(), "materialId");
            for (int i = materials.size() - 1; i >= 0; i--) {
                if (id != null && id.equals(Store.text(materials.get(i).getAsJsonObject(), "materialId"))) {
                    materials.remove(i);
                }
            }
            materials.add(e);
        }
        decl.add("materials", materials);
        decl.remove("replenishReason");
        decl.addProperty("handleStateValue", "0");
        JsonObject opinion = new JsonObject();
        opinion.addProperty("nodeName", "补齐补正");
        opinion.addProperty("author", Store.text(user, "userName"));
        opinion.addProperty("body", "已提交补正材料");
        opinion.addProperty("modifiedTimeStr", now());
        opinion.addProperty("noShowBody", 0);
        if (!decl.has("opinions")) {
            decl.add("opinions", new JsonArray());
        }
        decl.getAsJsonArray("opinions").add(opinion);
        return true;
    }

    /** An electronic way (upload, photo) needs at least one file or photo. */
    private static void requireFiles(JsonArray materials) throws Reply {
        for (JsonElement e : materials) {
            JsonObject m = e.getAsJsonObject();
            String way = Store.text(m, "saveState");
            boolean electronic = "upload".equals(way) || "photographOrAlbum".equals(way);
            boolean hasFiles = (m.has("fileIds") && m.get("fileIds").isJsonArray() && m.getAsJsonArray("fileIds").size() > 0)
                    || (m.has("picList") && m.get("picList").isJsonArray() && m.getAsJsonArray("picList").size() > 0);
            if (electronic && !hasFiles) {
                throw Reply.fail("请提交材料：" + Store.text(m, "name"));
            }
        }
    }

    // ---- rendering ----

    /** DeclareItemsBaseInfoDTO of a declaration (new or stored). */
    private JsonObject items(Call c, JsonObject decl, JsonObject matter, JsonObject user) {
        JsonObject json1 = new JsonObject();
        json1.addProperty("id", Store.text(decl, "id"));
        json1.addProperty("forUser", Store.text(decl, "forUser"));
        json1.addProperty("serviceName", Store.text(matter, "serviceName"));
        json1.addProperty("infoProjId", Store.text(matter, "infoProjId"));
        json1.addProperty("deptName", Store.text(matter, "deptName"));
        json1.addProperty("promiseDay", Store.text(matter, "promiseDay"));
        json1.addProperty("smsSend", 1);
        json1.addProperty("handleState", stateName(Store.text(decl, "handleStateValue")));
        json1.addProperty("projId", Store.text(decl, "projId"));
        json1.addProperty("projPwd", Store.text(decl, "projPwd"));
        json1.addProperty("createTimeStr", Store.text(decl, "createTimeStr"));
        json1.addProperty("transactTimeStr", Store.text(decl, "declareTimeStr"));

        JsonObject json2 = person(user);
        JsonObject json3 = new JsonObject();
        for (String f : PERSON) {
            if (decl.has(f)) {
                json2.add(f, decl.get(f));
            }
        }
        for (String f : AGENT) {
            if (decl.has(f)) {
                json3.add(f, decl.get(f));
            }
        }
        json3.add("contactSexs", dicts("男", "1", "女", "2"));
        json3.add("contactIdCardTypes", dicts("身份证", "1", "护照", "2"));

        JsonObject json4 = new JsonObject();
        json4.add("finishGetType", dicts("窗口领取", "01", "邮寄", "02"));
        String finish = decl.has("finishGetType") ? Store.text(decl, "finishGetType") : "01";
        json4.addProperty("finishGetTypeValue", finish);
        json4.addProperty("finishGetTypeName", "02".equals(finish) ? "邮寄" : "窗口领取");
        json4.addProperty("postUserAddrId", Store.text(decl, "postUserAddrId"));
        json4.addProperty("charge", Store.text(matter, "charge"));
        json4.addProperty("acceptAddrDesc", Store.text(matter, "acceptAddrDesc"));
        json4.addProperty("acceptTimeDesc", Store.text(matter, "acceptTimeDesc"));

        JsonArray list = new JsonArray();
        JsonArray saved = decl.has("materials") ? decl.getAsJsonArray("materials") : new JsonArray();
        for (JsonElement e : matter.getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject sent = null;
            for (JsonElement s : saved) {
                if (Store.text(m, "materialId").equals(Store.text(s.getAsJsonObject(), "materialId"))) {
                    sent = s.getAsJsonObject();
                }
            }
            list.add(material(m, sent));
        }
        JsonObject json5 = new JsonObject();
        json5.add("list", list);

        JsonObject dto = new JsonObject();
        dto.add("json1", json1);
        dto.add("json2", json2);
        dto.add("json3", json3);
        dto.add("json4", json4);
        dto.add("json5", json5);
        dto.add("json6", paperType(matter, decl));
        dto.addProperty("hasDynamicForm", matter.has("dynamicForm") ? 1 : 0);
        dto.addProperty("hasPromise", matter.has("hasPromise") ? matter.get("hasPromise").getAsInt() : 0);
        if (decl.has("opinions") && decl.getAsJsonArray("opinions").size() > 0) {
            JsonArray buttons = new JsonArray();
            buttons.add(button(1007, "办理意见"));
            dto.add("buttonList", buttons);
        }
        if (matter.has("dynamicForm")) {
            dto.addProperty("dynamicForm", decl.has("dynamicForm") ? Store.text(decl, "dynamicForm") : matter.get("dynamicForm").toString());
        }
        return dto;
    }

    private JsonObject material(JsonObject m, JsonObject sent) {
        JsonObject dto = m.deepCopy();
        String way = sent != null && Store.text(sent, "saveState") != null ? Store.text(sent, "saveState")
                : Store.text(m.getAsJsonArray("saveState").get(0).getAsJsonObject(), "dictValue");
        dto.addProperty("saveStateValue", way);
        for (JsonElement e : m.getAsJsonArray("saveState")) {
            if (way.equals(Store.text(e.getAsJsonObject(), "dictValue"))) {
                dto.addProperty("saveStateName", Store.text(e.getAsJsonObject(), "dictName"));
            }
        }
        if (sent != null && sent.has("files")) {
            dto.add("files", sent.get("files"));
        }
        if (sent != null && sent.has("picList")) {
            dto.add("picList", sent.get("picList"));
        }
        return dto;
    }

    private JsonObject paperType(JsonObject matter, JsonObject decl) {
        JsonObject json6 = new JsonObject();
        json6.add("getType", dicts("窗口递交", "win", "快递寄送", "post"));
        String get = decl.has("getType") ? Store.text(decl, "getType") : "win";
        json6.addProperty("getTypeValue", get);
        json6.addProperty("getTypeName", "post".equals(get) ? "快递寄送" : "窗口递交");
        json6.addProperty("getUserAddrId", Store.text(decl, "getUserAddrId"));
        json6.addProperty("acceptAddrDesc", Store.text(matter, "acceptAddrDesc"));
        json6.addProperty("acceptTimeDesc", Store.text(matter, "acceptTimeDesc"));
        return json6;
    }

    private static JsonObject person(JsonObject user) {
        JsonObject dto = new JsonObject();
        dto.addProperty("applyName", Store.text(user, "userName"));
        dto.addProperty("sex", user.has("gender") && user.get("gender").getAsInt() == 2 ? "女" : "男");
        dto.addProperty("idCard", Store.text(user, "idCard"));
        dto.addProperty("idCardType", "身份证");
        dto.addProperty("mobile", Store.text(user, "phone"));
        dto.addProperty("email", Store.text(user, "email"));
        return dto;
    }

    private static JsonArray dicts(String... nameValue) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < nameValue.length; i += 2) {
            JsonObject d = new JsonObject();
            d.addProperty("dictName", nameValue[i]);
            d.addProperty("dictValue", nameValue[i + 1]);
            list.add(d);
        }
        return list;
    }

    private static JsonObject button(int code, String name) {
        JsonObject b = new JsonObject();
        b.addProperty("code", code);
        b.addProperty("name", name);
        return b;
    }

    private static String stateName(String state) {
        if (state == null) {
            return null;
        }
        switch (state) {
            case "7":
                return "草稿";
            case "0":
                return "已提交";
            case "1":
                return "办理中";
            case "5":
                return "待补齐补正";
            case "3":
                return "已办结";
            default:
                return state;
        }
    }

    /** The app reads a plain id from the reply's text, so a numeric id goes out as a number. */
    private static Object idOf(JsonObject decl) {
        String id = Store.text(decl, "id");
        return id.matches("\\d+") ? (Object) Long.valueOf(id) : id;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject matter(Call c, String id) throws Reply {
        JsonObject matter = c.store().find("gov_online_matters", "id", id);
        if (matter == null) {
            throw Reply.fail("事项不存在");
        }
        return matter;
    }

    private static JsonObject own(Call c, JsonObject user, String id) throws Reply {
        JsonObject decl = c.store().find("gov_declarations", "id", id);
        if (decl == null || !Store.text(user, "id").equals(Store.text(decl, "userId"))) {
            throw Reply.fail("办件不存在");
        }
        return decl;
    }
}
