/*
 * Robolectric tests that drive the news list and the article screen against the backend state that
 * state() exposes. They poll with waitFor until the asynchronous loads reach the views. A
 * class-wide setup makes image fetches return raw streams. Small helpers count adapter rows, pick
 * up a screen that ARouter started on the application, and find an attached fragment by type, so
 * each test can go from a tab or a route to a row and then to the opened article.
 */
package com.wn.wdlcd.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.AppTest;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.DynamicActivity;
import com.wn.wdlcd.ui.activity.InformationActivity;
import com.wn.wdlcd.ui.activity.MainActivity;
import com.wn.wdlcd.ui.fragment.InformationFragment;
import com.wn.wdlcd.util.Constant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news list (InformationFragment), the article screen, and DynamicActivity which hosts the list. */
public class NewsTest extends AppTest {

    /**
     * The host's part of URLConnection.getContent(): on a device an image answer comes back as its
     * InputStream (no content handler for images), which InformationActivity's image getter casts
     * to; the desktop JDK would hand back an AWT image source instead.
     */
    @BeforeClass
    public static void imagesAsStreamsAsOnADevice() {
        // URLConnection.setContentHandlerFactory throws an Error if a factory is already set in
        // this JVM. The catch lets a later test class in the same JVM run with the factory the
        // first one installed.
        try {
            // Returning null for a MIME type that is not an image leaves the JDK's default content
            // handling in place for everything else.
            URLConnection.setContentHandlerFactory(mime -> !mime.startsWith("image/") ? null : new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    // The caller gets the raw, unread stream of the response body and is the one
                    // that reads and closes it.
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set once per JVM
        }
    }

    /**
     * An adapter that is not yet set counts as zero rows, so waitFor can poll this before the
     * fragment has bound its list.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The screen started through ARouter with the application as context. */
    private static <T extends Activity> T nextFromApp(Class<T> type) {
        // A one-slot array lets the polling lambda hand its match back out, because a lambda can
        // only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains every start queued on the application and keeps the last intent
            // whose component is the wanted class. Starts of other screens are dropped.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            return found[0] != null;
        });
        // Starts the activity under test with the intent ARouter produced, so its extras reach the
        // screen.
        return start(type, found[0]);
    }

    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // Returns the first attached fragment of that type, or null while none is attached yet,
        // which is what the waitFor callers poll on.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void newsTabOpensArticleWithItsImages() {
        // MainActivity is started with an empty intent. The news tab's fragment is attached only
        // after the radio-button click.
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_information).performClick();
        waitFor(() -> fragment(main, InformationFragment.class) != null);
        RecyclerView list = fragment(main, InformationFragment.class).getView().findViewById(R.id.list_lv);
        // Four rows is the whole news set here; no items are added in this test.
        waitFor(() -> rows(list) == 4);
        String shown = texts(list);
        assertTrue(shown, shown.contains("充电站春节期间正常营业") && shown.contains("新站点上线：萧山机场P2"));
        assertTrue(shown.contains("萧山机场P2停车场新增直流快充"));

        // Child 1 is the second row, the "新站点上线：萧山机场P2" item whose title the opened screen must
        // show.
        list.getChildAt(1).performClick();
        InformationActivity a = next(main, InformationActivity.class);
        assertEquals("新站点上线：萧山机场P2", ((TextView) a.findViewById(R.id.top_menu_title)).getText().toString());
        TextView body = a.findViewById(R.id.textview_01);
        // The body is filled asynchronously from HTML, so the test waits for its text before it
        // reads the spans.
        waitFor(() -> body.getText().toString().contains("萧山机场P2停车场新增直流快充。"));
        ImageSpan[] images = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertTrue(images[0].getSource().endsWith("/img/news2.png"));
        // the image getter fetched the served picture (1 px wide) and drew it at 40 x 40
        assertEquals(new Rect(0, 0, 40, 40), images[0].getDrawable().getBounds());
    }

    @Test
    public void articleWithoutDetailsShowsAnEmptyBody() {
        // Exceptions thrown on background threads reach the default handler. The test records them
        // there so it can assert that none happened, and the finally block puts the earlier
        // handler back for later tests.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // Only a title is passed and there is no newsDetails extra, the case in which the body
            // must come out empty instead of crashing.
            InformationActivity a = start(InformationActivity.class, new Intent().putExtra("title", "公告"));
            TextView body = a.findViewById(R.id.textview_01);
            // The wait ends on either outcome, a recorded crash or a Spanned body, so a crash
            // fails fast at the assertNull below.
            waitFor(() -> crash[0] != null || body.getText() instanceof Spanned);
            assertNull(crash[0]);
            assertEquals("", body.getText().toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void wideArticleImageFillsTheWidthAndKeepsItsShape() throws IOException {
        // The temporary PNG is 600 by 200, a 3:1 shape, and is served through a file: URI, so no
        // server is needed.
        File wide = File.createTempFile("wide", ".png");
        wide.deleteOnExit();
        ImageIO.write(new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB), "png", wide);
        InformationActivity a = start(InformationActivity.class, new Intent().putExtra("title", "公告")
                .putExtra("newsDetails", "<p>新站</p><img src=\"" + wide.toURI() + "\"/>"));
        TextView body = a.findViewById(R.id.textview_01);
        waitFor(() -> body.getText().toString().contains("新站"));
        ImageSpan[] images = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class);
        // The expected width is the screen width less 40, and the height is that width divided by
        // 3 to keep the 600:200 shape. For example, 1080 px gives 1040 by 346, because integer
        // division drops the remainder of 1040 / 3.
        int width = a.getResources().getDisplayMetrics().widthPixels - 40;
        assertEquals(new Rect(0, 0, width, width / 3), images[0].getDrawable().getBounds());
    }

    @Test
    public void dynamicActivityHostsTheNewsListUnderAHeader() {
        // Navigation without a context starts the screen from the application, which is why
        // nextFromApp reads the application's queue instead of an activity's.
        ARouter.getInstance().build(Constant.activity_DynamicActivity).navigation();
        DynamicActivity a = nextFromApp(DynamicActivity.class);
        RecyclerView list = a.findViewById(R.id.list_lv);
        waitFor(() -> rows(list) == 4);
        assertTrue(texts(a.getWindow().getDecorView()).contains("冬季充电小贴士"));
        a.findViewById(R.id.top_menu_left).performClick();   // the activity's own header, above the fragment
        assertTrue(a.isFinishing());
    }

    @Test
    public void newsListPagesAndRefreshes() {
        // Items 5 through 12 are added to the four existing ones for 12 in all. The first page
        // shows 10, and one load-more brings 12.
        for (int i = 5; i <= 12; i++) state().news.add(news(i, "资讯" + i));
        ARouter.getInstance().build(Constant.activity_DynamicActivity).navigation();
        DynamicActivity a = nextFromApp(DynamicActivity.class);
        RecyclerView list = a.findViewById(R.id.list_lv);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        waitFor(() -> rows(list) == 10);
        // Scrolling to row 9 and idling the main looper lays the list out away from the top, so
        // "first" is a position greater than zero to compare against after the load.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);

        // autoLoadMore returns true only if a load actually started. idleFor then runs the
        // footer's timed steps and the request's callbacks.
        assertTrue(refresh.autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> rows(list) == 12);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() >= first);     // not back at the top

        // The new item is inserted at index 0 under the state's lock, as the other tests write to
        // the state, so it becomes the first row after the refresh.
        synchronized (state()) {
            state().news.add(0, news(13, "新春充电福利"));
        }
        list.scrollToPosition(0);      // a pull-down refresh starts at the top of the list
        assertTrue(refresh.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> texts(list).startsWith("新春充电福利"));
        // The refresh reloads only the first page. The list now holds 10 of the 13 items instead
        // of the 12 shown before.
        assertEquals(10, rows(list));
    }

    /**
     * Builds one news record whose remark is derived from its title. picUrl has the
     * "/img/news<id>.png" shape that the first test expects for item 2.
     */
    private static Map<String, Object> news(int id, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("title", title);
        m.put("remark", title + "摘要");
        m.put("createTime", "2024-01-01 10:00:00");
        m.put("picUrl", "{BASE}/img/news" + id + ".png");
        m.put("newsDetails", "<p>" + title + "</p>");
        return m;
    }
}
