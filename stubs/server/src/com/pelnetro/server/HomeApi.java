// Stand-in for the app's backend (stubs/server): used by tests and the start command, not part of the app.
package com.pelnetro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the app's backend: what the home page stacks (carousels, headlines, recommended
 * news and image-text, service categories, the home service grid and its per-user edit, service
 * topics, my-service apps) and search (keywords, prefix suggestions, search by scope with paging).
 * Seeds: home_carousels, home_headlines, home_article_categories (+ articles), home_resource_categories,
 * service_categories (+ services), home_index_services, service_topics, search_keywords,
 * app_my_services, service_todos (open to-do counts on the grid). A user's saved home services go
 * to custom_services.
 */
public class HomeApi implements Api {

    private static final String GENERAL = "/tongplatform/common/generalconfig/v1";
    private static final String CONTENT = "/tongplatform/business/content/v1";
    private static final String SERVICE = "/tongplatform/support/service/v1";

    @Override
    public void routes(Routes r) {
        r.get(GENERAL + "/carousels/search-by-position", c -> byPosition(c, "home_carousels"));
        r.get(GENERAL + "/headlines/list", c -> byPosition(c, "home_headlines"));
        r.get(CONTENT + "/article-recomm/list-index-article-category", this::articleCategories);
        r.get(CONTENT + "/article-recomm/list-index-article", this::articlesOfCategory);
        r.post(CONTENT + "/article-recomm/list-index-article", this::articlesOfCategory);
        r.get(GENERAL + "/resource-recommend/list-resource-category-recommend", c -> byPosition(c, "home_resource_categories"));
        r.get(GENERAL + "/resource-recommend/more", this::resourceMore);
        r.get(SERVICE + "/service/list-service-category", this::serviceCategories);
        r.post(SERVICE + "/service/list-index-service", this::indexServices);
        r.post(SERVICE + "/service/list-cus-service-category", this::customCategories);
        r.put(SERVICE + "/service/custom", this::saveCustom);
        r.get(SERVICE + "/service-topic/detail/{id}", this::topic);
        r.get(SERVICE + "//service-topic/detail/{id}", this::topic);
        r.get(SERVICE + "/application-recommend/list-resource-category-recommend", c -> byPosition(c, "app_my_services"));
        r.get(GENERAL + "/keywords/getKeyword", this::keyword);
        r.get(GENERAL + "/keywords/listHotKeywords", this::hotKeywords);
        r.post(SERVICE + "/service/list-prefix-keyword", this::prefixKeywords);
        r.post(SERVICE + "/service/list-search", this::searchServices);
        r.post(CONTENT + "/article/search", this::searchNews);
    }

    /** Rows of the table seeded for the positionId the request asks for. */
    private Object byPosition(Call c, String table) {
        String positionId = c.param("positionId");
        return c.store().where(table, row -> positionId != null && positionId.equals(Store.text(row, "positionId")));
    }

