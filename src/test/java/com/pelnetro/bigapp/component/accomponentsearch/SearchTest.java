/*
 * Tests the search page that the home navigation bar's keyword opens, using HomeTestBase's helpers
 * to open the main screen, find and wait for text, lay out views and count requests to a path.
 * openSearchPage taps the bar's keyword, skips intents of other screens until the search page's,
 * checks its position id and builds it. Each test types into the input and presses Enter through
 * enter(); where results depend on the app's frames, the main looper's clock is advanced 100 ms
 * per poll while waiting for the search request.
 */
package com.pelnetro.bigapp.component.accomponentsearch;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melverio.activity.MainActivity;
import com.pelnetro.bigapp.component.accomponentitemcarousel.HomeTestBase;
import com.pelnetro.common.view.BaseInputLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The search bar in the home navigation bar shows the position's keyword and opens
 * the search page; the page shows hot keywords, suggests by prefix, searches and keeps a history
 * of at most 10 words; with nothing typed it searches the placeholder keyword; after the page is
 * recreated, its result tabs keep their titles.
 */
public class SearchTest extends HomeTestBase {

    /**
     * Sends both the down and the up event of an Enter press, as a real key press does.
     */
    private static void enter(EditText edit) {
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private ActivityController<SearchPageActivity> openSearchPage() {
        MainActivity main = openMain();
        // The bar shows this keyword from its position's data; the last test also expects it as
        // the empty-search placeholder.
        tap(waitForText(main, "社保查询"));
        Intent intent = nextStarted();
        // Other screens may have been started while the home screen loaded; those intents are
        // skipped, and running out of intents ends the loop with null.
        while (intent != null && !SearchPageActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted();
        }
        assertNotNull(intent);
        // The search page is told which position it came from through the positionId extra.
        assertEquals("home_search", intent.getStringExtra("positionId"));
        return Robolectric.buildActivity(SearchPageActivity.class, intent).setup();
    }

    @Test
    public void barKeyword_hotWords_prefix_searchResults() {
        SearchPageActivity page = openSearchPage().get();
        // Hot keywords are shown as soon as the page loads, before anything is typed.
        waitForText(page, "公积金");
        EditText edit = ((BaseInputLinearLayout) page.findViewById(R.id.search_input_ll)).getEditText();
        edit.setText("公");
        // Typing one character is enough to get prefix suggestions from the server.
        waitForText(page, "公积金提取");

        edit.setText("公交");
        // enter once the suggestions for "公交" replaced those for "公", as a user does
        View suggestions = page.findViewById(R.id.search_rele_sv);
        waitFor("the suggestions for 公交", () -> {
            // Laid out on each poll so isShown reflects the latest replies before the texts are
            // looked up.
            layout(page);
            return findShownText(suggestions, "公交线路") != null && findShownText(suggestions, "公积金提取") == null;
        });
        enter(edit);
        // the result pages are built on the app's frames: let its clock run
        waitFor("the service search", () -> {
            // Advances the clock 100 ms per poll, so the frame-driven result pages can move on.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return requestsTo("/tongplatform/support/service/v1/service/list-search") >= 1;
        });
        waitForShown(page, page.findViewById(R.id.layout_search_result), "公交线路");
    }

    @Test
    public void enterBeforeTheSuggestionsReply_theResultsStay() {
        SearchPageActivity page = openSearchPage().get();
        EditText edit = ((BaseInputLinearLayout) page.findViewById(R.id.search_input_ll)).getEditText();
        // Enter is pressed right after typing, before the prefix suggestions have answered.
        edit.setText("公交");
        enter(edit);
        // Waits until the prefix request was sent, so its reply arrives after the results are
        // already shown.
        waitFor("the suggestions for 公交", () -> requestsTo("/tongplatform/support/service/v1/service/list-prefix-keyword") >= 1);
        waitFor("the service search", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return requestsTo("/tongplatform/support/service/v1/service/list-search") >= 1;
        });
        waitForShown(page, page.findViewById(R.id.layout_search_result), "公交线路");
        // the suggestions' reply has come by now and is dropped
        idleFor(500);
        assertTrue(page.findViewById(R.id.layout_search_result).isShown());
        // A late suggestions reply must not bring the suggestion list back over the results.
        assertFalse(page.findViewById(R.id.search_rele_sv).isShown());
    }

    @Test
    public void recreatedAfterASearch_nextSearchKeepsTheTabTitles() {
        ActivityController<SearchPageActivity> controller = openSearchPage();
        EditText edit = ((BaseInputLinearLayout) controller.get().findViewById(R.id.search_input_ll)).getEditText();
        edit.setText("公交");
        enter(edit);
        waitFor("the service search", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return requestsTo("/tongplatform/support/service/v1/service/list-search") >= 1;
        });

        // recreate() destroys the page and builds a new one, so the page and its input are looked
        // up again below.
        SearchPageActivity page = controller.recreate().get();
        edit = ((BaseInputLinearLayout) page.findViewById(R.id.search_input_ll)).getEditText();
        edit.setText("公交");
        enter(edit);
        ViewPager pager = page.findViewById(R.id.personal_info_viewpager);
        // The pager's tabs still have their titles after the recreated page's first search.
        assertEquals("综合", pager.getAdapter().getPageTitle(0));
        assertEquals("服务", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void emptyKeywordSearchesPlaceholder_historyKeepsTen() {
        SearchPageActivity page = openSearchPage().get();
        EditText edit = ((BaseInputLinearLayout) page.findViewById(R.id.search_input_ll)).getEditText();
        enter(edit);
        // An empty Enter fills the input with the placeholder keyword and searches it.
        assertEquals("社保查询", edit.getText().toString());

        // With the placeholder, 12 words are searched in all; the history keeps the newest 10, so
        // 词11 is in and the two oldest, the placeholder and 词1, are gone.
        for (int i = 1; i <= 11; i++) {
            edit.setText("词" + i);
            enter(edit);
        }
        LinearLayout history = page.findViewById(R.id.list_search_history);
        assertEquals(10, history.getChildCount());
        assertNotNull(findText(history, "词11"));
        assertEquals(null, findText(history, "社保查询"));
    }
}
