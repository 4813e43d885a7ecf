/*
 * Builds the Help activity and checks its guide pager: once its adapter is set it holds three
 * pages and a page indicator exists, and moving the pager to each position shows the matching
 * drawable in that page's image view.
 */
package com.alnerix.minfo.help;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.alnerix.minfo.AppTestBase;
import com.alnerix.minfo.R;
import com.rd.PageIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTestBase {

    @Test
    public void showsTheThreeGuidePagesWithTheirImages() throws Exception {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        final ViewPager pager = help.findViewById(R.id.viewPager);
        // The adapter can be attached after setup, so the main looper is run until it appears.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull((PageIndicatorView) help.findViewById(R.id.pageIndicatorView));
        int[] pages = {R.id.imageView_step_four, R.id.imageView_step_five, R.id.imageView_step_six};
        int[] images = {R.drawable.help_step_4, R.drawable.help_step_5, R.drawable.help_step_6};
        for (int i = 0; i < 3; i++) {
            // The pager is moved first so that the page at position i is laid out before pages[i]
            // is looked up and compared with images[i].
            pager.setCurrentItem(i);
            ImageView image = help.findViewById(pages[i]);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
