// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app's backend: the service catalogue (services.json). A service row holds the
 * ServiceListDTO fields plus what access-service answers from: needLogin (1/0),
 * serviceAuthLevel (0 = none, compared with the user's authLevel), serviceAccessType ("1" link,
 * "2" micro app: the micro_apps row whose srvId is the service id gives its package and version),
 * componentId, minAppVersion, identityType (the user type the service is for: a logged-in user of
 * the other type is asked to log in again as that type), serviceCustomTipDTO (a tip shown instead
 * of opening the service).
 */
public class ServiceApi implements Api {

    private static final String BASE = "/tongplatform/support/service/v1/service";

    @Override
    public void routes(Routes r) {
        r.get(BASE + "/access-service/{id}", this::accessService);
        r.get(BASE + "/category-list-service", this::categoryListService);
    }

    /** AccessServiceDTO of the service for the calling user (or visitor). */
    private Object accessService(Call c) throws Reply {
        JsonObject service = c.store().find("services", "id", c.path("id"));
        if (service == null) {
            throw Reply.fail("服务不存在或已下架");
        }
        JsonObject user = c.user();
        int needLogin = service.has("needLogin") ? service.get("needLogin").getAsInt() : 1;
        int authLevel = service.has("serviceAuthLevel") ? service.get("serviceAuthLevel").getAsInt() : 0;
        int userLevel = user != null && user.has("authLevel") ? user.get("authLevel").getAsInt() : 0;
        boolean hasAuth = (needLogin == 0 || user != null) && userLevel >= authLevel;
        int hasReLogin = 0;
        String forType = Store.text(service, "identityType");
        if (user != null && forType != null && !forType.equals(Store.text(user, "identityType"))) {
            hasReLogin = Integer.parseInt(forType);
        }

        String appVersion = null;
        JsonObject base = c.baseParams();
        if (base.has("clientParams") && base.get("clientParams").isJsonObject()) {
            appVersion = Store.text(base.getAsJsonObject("clientParams"), "appVersion");
        }
        String minVersion = Store.text(service, "minAppVersion");
        boolean needUpdate = minVersion != null && appVersion != null
                && GeneralConfigApi.compare(appVersion, minVersion) < 0;

        JsonObject dto = new JsonObject();
        dto.addProperty("openServiceId", Store.text(service, "id"));
        dto.addProperty("serviceName", Store.text(service, "name"));
        dto.addProperty("url", Store.text(service, "url"));
        dto.addProperty("iconUrl", Store.text(service, "iconUrl"));
        dto.addProperty("remark", Store.text(service, "remark"));
        dto.addProperty("serviceProviderName", Store.text(service, "serviceProviderName"));
        dto.addProperty("serviceType", Store.text(service, "serviceType"));
        dto.addProperty("serviceAccessType", Store.text(service, "serviceAccessType"));
        dto.addProperty("componentId", Store.text(service, "componentId"));
        dto.addProperty("serviceAuthLevel", authLevel);
        dto.addProperty("serviceCategoryId", Store.text(service, "categoryId"));
        dto.addProperty("needLogin", needLogin);
        dto.addProperty("hasReLogin", hasReLogin);
        dto.addProperty("hasAuth", hasAuth);
        dto.addProperty("needRemindUpdate", needUpdate ? 1 : 0);
        if (needUpdate) {
            dto.addProperty("remindUpdateStatement", "该服务需要升级到" + minVersion + "及以上版本");
        }
        if (service.has("serviceCustomTipDTO")) {
            dto.add("serviceCustomTipDTO", service.get("serviceCustomTipDTO"));
        }
        if ("2".equals(Store.text(service, "serviceAccessType"))) {
            JsonObject app = c.store().find("micro_apps", "srvId", Store.text(service, "id"));
            if (app == null) {
                throw Reply.fail("微应用不存在");
            }
            dto.addProperty("microAppDownUrl", Store.text(app, "downUrl"));
            dto.addProperty("version", Store.text(app, "version"));
            dto.addProperty("versionId", Store.text(app, "versionId"));
        }
        return dto;
    }

    /**
     * List&lt;ServiceListDTO&gt; of a service topic's module: the "更多" of the topic page sends the
     * module's id as categoryId.
     */
    private Object categoryListService(Call c) throws Reply {
        String moduleId = c.param("categoryId");
        if (moduleId == null || moduleId.isEmpty()) {
            throw Reply.fail("categoryId不能为空");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject topic : c.store().list("service_topics")) {
            for (JsonElement e : topic.getAsJsonArray("moduleList")) {
                if (moduleId.equals(Store.text(e.getAsJsonObject(), "id"))) {
                    for (String id : HomeApi.ids(e.getAsJsonObject())) {
                        JsonObject service = c.store().find("services", "id", id);
                        if (service != null) {
                            list.add(service);
                        }
                    }
                }
            }
        }
        return list;
    }
}
