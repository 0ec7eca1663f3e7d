/*
 * Robolectric tests that walk the app's first screens by clicking views and reading the intents
 * those clicks start. The follow helper clicks a view, checks the class named by the next started
 * intent, and then builds and sets up that activity from the intent so that the walk can go on
 * from it.
 */
package com.belmetro.photoalbummaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmetro.photoalbummaker.frame.PhotoSortrActivity;
import com.belmetro.photoalbummaker.pager.GridImageActivity;
import com.belmetro.photoalbummaker.pager.TopicActivity;
import com.belmetro.photoalbummaker.photoframe.ChooseFrameAct;
import com.belmetro.photoalbummaker.photoframe.ChooseOptionAct;
import com.belmetro.photoalbummaker.photoframe.SplashScreenActivity;
import com.belmetro.photoalbummaker.photoframe.ViewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The start screens: splash, the choice of album kind, my creations and the pager screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Clicks the view and starts the activity that the click asked for, checking its class. */
    private static Activity follow(Activity from, int viewId, Class<? extends Activity> expected) {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity removes the intent it returns, so each click needs exactly one
        // read; a click that starts nothing returns null, and the next line then fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void startLeadsToBothWaysOfMakingAnAlbum() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Activity choose = follow(splash, R.id.btnStart, ChooseOptionAct.class);
        // Both buttons are clicked on the same choose screen; the first intent was already taken,
        // so the second read gets the collage intent.
        follow(choose, R.id.btnFrameForChooseOption, ChooseFrameAct.class);
        follow(choose, R.id.btnCollageForChooseOption, PhotoSortrActivity.class);
    }

    @Test
    public void viewOpensMyCreations() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        follow(splash, R.id.btnView, ViewMainActivity.class);
    }

    @Test
    public void splashLinksOpenMarketAndPolicyPages() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(R.id.imgGetMore).performClick();
        // The search URL carries a pub: query for the publisher account name.
        assertEquals("market://search?q=pub:Belmetro", shadowOf(splash).getNextStartedActivity().getDataString());
        splash.findViewById(R.id.imgApp2).performClick();
        // The expected details URL is built from the view's own tag, so the test holds for
        // whatever package id the layout gives that view.
        assertEquals("market://details?id=" + splash.findViewById(R.id.imgApp2).getTag(),
                shadowOf(splash).getNextStartedActivity().getDataString());
        splash.findViewById(R.id.tvPolicy).performClick();
        // Only the action of the policy link is checked, not its address.
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void gridImageOpensItsTopicBothShowingItsPicture() throws Exception {
        // The grid screen gets index 2, so it must show the third background drawable, and the
        // topic screen opened from it must show the same drawable under "Topic 3".
        Activity grid = Robolectric.buildActivity(GridImageActivity.class,
                new Intent().putExtra("index", 2)).setup().get();
        assertEquals(R.drawable.bg3, shadowOf(((ImageView) grid.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        LaunchApp.screenshot(grid, "grid_image.png");
        // The topic screen is built from the intent produced by the grid click, so it only shows
        // the third topic if the grid passes the index along.
        Activity topic = follow(grid, R.id.image, TopicActivity.class);
        assertEquals("Topic 3", ((TextView) topic.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.bg3, shadowOf(((ImageView) topic.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        LaunchApp.screenshot(topic, "topic.png");
    }
}
