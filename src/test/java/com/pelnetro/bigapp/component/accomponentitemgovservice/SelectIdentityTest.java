/*
 * Routes to the identity page of a matter that has a front form, picks an identity and answers the
 * form's two yes/no questions. It then follows what the answers open: the tip page for a wrong
 * answer, or step 1 of the online affair for right ones. The same test repeats the path with the
 * enterprise identity, to check that the identity code reaches step 1. The choose helper finds a
 * question row in the form's RecyclerView and clicks the option whose text matches.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsBaseInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SelectIdentityActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.ServiceMatterTipActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.ServiceMattersActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the identity of a matter with a front form; a wrong answer shows the
 * tip page, right answers are checked by the server and open step 1 with them and the chosen identity.
 */
public class SelectIdentityTest extends GovOnlineTestSupport {

    @Test
    public void frontForm_wrongAnswerTips_rightAnswersOpenStepOne() {
        route(host(), "ACComponentItemGovService://method/startSelectIdentityPage?id=gm002&isPre=true");
        SelectIdentityActivity identity = next(SelectIdentityActivity.class);
        click(identity, "个人办事");
        ServiceMattersActivity form = next(ServiceMattersActivity.class);
        RecyclerView fields = form.findViewById(R.id.rv_service_matter);
        // Answers can only be chosen once the adapter holds both questions, so the count must be
        // exactly 2 before the first choose.
        waitFor("the front form", () -> fields.getAdapter() != null && fields.getAdapter().getItemCount() == 2);

        // Answering 否 to the first question and then 是 to the second opens the tip page, which
        // repeats both question texts.
        choose(fields, 0, "否");
        choose(fields, 1, "是");
        ServiceMatterTipActivity tip = next(ServiceMatterTipActivity.class);
        assertNotNull(withText(tip, "父母一方是否为本市户籍父母双方均非本市户籍的，请到父母户籍地办理"));
        assertNotNull(withText(tip, "是否已取得出生医学证明"));

        // Changing the first answer to 是 makes both answers right. That leads to step 1 only after
        // the server has checked them, hence the wait for a started activity.
        choose(fields, 0, "是");
        waitFor("step 1", () -> shadowOf(app).peekNextStartedActivity() != null);
        OnlineAffairsBaseInfoActivity base = next(OnlineAffairsBaseInfoActivity.class);
        // The answers travel to step 1 as a JSON object keyed per question, with "1" standing for
        // 是 on each.
        assertEquals("{\"localHukou\":\"1\",\"hasBirthCert\":\"1\"}", base.getIntent().getStringExtra("frontFormResult"));
        waitFor("the basic info", () -> "新生儿落户登记".equals(formValue(base, "审批事项").getText().toString()));
        // KEY_DATA carries the chosen identity: "01" after 个人办事 here, and "02" after 企业办事 below.
        assertEquals("01", base.getIntent().getStringExtra("KEY_DATA"));

        // the enterprise identity is carried through the front form to step 1
        click(identity, "企业办事");
        RecyclerView entFields = next(ServiceMattersActivity.class).findViewById(R.id.rv_service_matter);
        waitFor("the front form", () -> entFields.getAdapter() != null && entFields.getAdapter().getItemCount() == 2);
        choose(entFields, 0, "是");
        choose(entFields, 1, "是");
        waitFor("step 1", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("02", next(OnlineAffairsBaseInfoActivity.class).getIntent().getStringExtra("KEY_DATA"));
    }

    /**
     * Lays out the form so the row's view holder exists, because findViewHolderForAdapterPosition
     * returns null for a row that is not laid out. It then lays out that row's nested option list
     * and clicks the first option whose text equals option. If nothing matches, it throws
     * AssertionError.
     */
    private static void choose(RecyclerView fields, int row, String option) {
        layOut(fields);
        RecyclerView options = fields.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv_select_type);
        layOut(options);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            TextView tv = options.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_select_tip);
            if (option.equals(tv.getText().toString())) {
                tv.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }
}
