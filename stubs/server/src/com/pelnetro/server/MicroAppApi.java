// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the app's backend: micro apps (micro_apps.json) - their details for the About page,
 * complaint and feedback types (complain_types.json, feedback_types.json) and their submissions
 * (tables "complains", "feedbacks"); the micro-app package: a zip of the files listed in the row's
 * packageFiles, read from data/files/&lt;packageDir&gt;/; a micro app's own file upload; and the OAuth
 * code a micro app asks for the signed-in user (oauth_clients.json: clientId and its scopes).
 */
public class MicroAppApi implements Api {

    private static final String OPENSITE = "/tongplatform/support/opensite/v1";
    static final String PACKAGE = "/stand-in/microapp";

    @Override
    public void routes(Routes r) {
        r.get(OPENSITE + "/service/getQrCodeDetail/{versionId}", this::qrCodeDetail);
        r.get(OPENSITE + "/complainType/list", c -> c.store().list("complain_types"));
        r.get(OPENSITE + "/feedbackType/list", c -> c.store().list("feedback_types"));
        r.post(OPENSITE + "/complain/save", this::saveComplain);
        r.post(OPENSITE + "/feedBack/save", this::saveFeedback);
        r.get(PACKAGE + "/{srvId}/{file}", this::microAppPackage);
        r.post(PACKAGE + "/upload", this::upload);
        r.post("/auth-api/code", this::oauthCode);
    }

    /** A micro app's own file upload (network plugin): each file part is kept and answered with its link. */
    private Object upload(Call c) throws Reply {
        JsonArray result = new JsonArray();
        for (Call.Part part : c.files()) {
            if (part.data.length == 0) {
                throw Reply.fail("文件为空：" + part.fileName);
            }
            Store.Blob blob = c.store().putBlob(part.fileName, part.contentType, part.data);
            JsonObject dto = new JsonObject();
            dto.addProperty("name", part.name);
            dto.addProperty("fileId", blob.id);
            dto.addProperty("fileName", blob.name);
            dto.addProperty("fileSize", blob.data.length);
            dto.addProperty("filePath", c.baseUrl() + FileApi.DOWNLOAD + "/" + blob.id + "/" + blob.name);
            result.add(dto);
        }
        if (result.size() == 0) {
            throw Reply.fail("没有上传的文件");
        }
        return result;
    }

    /** A one-time code for the signed-in user, for a known client and one of its scopes. */
    private Object oauthCode(Call c) throws Reply {
        JsonObject user = c.requireUser();
        JsonObject client = c.store().find("oauth_clients", "clientId", c.param("clientId"));
        if (client == null) {
            throw Reply.fail("应用未注册");
        }
        String scope = c.param("scope");
        boolean allowed = false;
        for (JsonElement s : client.getAsJsonArray("scopes")) {
            allowed |= s.getAsString().equals(scope);
        }
        if (!allowed) {
            throw Reply.fail("授权范围无效");
        }
        String code = "code" + c.store().nextId();
        JsonObject row = new JsonObject();
        row.addProperty("code", code);
        row.addProperty("clientId", Store.text(client, "clientId"));
        row.addProperty("scope", scope);
        row.addProperty("userId", Store.text(user, "id"));
        c.store().insert("oauth_codes", row);
        return code;
    }

    /** QrCodeDetailDTO of the micro-app version. */
    private Object qrCodeDetail(Call c) throws Reply {
        JsonObject app = c.store().find("micro_apps", "versionId", c.path("versionId"));
        if (app == null) {
            throw Reply.fail("微应用不存在");
        }
        JsonObject dto = new JsonObject();
        for (String field : new String[]{"srvId", "srvName", "srvIcon", "srvDesc", "categoryName", "orgName",
                "version", "versionId", "versionCodeUrl", "auditStatus"}) {
            dto.addProperty(field, Store.text(app, field));
        }
        return dto;
    }

    private Object saveComplain(Call c) throws Reply {
        JsonObject user = c.user();
        JsonObject app = requireApp(c);
        String content = c.param("complainContent");
        if (content == null || content.trim().isEmpty()) {
            throw Reply.fail("请填写投诉内容");
        }
        String type = c.param("complainType");
        if (type == null || c.store().find("complain_types", "id", type) == null) {
            throw Reply.fail("投诉类型不存在");
        }
        JsonObject row = submission(c, user, app, content, type, "complainImages");
        return c.store().insert("complains", row).get("id");
    }

    private Object saveFeedback(Call c) throws Reply {
        JsonObject user = c.user();
        JsonObject app = requireApp(c);
        String content = c.param("feedBackContent");
        if (content == null || content.trim().length() <= 10) {
            throw Reply.fail("请填写10个字以上的问题描述");
        }
        String type = c.param("feedBackType");
        if (type == null || c.store().find("feedback_types", "id", type) == null) {
            throw Reply.fail("反馈类型不存在");
        }
        JsonObject row = submission(c, user, app, content, type, "feedBackImages");
        row.addProperty("contactWay", c.param("contactWay"));
        return c.store().insert("feedbacks", row).get("id");
    }

    private static JsonObject requireApp(Call c) throws Reply {
        String srvId = c.param("srvId");
        JsonObject app = srvId == null ? null : c.store().find("micro_apps", "srvId", srvId);
        if (app == null) {
            throw Reply.fail("微应用不存在");
        }
        return app;
    }

    private static JsonObject submission(Call c, JsonObject user, JsonObject app, String content, String type,
                                         String imagesField) {
        JsonObject row = new JsonObject();
        row.addProperty("srvId", Store.text(app, "srvId"));
        row.addProperty("versionId", c.param("versionId", Store.text(app, "versionId")));
        row.addProperty("type", type);
        row.addProperty("content", content);
        JsonElement images = c.body().get(imagesField);
        row.add("images", images != null && images.isJsonArray() ? images : new JsonArray());
        row.addProperty("userId", user == null ? null : Store.text(user, "id"));
        row.addProperty("createTime", System.currentTimeMillis());
        return row;
    }

    /** GET {srvId}/{version}.zip: the package of that version. */
    private Object microAppPackage(Call c) throws Reply {
        String file = c.path("file");
        JsonObject app = c.store().find("micro_apps", "srvId", c.path("srvId"));
        if (app == null || !file.equals(Store.text(app, "version") + ".zip")) {
            throw Reply.status(404, "微应用包不存在");
        }
        String dir = Store.text(app, "packageDir");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (JsonElement name : app.getAsJsonArray("packageFiles")) {
                byte[] data = c.store().seedFile(dir + "/" + name.getAsString());
                if (data == null) {
                    throw Reply.status(500, "微应用包文件缺失：" + name.getAsString());
                }
                zip.putNextEntry(new ZipEntry(name.getAsString()));
                zip.write(data);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw Reply.status(500, e.getMessage());
        }
        throw Reply.raw("application/zip", out.toByteArray());
    }
}
