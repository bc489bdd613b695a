/*
 * NewsViewWrapper.openDetail gets article id a4 and a URL template with a %1$s slot, and the
 * detail it starts is built as VideoDetailActivity. The test waits for the source text to fill,
 * which marks the article's arrival, before reading author, summary and the player's title. The
 * cover is checked by the request for the cover image reaching the server rather than by any view.
 */
package com.pelnetro.common.detail.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video article opens its detail; the player gets the article's title and cover
 * picture, and the page shows author, source and summary.
 */
public class VideoDetailActivityTest extends ServerTestBase {

    @Test
    public void videoDetail_showsCoverAndArticle() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NewsViewWrapper(host).openDetail("a4", CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"));
        // peekNextStartedActivity leaves the intent in place, so the following
        // getNextStartedActivity can still take it.
        waitFor("the video detail", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();

        TextView source = video.findViewById(R.id.text_source);
        // Source is filled when the article arrives; the other fields are read only after this.
        waitFor("the article", () -> source.getText().length() > 0);
        assertEquals("视频来源：市政府办公厅", source.getText().toString());
        assertEquals("医保局", ((TextView) video.findViewById(R.id.text_author_name)).getText().toString());
        assertEquals("视频介绍医保电子凭证的领取和使用。", ((TextView) video.findViewById(R.id.text_sumary)).getText().toString());

        StandardGSYVideoPlayer player = video.findViewById(R.id.video_player);
        // The player's title comes from the article's title, not from the page's text views.
        assertEquals("一分钟了解医保电子凭证", player.getTitleTextView().getText().toString());
        waitFor("the cover picture", () -> server.lastRequest("/stand-in/static/news_cover_2.png") != null);
    }
}
