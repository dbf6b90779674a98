package cn.dranoro.ebike.module.setting;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J15: the help banner shows the five intro pages, each loaded through GlideImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void bannerShowsFiveIntroPages() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = (ViewPager) help.banner.getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i, false);
            ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, i);
            for (int n = 0; n < 1000 && page.getDrawable() == null; n++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("page " + i, page.getDrawable());
        }
    }
}
