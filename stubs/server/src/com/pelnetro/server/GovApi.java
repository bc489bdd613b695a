// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the browsing side of gov-affairs: areas, themes, departments, special
 * topics and their counts, the affair searches with their filters (paged by the lastdate cursor),
 * hot affairs, the gov search by scope, favourite guides, the nanyang personal/enterprise service
 * lists, convenience categories and the accumulation-fund queries of the logged-in user.
 * <p>
 * Seeds: gov_area (object), gov_themes, gov_depts, gov_special_types, gov_affairs (per affair:
 * forUser list, areaCode, deptId, themeValue, specialType, toWinZero/toWinOne,
 * isExpress, onlineApply, isGGFW, isXZSY, hot, lastdate = createTime cursor), gov_favorites
 * (userId, key = userId:id), gov_nanyang_config (object), gov_nanyang_services (kind category/item/hot by
 * identityType), gov_service_categories (positionId), gov_convenient_categories,
 * gov_fund_accounts / gov_fund_loans (userId), gov_fund_account_details (account),
 * gov_fund_loan_details (contId); details are filtered by the year of showTime.
 * <p>
 * Each affair row carries the handleRole of the caller: 4 visitor; for a personal-only (01) affair
 * 7 when the user is an enterprise (identityType 2), 5 when not real-name authenticated
 * (authLevel 0), else 1; for an enterprise-only (02) affair 8 for a personal user, 6 when not
 * authenticated, else 2; 3 for an affair of both.
 */
public class GovApi implements Api {

    private static final String GA = "/tongplatform/business/gov-affairs/v1/third-gov-affairs";
    private static final String FUND = "/tongplatform/business/gov-affairs/v1/accumulated-funds";
    private static final String NANYANG = "/tongplatform/projects/nanyang/v1";

    @Override
    public void routes(Routes r) {
        r.get(GA + "/get-gov-area", c -> c.store().object("gov_area"));
        r.get(GA + "/list-theme/{mode}", c -> themes(c, c.path("mode"), null));
        r.get(GA + "/list-dept/{area}/{type}", this::listDept);
        r.get(GA + "/list-special-dept/{area}/{specialType}", this::listSpecialDept);
        r.get(GA + "/get-special-type", c -> c.store().list("gov_special_types"));
        r.post(GA + "/special-count", this::specialCount);
        r.post(GA + "/list-hot-gov-affair", this::hotAffairs);
        r.post(GA + "/affairs-search", c -> Paging.page(c, withRoles(c, affairs(c, false))));
        r.post(GA + "/special-affairs-search", c -> Paging.page(c, withRoles(c, affairs(c, true))));
        r.post(GA + "/count-affairs-search", c -> affairs(c, false).size());
        r.post(GA + "/count-affairs-search-special", c -> affairs(c, true).size());
        r.post(GA + "/search-theme", c -> themes(c, c.param("forUser"), c.param("keyword")));
        r.post(GA + "/search-dept", this::searchDept);
        r.post(GA + "/list-my-favorites", this::favorites);
        r.delete(GA + "/{id}/cancel-favorite", this::cancelFavorite);
        r.delete(GA + "/clear-favorite-list", this::clearFavorites);
        r.put(GA + "/multi-select-cancel", this::cancelFavorites);

        r.get(NANYANG + "/government-affairs/config", c -> c.store().object("gov_nanyang_config"));
        r.get(NANYANG + "/government-affairs/list-category/{identityType}", c -> nanyang(c, "category", c.path("identityType")));
        r.get(NANYANG + "/government-affairs/list-item/{identityType}", c -> nanyang(c, "item", c.path("identityType")));
        r.get(NANYANG + "/government-affairs/list-hot", c -> nanyang(c, "hot", null));
        r.get(NANYANG + "/convenient-service/list-category", c -> c.store().list("gov_convenient_categories"));
        r.get("/tongplatform/support/service/v1/service/list-service-category-position", c -> c.store().where(
                "gov_service_categories", row -> Store.text(row, "positionId").equals(c.param("positionId", ""))));

        r.get(FUND + "/account-query", this::fundAccounts);
        r.post(FUND + "/account-detail-query", this::fundAccountDetails);
        r.get(FUND + "/loan-query", this::fundLoans);
        r.post(FUND + "/loan-detail-query", this::fundLoanDetails);
    }

