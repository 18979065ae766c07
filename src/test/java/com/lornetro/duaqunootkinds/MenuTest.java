/*
 * Checks the menu screen reached from a real launch: the first-run tutorial, where each control
 * leads, the share intent, paging through the tutorial and the layout of the benefits screen.
 * Every test starts with Flow.menu(), so each one runs the splash tap and gets the menu as a user
 * would.
 */
package com.lornetro.duaqunootkinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornetro.viewpager.Tutorial_ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void firstRunOpensTheTutorialOnce() throws Exception {
        IndexActivity menu = Flow.menu().get();
        // The first menu of a fresh install starts the tutorial by itself.
        assertNotNull(Flow.open(menu, Tutorial_ViewPager.class));

        // A second menu in the same test, built directly, starts nothing, so the first visit must
        // have stored that the tutorial was shown.
        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void eachMenuControlOpensItsScreen() throws Exception {
        IndexActivity menu = Flow.menu().get();
        // Takes the first-run tutorial intent off the queue, so each tap below is matched against
        // the intent it started.
        Flow.open(menu, Tutorial_ViewPager.class);
        // controls and screens are parallel arrays: a tap on controls[i] must start screens[i].
        int[] controls = {R.id.btn_qunoot, R.id.btn_Instruction, R.id.btn_Beneftis, R.id.imageAbout};
        Class<?>[] screens = {MainDuaActivity.class, Tutorial_ViewPager.class, BenefitsActivity.class, AboutActivity.class};
        for (int i = 0; i < controls.length; i++) {
            menu.findViewById(controls[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        menu.findViewById(R.id.imageShare).performClick();
        // Share goes through a chooser wrapping a plain-text ACTION_SEND whose text carries the
        // package name.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Learn Dua Qunoot", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.lornetro.duaqunootkinds"));
    }

    @Test
    public void tutorialPagesMoveAndShowTheirText() throws Exception {
        IndexActivity menu = Flow.menu().get();
        Tutorial_ViewPager tutorial = Flow.open(menu, Tutorial_ViewPager.class).get();
        ViewPager pager = (ViewPager) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        pager.beginFakeDrag();
        // A drag to the left of 70% of the width is far enough to turn the page, so the pager
        // settles on page 1.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        // Idling one simulated second lets the settling scroll finish before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        boolean shown = false;
        // The pager keeps neighbouring pages as children too, so the text is looked for among all
        // of them.
        for (int i = 0; i < pager.getChildCount(); i++)
            shown |= ((TextView) pager.getChildAt(i)).getText().toString().startsWith("Full Dua");
        assertTrue(shown);
    }

    @Test
    public void benefitsShowItsHeaderInTheDisplayFontOverItsText() throws Exception {
        IndexActivity menu = Flow.menu().get();
        menu.findViewById(R.id.btn_Beneftis).performClick();
        BenefitsActivity benefits = Flow.open(menu, BenefitsActivity.class).get();
        TextView header = benefits.findViewById(R.id.Header_benefits);
        assertEquals("Benefits", header.getText().toString());
        assertNotNull(header.getTypeface());
        assertNotEquals(Typeface.DEFAULT, header.getTypeface());
        // Relies on the layout putting the ScrollView second under the header's parent.
        ScrollView scroll = (ScrollView) ((ViewGroup) header.getParent()).getChildAt(1);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().length() > 100);
    }
}