    /** Categories of the position, each with its first articleCount articles. */
    private Object articleCategories(Call c) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject category : c.store().where("home_article_categories",
                row -> String.valueOf(c.param("positionId")).equals(Store.text(row, "positionId")))) {
            JsonObject dto = category.deepCopy();
            int count = dto.has("articleCount") ? dto.get("articleCount").getAsInt() : 3;
            List<JsonObject> articles = articlesIn(c, Store.text(category, "id"));
            dto.add("articleList", StandInServer.toJson(articles.subList(0, Math.min(count, articles.size()))));
            result.add(dto);
        }
        return result;
    }

    /** One page (lastdate cursor) of the articles of category id. */
    private Object articlesOfCategory(Call c) throws Reply {
        String id = c.param("id");
        if (id == null || id.isEmpty()) {
            throw Reply.fail("分类id不能为空");
        }
        return Paging.page(c, articlesIn(c, id));
    }

    private List<JsonObject> articlesIn(Call c, String categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject article : c.store().list("articles")) {
            if (categoryId.equals(Store.text(article, "categoryId"))) {
                rows.add(withCursor(article, rows.size() + 1));
            }
        }
        return rows;
    }

    /** A copy of the row carrying the list cursor (lastdate = createTime = its 1-based rank). */
    private static JsonObject withCursor(JsonObject row, int rank) {
        JsonObject copy = row.deepCopy();
        copy.addProperty("lastdate", rank);
        copy.addProperty("createTime", String.valueOf(rank));
        return copy;
    }

    private Object resourceMore(Call c) throws Reply {
        JsonObject category = c.store().find("home_resource_categories", "id", c.param("categoryId"));
        if (category == null) {
            throw Reply.fail("分类不存在");
        }
        return category;
    }

    /** Every category with its services. */
    private Object serviceCategories(Call c) {
        return categoriesWith(c, null);
    }

    private List<JsonObject> categoriesWith(Call c, Set<String> chosen) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject category : c.store().list("service_categories")) {
            JsonObject dto = category.deepCopy();
            JsonArray services = new JsonArray();
            for (JsonObject service : c.store().list("services")) {
                if (Store.text(category, "id").equals(Store.text(service, "categoryId"))) {
                    JsonObject s = service.deepCopy();
                    if (chosen != null) {
                        s.addProperty("indexRecommend", chosen.contains(Store.text(service, "id")));
                    }
                    services.add(s);
                }
            }
            dto.add("serviceList", services);
            result.add(dto);
        }
        return result;
    }

    /** The ids on the home grid of the position: the user's saved choice, else the default. */
    private List<String> chosenIds(Call c, String positionId) throws Reply {
        JsonObject user = c.user();
        if (user != null) {
            for (JsonObject row : c.store().list("custom_services")) {
                if (Store.text(user, "id").equals(Store.text(row, "userId"))
                        && String.valueOf(positionId).equals(Store.text(row, "positionId"))) {
                    return ids(row);
                }
            }
        }
        JsonObject defaults = c.store().find("home_index_services", "positionId", positionId);
        return defaults == null ? new ArrayList<String>() : ids(defaults);
    }

    static List<String> ids(JsonObject row) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : row.getAsJsonArray("serviceIds")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** List&lt;ServiceListDTO&gt; of the home grid, at most pageSize. */
    private Object indexServices(Call c) throws Reply {
        int pageSize = c.paramInt("pageSize", 8);
        List<JsonObject> result = new ArrayList<>();
        for (String id : chosenIds(c, c.param("positionId"))) {
            JsonObject service = c.store().find("services", "id", id);
            if (service != null && result.size() < pageSize) {
                JsonObject s = service.deepCopy();
                s.addProperty("indexRecommend", true);
                todoCount(c, s);
                result.add(s);
            }
        }
        return result;
    }

    /**
     * A service that keeps to-do items (service_todos) gets remindStyleType 4 with the caller's open
     * ones counted in remindStyleContent ("0" for a visitor or when none is open).
     */
    private static void todoCount(Call c, JsonObject service) throws Reply {
        String id = Store.text(service, "id");
        List<JsonObject> todos = c.store().where("service_todos", row -> id.equals(Store.text(row, "serviceId")));
        if (todos.isEmpty()) {
            return;
        }
        JsonObject user = c.user();
        int open = 0;
        for (JsonObject todo : todos) {
            if (user != null && Store.text(user, "id").equals(Store.text(todo, "userId"))
                    && !todo.get("done").getAsBoolean()) {
                open++;
            }
        }
        service.addProperty("remindStyleType", 4);
        service.addProperty("remindStyleContent", String.valueOf(open));
    }

    /** The catalogue for editing: categories with their services, chosen ones marked. */
    private Object customCategories(Call c) throws Reply {
        return categoriesWith(c, new LinkedHashSet<>(chosenIds(c, c.param("positionId"))));
    }

    /** Saves the user's home services ("a,b,c" in grid order) for the position. */
    private Object saveCustom(Call c) throws Reply {
        JsonObject user = c.requireUser();
        String idText = c.param("id");
        String positionId = c.param("positionId");
        if (idText == null || idText.trim().isEmpty()) {
            throw Reply.fail("至少保留一个服务");
        }
        JsonArray ids = new JsonArray();
        for (String id : Arrays.asList(idText.split(","))) {
            if (c.store().find("services", "id", id.trim()) == null) {
                throw Reply.fail("服务不存在：" + id);
            }
            ids.add(id.trim());
        }
        for (JsonObject row : c.store().list("custom_services")) {
            if (Store.text(user, "id").equals(Store.text(row, "userId"))
                    && String.valueOf(positionId).equals(Store.text(row, "positionId"))) {
                row.add("serviceIds", ids);
                return true;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", Store.text(user, "id"));
        row.addProperty("positionId", positionId);
        row.add("serviceIds", ids);
        c.store().insert("custom_services", row);
        return true;
    }

    /** ServiceTopicAppDTO: the topic with each module's services. */
    private Object topic(Call c) throws Reply {
        JsonObject topic = c.store().find("service_topics", "id", c.path("id"));
        if (topic == null) {
            throw Reply.fail("专题不存在");
        }
        JsonObject dto = topic.deepCopy();
        for (JsonElement e : dto.getAsJsonArray("moduleList")) {
            JsonObject module = e.getAsJsonObject();
            JsonArray services = new JsonArray();
            for (String id : ids(module)) {
                JsonObject service = c.store().find("services", "id", id);
                if (service != null) {
                    services.add(service.deepCopy());
                }
            }
            module.remove("serviceIds");
            module.add("serviceList", services);
        }
        return dto;
    }

    private Object keyword(Call c) {
        JsonObject row = c.store().find("search_keywords", "positionId", c.param("positionId"));
        JsonObject dto = new JsonObject();
        dto.addProperty("keyword", row == null ? "" : Store.text(row, "keyword"));
        return dto;
    }

    private Object hotKeywords(Call c) {
        JsonObject row = c.store().find("search_keywords", "positionId", c.param("positionId"));
        return row == null ? new JsonArray() : row.getAsJsonArray("hotKeywords");
    }

    /** Service names and hot keywords that contain the prefix. */
    private Object prefixKeywords(Call c) {
        String prefix = c.param("prefix");
        Set<String> words = new LinkedHashSet<>();
        if (prefix == null || prefix.trim().isEmpty()) {
            return new ArrayList<>(words);
        }
        for (JsonObject service : c.store().list("services")) {
            String name = Store.text(service, "name");
            if (name != null && name.contains(prefix.trim())) {
                words.add(name);
            }
        }
        for (JsonObject row : c.store().list("search_keywords")) {
            for (JsonElement e : row.getAsJsonArray("hotKeywords")) {
                if (e.getAsString().contains(prefix.trim())) {
                    words.add(e.getAsString());
                }
            }
        }
        return new ArrayList<>(words);
    }

    private Object searchServices(Call c) {
        return Paging.page(c, matching(c, "services", "name", c.param("keyword")));
    }

    private Object searchNews(Call c) {
        return Paging.page(c, matching(c, "articles", "title", c.param("keywords")));
    }

    private List<JsonObject> matching(Call c, String table, String field, String keyword) {
        List<JsonObject> rows = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return rows;
        }
        for (JsonObject row : c.store().list(table)) {
            String text = Store.text(row, field);
            if (text != null && text.contains(keyword.trim())) {
                rows.add(withCursor(row, rows.size() + 1));
            }
        }
        return rows;
    }
}
