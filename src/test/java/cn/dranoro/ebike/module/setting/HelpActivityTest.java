/*
 * Opens HelpActivity and checks that its banner's pager holds five pages, each of whose image
 * views ends up with a drawable.
 */
package cn.dranoro.ebike.module.setting;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dranoro.ebike.backend.BackendRule;

import static org.junit.Assert.*;

/** The help banner shows the five intro pages, each loaded through GlideImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void bannerShowsFiveIntroPages() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) help.banner.getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i, false);
            // instantiateItem builds the page directly; waitFor then polls until the image loader
            // has set a drawable.
            ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, i);
            BackendRule.waitFor(() -> page.getDrawable() != null);
        }
    }
}
