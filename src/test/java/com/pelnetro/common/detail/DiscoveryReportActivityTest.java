package com.pelnetro.common.detail;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pelnetro.common.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * "举报" in an article's share menu reports the article with a type chosen from
 * the server's list; no type, or "其他" without a reason, is refused, and a second report of the
 * same article is told apart.
 */
public class DiscoveryReportActivityTest extends ArticleDetailTestBase {

    @Test
    public void reportFromArticleMenu_withChosenType() {
        signIn("10001");
        choose(openMore(openArticle(ARTICLE_ROW, ARTICLE)), "举报");
        DiscoveryReportActivity report = Robolectric.buildActivity(DiscoveryReportActivity.class,
                nextStartedOf(DiscoveryReportActivity.class)).setup().get();
        RecyclerView types = report.findViewById(R.id.listView);
        waitFor("the report types", () -> types.getAdapter().getItemCount() == 4);
        types.measure(0, 0);
        types.layout(0, 0, 480, 1600);

        report.findViewById(R.id.report_bt).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        report.findViewById(R.id.report_bt).performClick();
        assertEquals("请填写举报理由", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.reason_et)).setText("标题与内容不符");
        report.findViewById(R.id.report_bt).performClick();
        waitFor("the report", () -> "已举报，受理中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a1", server.store().list("reports").get(0).get("resourceId").getAsString());

        report.findViewById(R.id.report_bt).performClick();
        waitFor("the repeat answer", () -> "请勿重复举报".equals(ShadowToast.getTextOfLatestToast()));
    }
}
