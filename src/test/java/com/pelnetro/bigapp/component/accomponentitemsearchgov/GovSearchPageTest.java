/*
 * Reaches the gov search page the way a user does, from the top bar of the 政务 tab's fragment. The
 * page is then driven through its search box: setting text brings suggestions, and
 * IME_ACTION_SEARCH runs a search. The visibility of the tips, suggestion, result, filter and more
 * views shows which state the page is in. The FrameClockScroller shadow is installed for every
 * test in the class. Search history is read back as a JSON list from the shared preference stored
 * for user 10001.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.GovBrowseTestSupport;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.activity.GovSearchPageActivity;
import com.pelnetro.common.html.H5Activity;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.testsupport.FrameClockScroller;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The gov search page from the search bar of the 政务 tab - hot words, prefix suggestions, the
 * results of each configured scope, a result opening its guide; and the history rule (at most 10,
 * the oldest dropped, a repeated key moved to the newest end).
 */
@Config(shadows = FrameClockScroller.class)
public class GovSearchPageTest extends GovBrowseTestSupport {

    /**
     * Opens the home screen and switches to 政务. It then clicks the top bar inside the fragment
     * tagged ACComponentContainerListTab7 and builds the GovSearchPageActivity from the intent
     * that click started.
     */
    private GovSearchPageActivity openFromBar() {
        MainActivity main = openMain();
        tapTab(main, "政务");
        main.getSupportFragmentManager().findFragmentByTag("ACComponentContainerListTab7").getView()
                .findViewById(R.id.top_bar).performClick();
        return open(GovSearchPageActivity.class, waitForStarted(GovSearchPageActivity.class));
    }

    /**
     * Types the key and fires the keyboard's search action at once, without waiting for
     * suggestions, which is enough where only the history matters.
     */
    private static void search(GovSearchPageActivity page, String key) {
        EditText box = ((BaseInputLinearLayout) page.findViewById(R.id.search_input_ll)).getEditText();
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void govSearch_hotWordsPrefixScopesAndOpeningAResult() {
        GovSearchPageActivity page = openFromBar();
        shown(page, "医疗保险");
        // Before any search, the tips area with the hot words shows and the result area is hidden.
        assertTrue(page.findViewById(R.id.layout_search_tips).isShown());
        assertFalse(page.findViewById(R.id.layout_search_result).isShown());

        EditText box = ((BaseInputLinearLayout) page.findViewById(R.id.search_input_ll)).getEditText();
        box.setText("户口");
        // request checks the call to the prefix endpoint against the typed text 户口.
        request("/tongplatform/support/service/v1/service/list-prefix-keyword", "户口");
        shown(page, "户口迁移");

        // search once the suggestions for "医" are in, as a user does
        box.setText("医");
        View suggestions = page.findViewById(R.id.search_rele_sv);
        waitFor("the suggestions for 医", () -> suggestions.isShown() && withText(suggestions, "医疗保险") != null);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown(page, "城乡居民基本医疗保险参保登记");
        shown(page, "市医疗保障局");
        // After the search, the result list takes the place of the tips.
        assertTrue(page.findViewById(R.id.gov_search_page_content_rv).isShown());
        assertFalse(page.findViewById(R.id.layout_search_tips).isShown());
        // The department search must carry the same key, 医.
        request(GA + "/search-dept", "医");

        ((android.view.View) shown(page, "城乡居民基本医疗保险参保登记").getParent()).performClick();
        // Clicking the matter's row opens an H5Activity whose intent URI points at
        // work-guide.html.
        android.content.Intent guide = started();
        assertEquals(H5Activity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.toUri(0).contains("work-guide.html"));
    }

    @Test
    public void moreOfASection_replacesTheResults_cancelClosesThePage() {
        GovSearchPageActivity page = openFromBar();
        EditText box = ((BaseInputLinearLayout) page.findViewById(R.id.search_input_ll)).getEditText();
        box.setText("登记");
        View suggestions = page.findViewById(R.id.search_rele_sv);
        waitFor("the suggestions for 登记", () -> suggestions.isShown() && withText(suggestions, "不动产登记") != null);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = page.findViewById(R.id.gov_search_page_content_rv);
        // A section's 查看更多 exists only after the result list is laid out, so layOutAll runs inside
        // the condition on every check.
        waitFor("the matters' 查看更多", () -> {
            layOutAll(page);
            return moreOf(results, "事项") != null && moreOf(results, "事项").isShown();
        });
        moreOf(results, "事项").performClick();
        // the matters open their filterable list in the results' place
        assertFalse(page.findViewById(R.id.layout_search_result).isShown());
        assertTrue(page.findViewById(R.id.filter_view).isShown());
        // The matters' more opens the filter view. The more_view, which the policies' more uses,
        // stays hidden.
        assertFalse(page.findViewById(R.id.more_view).isShown());

        TextView cancel = page.findViewById(R.id.fragment_fit_right);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        // Cancel closes the page instead of returning to the tips.
        assertTrue(page.isFinishing());
    }

    @Test
    public void moreOfThePolicies_listsEveryArticle() {
        // A deep copy of article a2 with a new id and title becomes a fourth article. This leaves
        // one article beyond the section's three for 查看更多 to reveal.
        com.google.gson.JsonObject fourth = server.store().find("articles", "id", "a2").deepCopy();
        fourth.addProperty("id", "a8");
        fourth.addProperty("title", "城市书房开放时间调整");
        server.store().insert("articles", fourth);
        GovSearchPageActivity page = openFromBar();
        search(page, "市");
        View results = page.findViewById(R.id.gov_search_page_content_rv);
        waitFor("the policies' 查看更多", () -> {
            layOutAll(page);
            return moreOf(results, "政策") != null && moreOf(results, "政策").isShown();
        });
        moreOf(results, "政策").performClick();
        // The policies' more opens more_view instead of the filter view the matters use.
        assertTrue(page.findViewById(R.id.more_view).isShown());
        // the fourth article is not among the section's three
        shown(page, "城市书房开放时间调整");
    }

    /** The 查看更多 of the result section with this title. */
    private static View moreOf(View results, String section) {
        // Finds the section title text, then 查看更多 inside the title's parent. Returns null when
        // either one is absent.
        View title = withText(results, section);
        return title == null ? null : withText((View) title.getParent(), "查看更多");
    }

    @Test
    public void searchHistory_keepsTheLastTen() {
        GovSearchPageActivity page = openFromBar();
        // Twelve searches, 词1 to 词12, push the history past its limit of ten, so 词1 and 词2 are
        // dropped.
        for (int i = 1; i <= 12; i++) {
            search(page, "词" + i);
        }
        // Searching 词5 again moves it to the newest end instead of adding a duplicate, so the list
        // stays at ten.
        search(page, "词5");
        // The history is stored under SP_KEY_SEARCH_HISTORY followed by the user id 10001, as a
        // JSON string list with the oldest entry first.
        List<String> history = GsonUtil.jsonToBean((String) SharedPreferencesUtil.get(page, "SP_KEY_SEARCH_HISTORY10001", ""),
                new TypeToken<List<String>>() {
                }.getType());
        assertEquals(10, history.size());
        // The oldest entry left is 词3, and the repeated 词5 is now the newest.
        assertEquals("词3", history.get(0));
        assertEquals("词5", history.get(9));
    }
}