    // ---- areas, themes, departments ----

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "-1".equals(s.trim()) || "null".equals(s.trim());
    }

    private static boolean forUser(JsonObject row, String mode) {
        // 部门模式(03)与未传时不按办理对象过滤
        if (empty(mode) || "03".equals(mode)) {
            return true;
        }
        JsonElement e = row.get("forUser");
        if (e == null || !e.isJsonArray()) {
            return true;
        }
        for (JsonElement m : e.getAsJsonArray()) {
            if (mode.equals(m.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean inArea(JsonObject row, String area) {
        if (empty(area)) {
            return true;
        }
        String code = Store.text(row, "areaCode");
        // 市级编码(xxxx00)包含其下各区县
        return code.equals(area) || (area.endsWith("00") && code.startsWith(area.substring(0, 4)));
    }

    private Object themes(Call c, String mode, String keyword) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : c.store().list("gov_themes")) {
            if (forUser(row, mode) && (keyword == null || Store.text(row, "name").contains(keyword.trim()))) {
                rows.add(row);
            }
        }
        return keyword == null ? rows : Paging.page(c, rows);
    }

    private JsonObject deptDto(Call c, JsonObject dept, List<JsonObject> affairs) {
        JsonObject dto = dept.deepCopy();
        int total = 0;
        int online = 0;
        for (JsonObject affair : affairs) {
            if (Store.text(affair, "deptId").equals(Store.text(dept, "id"))) {
                total++;
                if (affair.get("onlineApply").getAsBoolean()) {
                    online++;
                }
            }
        }
        dto.addProperty("serviceNum", String.valueOf(online));
        dto.addProperty("totalServiceNum", total);
        return dto;
    }

    /** type is the mode (01/02/03) or a special type (0/1/2). */
    private Object listDept(Call c) {
        String area = c.path("area");
        String type = c.path("type");
        boolean mode = type.length() == 2;
        List<JsonObject> affairs = new ArrayList<>();
        for (JsonObject a : c.store().list("gov_affairs")) {
            if (inArea(a, area) && (mode ? forUser(a, type) : type.equals(Store.text(a, "specialType")))) {
                affairs.add(a);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dept : c.store().list("gov_depts")) {
            JsonObject dto = deptDto(c, dept, affairs);
            if (inArea(dept, area) && ("03".equals(type) || dto.get("totalServiceNum").getAsInt() > 0)) {
                rows.add(dto);
            }
        }
        return rows;
    }

    private Object listSpecialDept(Call c) {
        String area = c.path("area");
        String special = c.path("specialType");
        List<JsonObject> affairs = new ArrayList<>();
        for (JsonObject a : c.store().list("gov_affairs")) {
            if (inArea(a, area) && ofSpecialType(c, a, special)) {
                affairs.add(a);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject dept : c.store().list("gov_depts")) {
            JsonObject dto = deptDto(c, dept, affairs);
            if (dto.get("totalServiceNum").getAsInt() > 0) {
                dto.addProperty("serviceNum", String.valueOf(dto.get("totalServiceNum").getAsInt()));
                rows.add(dto);
            }
        }
        return rows;
    }

    private Object searchDept(Call c) {
        String keyword = c.param("keyword", "").trim();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> affairs = c.store().list("gov_affairs");
        for (JsonObject dept : c.store().list("gov_depts")) {
            if (!keyword.isEmpty() && Store.text(dept, "name").contains(keyword) && inArea(dept, c.param("areaCode"))) {
                rows.add(deptDto(c, dept, affairs));
            }
        }
        return Paging.page(c, rows);
    }

    // ---- affairs ----

    private static boolean flag(Call c, String name) {
        return "true".equals(c.param(name));
    }

    /** Affairs matching what the request sends, newest first (the seed order). */
    private List<JsonObject> affairs(Call c, boolean special) {
        String mode = c.param("forUser");
        String area = c.param("affairsAreaCode", c.param("areaCode"));
        String theme = c.param("themeValue");
        String dept = c.param("deptId");
        String keyword = c.param("keyword");
        String specialType = c.param("specialType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : c.store().list("gov_affairs")) {
            if (!forUser(a, mode) || !inArea(a, area)
                    || (!empty(theme) && !theme.equals(Store.text(a, "themeValue")))
                    || (!empty(dept) && !dept.equals(Store.text(a, "deptId")))
                    || (!empty(keyword) && !Store.text(a, "serviceName").contains(keyword.trim()))
                    || (special && !ofSpecialType(c, a, specialType))
                    || (flag(c, "selectBoxExpress") && a.get("isExpress").getAsInt() != 1)
                    || (flag(c, "selectBoxOL") && !a.get("onlineApply").getAsBoolean())
                    || (flag(c, "selectBoxGGFW") && !a.get("isGGFW").getAsBoolean())
                    || (flag(c, "selectBoxXZSY") && !a.get("isXZSY").getAsBoolean())
                    || (flag(c, "selectBoxToWinZero") && a.get("toWinZero").getAsInt() != 1)
                    || (flag(c, "selectBoxToWinOne") && a.get("toWinOne").getAsInt() != 1)) {
                continue;
            }
            rows.add(a);
        }
        return rows;
    }

    /**
     * A specialType naming one of gov_special_types keeps that topic's affairs; any other value
     * (the feature page's all-service list sends 3) keeps all of them.
     */
    private static boolean ofSpecialType(Call c, JsonObject affair, String specialType) {
        if (empty(specialType)) {
            return true;
        }
        for (JsonObject type : c.store().list("gov_special_types")) {
            if (specialType.equals(Store.text(type, "value"))) {
                return specialType.equals(Store.text(affair, "specialType"));
            }
        }
        return true;
    }

    private static JsonObject withRole(JsonObject affair, JsonObject user) {
        JsonObject row = affair.deepCopy();
        boolean personal = false;
        boolean legal = false;
        for (JsonElement m : affair.getAsJsonArray("forUser")) {
            personal |= "01".equals(m.getAsString());
            legal |= "02".equals(m.getAsString());
        }
        int role;
        if (user == null) {
            role = 4;
        } else {
            boolean enterprise = "2".equals(Store.text(user, "identityType"));
            boolean authed = user.has("authLevel") && user.get("authLevel").getAsInt() > 0;
            if (personal && legal) {
                role = 3;
            } else if (personal) {
                role = enterprise ? 7 : authed ? 1 : 5;
            } else {
                role = enterprise ? (authed ? 2 : 6) : 8;
            }
        }
        row.addProperty("handleRole", role);
        return row;
    }

    private List<JsonObject> withRoles(Call c, List<JsonObject> affairs) throws Reply {
        JsonObject user = c.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : affairs) {
            rows.add(withRole(a, user));
        }
        return rows;
    }

    private Object hotAffairs(Call c) throws Reply {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : affairs(c, false)) {
            if (a.get("hot").getAsBoolean()) {
                rows.add(a);
            }
        }
        return Paging.page(c, withRoles(c, rows));
    }

    private Object specialCount(Call c) {
        int zero = 0;
        int one = 0;
        for (JsonObject a : c.store().list("gov_affairs")) {
            zero += a.get("toWinZero").getAsInt() == 1 ? 1 : 0;
            one += a.get("toWinOne").getAsInt() == 1 ? 1 : 0;
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("toWinZeroNum", zero);
        dto.addProperty("toWinOneNum", one);
        return dto;
    }

    // ---- favourite guides ----

    private List<JsonObject> favoritesOf(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        return c.store().where("gov_favorites", row -> userId.equals(Store.text(row, "userId")));
    }

    private Object favorites(Call c) throws Reply {
        return Paging.page(c, favoritesOf(c));
    }

    private Object cancelFavorite(Call c) throws Reply {
        String id = c.path("id");
        for (JsonObject row : favoritesOf(c)) {
            if (id.equals(Store.text(row, "id"))) {
                c.store().remove("gov_favorites", "key", Store.text(row, "key"));
                return true;
            }
        }
        throw Reply.fail("收藏不存在");
    }

    private Object clearFavorites(Call c) throws Reply {
        for (JsonObject row : favoritesOf(c)) {
            c.store().remove("gov_favorites", "key", Store.text(row, "key"));
        }
        return true;
    }

    private Object cancelFavorites(Call c) throws Reply {
        List<String> ids = Arrays.asList(c.param("resourceId", "").split(","));
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject row : favoritesOf(c)) {
            if (ids.contains(Store.text(row, "id"))) {
                gone.add(row);
            }
        }
        if (gone.isEmpty()) {
            throw Reply.fail("请选择要取消的收藏");
        }
        for (JsonObject row : gone) {
            c.store().remove("gov_favorites", "key", Store.text(row, "key"));
        }
        return true;
    }

    // ---- nanyang services ----

    private Object nanyang(Call c, String kind, String identityType) {
        return c.store().where("gov_nanyang_services", row -> kind.equals(Store.text(row, "kind"))
                && (identityType == null || identityType.equals(Store.text(row, "identityType"))));
    }

    // ---- accumulation fund ----

    private Object fundAccounts(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        return c.store().where("gov_fund_accounts", row -> userId.equals(Store.text(row, "userId")));
    }

    private Object fundLoans(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        return c.store().where("gov_fund_loans", row -> userId.equals(Store.text(row, "userId")));
    }

    /** Rows of table whose key field equals the request's and whose showTime is in its year. */
    private List<JsonObject> ofYear(Call c, String table, String key, List<JsonObject> owned, String ownedKey) {
        String value = c.param(key, "");
        boolean mine = false;
        for (JsonObject row : owned) {
            mine |= value.equals(Store.text(row, ownedKey));
        }
        if (!mine) {
            return new ArrayList<>();
        }
        String year = c.param("year", "");
        return c.store().where(table, row -> value.equals(Store.text(row, key))
                && (year.isEmpty() || Store.text(row, "showTime").startsWith(year)));
    }

    private Object fundAccountDetails(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        List<JsonObject> accounts = c.store().where("gov_fund_accounts", row -> userId.equals(Store.text(row, "userId")));
        return ofYear(c, "gov_fund_account_details", "account", accounts, "account");
    }

    private Object fundLoanDetails(Call c) throws Reply {
        String userId = Store.text(c.requireUser(), "id");
        List<JsonObject> loans = c.store().where("gov_fund_loans", row -> userId.equals(Store.text(row, "userId")));
        return ofYear(c, "gov_fund_loan_details", "contId", loans, "contId");
    }
}
