// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: general configuration (app versions, banners, red points,
 * privacy policy status, article feature config, page-dwell statistics config). Data:
 * app_versions.json, app_banners.json, resource_remind.json, privacy.json, article_config.json,
 * app_resource_load.json.
 */
public class GeneralConfigApi implements Api {

    private static final String BASE = "/tongplatform/common/generalconfig/v1";

    @Override
    public void routes(Routes r) {
        r.get(BASE + "/app-versions/update-version", this::updateVersion);
        r.post(BASE + "/app-banners/get-interstitial", this::interstitialBanners);
        r.post(BASE + "/app-banners/get-app", this::startBanner);
        r.get(BASE + "/resource-update-remind/list", this::redPoints);
        r.post("/tongplatform/common/article/v1/articles/privacy-status", this::privacyStatus);
        r.get(BASE + "/article-config", c -> c.store().object("article_config"));
        r.get(BASE + "/app-resource-load", c -> c.store().list("app_resource_load"));
    }

    /**
     * AppUpgradeDTO for the newest version of the caller's os above appVersion: upgradeType 0 when
     * current, 2 when any newer version is forced, else 1.
     */
    private Object updateVersion(Call c) throws Reply {
        String appVersion = c.param("appVersion");
        if (appVersion == null || appVersion.isEmpty()) {
            throw Reply.fail("appVersion不能为空");
        }
        int os = "ios".equalsIgnoreCase(text(c.baseParams(), "clientParams", "os")) ? 2 : 1;
        JsonObject newest = null;
        boolean forced = false;
        for (JsonObject v : c.store().list("app_versions")) {
            if (v.get("osType").getAsInt() != os || compare(Store.text(v, "version"), appVersion) <= 0) {
                continue;
            }
            forced |= v.has("forceUpdate") && v.get("forceUpdate").getAsBoolean();
            if (newest == null || compare(Store.text(v, "version"), Store.text(newest, "version")) > 0) {
                newest = v;
            }
        }
        JsonObject dto = new JsonObject();
        if (newest == null) {
            dto.addProperty("upgradeType", 0);
            dto.addProperty("version", appVersion);
            return dto;
        }
        dto = newest.deepCopy();
        dto.remove("forceUpdate");
        dto.addProperty("upgradeType", forced ? 2 : 1);
        return dto;
    }

    /** Interstitial banners (type 2) in force now, as List&lt;AppBannerDTO&gt;. */
    private Object interstitialBanners(Call c) {
        return banners(c, c.paramInt("type", 2));
    }

    /** The start-page banner (type 0) in force now, one AppBannerDTO, or null when none. */
    private Object startBanner(Call c) {
        List<JsonObject> list = banners(c, c.paramInt("type", 0));
        return list.isEmpty() ? null : list.get(0);
    }

    private List<JsonObject> banners(Call c, int type) {
        long now = System.currentTimeMillis();
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject b : c.store().list("app_banners")) {
            if (b.get("type").getAsInt() != type) {
                continue;
            }
            if (b.has("startTime") && b.get("startTime").getAsLong() > now
                    || b.has("endTime") && b.get("endTime").getAsLong() < now) {
                continue;
            }
            result.add(b);
        }
        return result;
    }

    /**
     * RedPointDTO {listMenu:[{id, list:[RedPointComponentDTO]}]}: reminders published after the
     * install time, for this app version id when the reminder names one.
     */
    private Object redPoints(Call c) {
        long installTime = c.paramLong("installTime", 0);
        String appVersionId = c.param("appVersionId", "");
        Map<String, JsonArray> menus = new LinkedHashMap<>();
        for (JsonObject r : c.store().list("resource_remind")) {
            if (r.get("createTime").getAsLong() < installTime) {
                continue;
            }
            String forVersion = Store.text(r, "appVersionId");
            if (forVersion != null && !forVersion.isEmpty() && !forVersion.equals(appVersionId)) {
                continue;
            }
            JsonObject item = r.deepCopy();
            item.remove("menuId");
            menus.computeIfAbsent(Store.text(r, "menuId"), k -> new JsonArray()).add(item);
        }
        JsonArray listMenu = new JsonArray();
        for (Map.Entry<String, JsonArray> e : menus.entrySet()) {
            JsonObject menu = new JsonObject();
            menu.addProperty("id", e.getKey());
            menu.add("list", e.getValue());
            listMenu.add(menu);
        }
        JsonObject dto = new JsonObject();
        dto.add("listMenu", listMenu);
        return dto;
    }

    /** PrivacyStatusDTO: updated when the sent updateTime is older than the current policy's. */
    private Object privacyStatus(Call c) {
        long current = c.store().object("privacy").get("updateTime").getAsLong();
        long sent = c.paramLong("updateTime", 0);
        JsonObject dto = new JsonObject();
        dto.addProperty("updated", sent != 0 && sent < current);
        dto.addProperty("updateTime", current);
        return dto;
    }

    private static String text(JsonObject o, String object, String field) {
        return o.has(object) && o.get(object).isJsonObject() ? Store.text(o.getAsJsonObject(object), field) : null;
    }

    /** Dotted version compare: "2.10.0" &gt; "2.9.1". */
    static int compare(String a, String b) {
        String[] x = a.split("[._-]");
        String[] y = b.split("[._-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
