/*
 * Seeds the agreement flag, starts SplashActivity and follows it to GuideActivity. The test then
 * steps the guide's three-page pager, checks that the open button is shown only on the last page,
 * and clicks it to confirm that firstopen is stored and MainActivity opens.
 */
package com.wn.wdlcd.start;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.GuideActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.activity.SplashActivity;
import com.wn.wdlcd.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** GuideActivity, as SplashActivity opens it for an agreed user who has not finished the guide. */
public class GuideTest extends AppTest {

    /** The open button shows on the last page only; it stores firstopen=1 and opens MainActivity. */
    @Test
    public void lastPageOpenButtonStoresFirstopenAndOpensMain() {
        Context app = RuntimeEnvironment.getApplication();
        // With agreewn set to 1 and no firstopen value stored, SplashActivity goes on to the
        // guide.
        SPUtils.put(app, "agreewn", 1);
        GuideActivity guide = next(start(SplashActivity.class, new Intent()), GuideActivity.class);
        View open = guide.findViewById(R.id.btn_guide_open);
        // The ViewPager is the first child of the guide's custom view, not a view with its own id.
        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.guide_CustomView)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.GONE, open.getVisibility());
        // Passing false makes the page change take effect at once, so the visibility can be read
        // straight away.
        pages.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, open.getVisibility());
        // Going back from the last page hides the button again.
        pages.setCurrentItem(1, false);
        assertEquals(View.GONE, open.getVisibility());
        pages.setCurrentItem(2, false);
        open.performClick();
        assertEquals(1, SPUtils.get(app, "firstopen", 0));
        next(guide, MainActivity.class);
    }
}
