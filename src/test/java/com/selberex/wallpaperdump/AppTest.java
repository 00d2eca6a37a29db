/*
 * Drives the app under Robolectric. Each test builds MainActivity through setup so both pager
 * pages exist, finds a page by the tag FragmentPagerAdapter gives it, renders rows through the
 * list's own adapter and checks what they show. Tests then tap rows and follow what results: the
 * Showcase activity, the DownloadService start or the Premium dialog. The helpers page, list, row,
 * text and imageOf read views, and assertRow checks all five row fields in one call.
 */
package com.selberex.wallpaperdump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selberex.wallpaperdump.Fragments.Free;
import com.selberex.wallpaperdump.Fragments.Premium;
import com.selberex.wallpaperdump.Services.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MainActivity main;
    private Application app;

    @Before
    public void start() {
        // setup runs create, start and resume, so the pager has already added its fragments and
        // their views when a test begins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
    }

    private Fragment page(int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id and the
        // position; this lookup depends on that format.
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private ListView list(int position) {
        return (ListView) page(position).getView().findViewById(R.id.listx);
    }

    private View row(ListView listView, int position) {
        // Passing null as convertView makes the adapter inflate a fresh row, so a call never sees
        // another row's values.
        return listView.getAdapter().getView(position, null, listView);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int imageOf(View view, int id) {
        // Images are compared by the resource id their drawable was loaded from, which
        // Robolectric's drawable shadow records.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertRow(View row, int image, String title, String desc, String link, String size) {
        assertEquals(image, imageOf(row, R.id.icon));
        assertEquals(title, text(row, R.id.title));
        assertEquals(desc, text(row, R.id.desc));
        assertEquals(link, text(row, R.id.link));
        assertEquals(size, text(row, R.id.size));
    }

    @Test
    public void startShowsFreeAndPremiumPages() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals("Free", pager.getAdapter().getPageTitle(0));
        assertEquals("Premium", pager.getAdapter().getPageTitle(1));
        assertTrue(page(0) instanceof Free);
        assertTrue(page(1) instanceof Premium);
    }

    @Test
    public void freeListShowsEachPack() {
        ListView listView = list(0);
        // Free lists 11 packs, and each row's image and link must match the Free arrays at the
        // same index.
        assertEquals(11, listView.getCount());
        assertRow(row(listView, 0), R.mipmap.a0, "Low Poly", "110 wallpapers", Free.link[0], "136");
        for (int i = 0; i < 11; i++) {
            assertEquals(Free.images[i].intValue(), imageOf(row(listView, i), R.id.icon));
            assertEquals(Free.link[i], text(row(listView, i), R.id.link));
        }
    }

    @Test
    public void tapOnFreePackOpensShowcaseWhoseButtonStartsItsDownload() {
        ListView listView = list(0);
        // Clicks row 2 with position and id both 2; the handler must open Showcase carrying "blak"
        // as imageID.
        listView.performItemClick(row(listView, 2), 2, 2);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Showcase.class.getName(), intent.getComponent().getClassName());
        assertEquals("blak", intent.getStringExtra("imageID"));
        // Showcase is built from the captured intent, so its cover, size, title and count all come
        // from that one extra.
        Showcase showcase = Robolectric.buildActivity(Showcase.class, intent).setup().get();
        View screen = showcase.getWindow().getDecorView();
        assertEquals(R.mipmap.blak, imageOf(screen, R.id.cover));
        assertEquals("141mb", text(screen, R.id.mb));
        assertEquals("Black and White", text(screen, R.id.titled));
        assertEquals("100 wallpapers in full hd", text(screen, R.id.num));
        MenuBuilder menu = new MenuBuilder(showcase);
        showcase.onCreateOptionsMenu(menu);
        // The settings item must report the selection as handled.
        assertTrue(showcase.onOptionsItemSelected(menu.findItem(R.id.action_settings)));

        // The download button is found as the last child of the cover's parent, so this test
        // depends on that layout order.
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.cover).getParent();
        content.getChildAt(content.getChildCount() - 1).performClick();
        // The started service is read from the application's shadow; it must carry the pack's
        // title as name and the same link as Free's index 2.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("Black and White", download.getStringExtra("name"));
        assertEquals(Free.link[2], download.getStringExtra("link"));
    }

    @Test
    public void premiumListShowsEachPack() {
        ListView listView = list(1);
        // Premium lists 10 packs; row 0 shows the text "null" in its link view, and every row's
        // image must match Premium.images.
        assertEquals(10, listView.getCount());
        assertRow(row(listView, 0), R.mipmap.earth1, "Earth View (Part 1)", "500 wallpapers", "null", "136");
        for (int i = 0; i < 10; i++) {
            assertEquals(Premium.images[i].intValue(), imageOf(row(listView, i), R.id.icon));
        }
    }

    private MaterialDialog tapPremium(int position) {
        ListView listView = list(1);
        listView.performItemClick(row(listView, position), position, position);
        // Takes the latest dialog, checks its title, message, icon and both buttons, and returns
        // it for the caller to press.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Premium Pack", dialog.getTitleView().getText().toString());
        assertEquals("This wallpaper pack is only available for download in the Premium version.",
                dialog.getContentView().getText().toString());
        assertEquals(R.drawable.paid, imageOf(dialog.getWindow().getDecorView(),
                com.afollestad.materialdialogs.R.id.icon));
        assertEquals("Buy Premium", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        return dialog;
    }

    @Test
    public void tapOnPremiumPackShowsUpgradeDialog() {
        MaterialDialog dialog = tapPremium(3);
        // Cancel closes the dialog and starts no activity.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        dialog = tapPremium(0);
        // Buy Premium shows a thanks toast, opens the store page through an ACTION_VIEW intent and
        // closes the dialog.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Thanks for buying the pro version", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.dumppro", store.getDataString());
        assertFalse(dialog.isShowing());
    }
}
