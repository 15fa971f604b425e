/*
 * Checks the splash screen, the main menu and the About screen by clicking their views and reading
 * the intents they start. The helper opened pops the next started intent and returns its data, so
 * each of its calls must match one start in order. install and installBrowser add packages or a
 * browser activity to the shadow package manager, which changes which address a link picks or
 * whether a link can open. The consent test sets static consent state, which leaveTheEea resets
 * after every test.
 */
package com.melvevik.guitarjumpstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.melvevik.guitarjumpstart.free.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Splash, menu and About. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void splashShowsFullScreenThenOpensTheMenuWithItsFade() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash sets the full-screen window flag; only that bit is tested.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Intent next;
        // Polls in 20 ms sleeps, idling the looper each pass, until the splash starts the menu;
        // the loop has no limit, so a splash that never moves on hangs the test.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            SystemClock.sleep(20);
            GlHost.idle(0);
        }
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The menu must open with the fade-in animation set when the splash started it.
        assertEquals(R.anim.fade_in_post_splash_activity, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void eachEntryFlashesThenOpensItsScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        int[] entries = {R.id.lesson1layout, R.id.lesson2layout, R.id.lesson3layout, R.id.lesson4layout,
            R.id.lesson5layout, R.id.lesson6layout, R.id.noteslayout, R.id.metronomelayout,
            R.id.character3dlayout, R.id.notetestlayout, R.id.intervaltestlayout};
        Class<?>[] screens = {Lesson1Activity.class, Lesson2Activity.class, Lesson3Activity.class,
            Lesson4Activity.class, Lesson5Activity.class, Lesson6Activity.class, NotesActivity.class,
            MetronomeActivity.class, CharacterActivity.class, NotesTestActivity.class, IntervalTestActivity.class};
        // entries and screens are parallel arrays, paired by index.
        for (int i = 0; i < entries.length; i++) {
            View entry = menu.findViewById(entries[i]);
            entry.performClick();
            // The highlight is read straight after the click, before the 100 ms idle that lets the
            // delayed start happen.
            assertEquals(0xd0ffff00, ((ColorDrawable) entry.getBackground()).getColor());
            GlHost.idle(100);
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aHeaderOpensItsTableAndFoldsTheOthers() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        View lessons = menu.findViewById(R.id.basiclessonsTableLayout);
        View tools = menu.findViewById(R.id.toolsTableLayout);
        View games = menu.findViewById(R.id.gamesTableLayout);
        // Opening Tools folds the lessons table, opening Games folds Tools, and a second tap on
        // Games folds Games, so a header toggles its own table.
        menu.findViewById(R.id.includeTools).performClick();
        GlHost.idle(100);
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.GONE, lessons.getVisibility());
        menu.findViewById(R.id.includeGames).performClick();
        GlHost.idle(100);
        assertEquals(View.VISIBLE, games.getVisibility());
        assertEquals(View.GONE, tools.getVisibility());
        menu.findViewById(R.id.includeGames).performClick();
        GlHost.idle(100);
        assertEquals(View.GONE, games.getVisibility());
    }

    @Test
    public void optionsAndLinksOpenTheSitesAndTheInstalledStore() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        String app = menu.getPackageName();
        // With no store package installed, rate us opens the fallback address followed by the
        // package name.
        shadowOf(menu).clickMenuItem(R.id.menu_rateus);
        assertEquals(menu.getString(R.string.webrateus_fallback) + app, opened(menu));
        // A bare PackageInfo with only the package name is enough for the menu to treat that store
        // as installed.
        install(menu, "com.android.vending");
        shadowOf(menu).clickMenuItem(R.id.menu_rateus);
        assertEquals(menu.getString(R.string.webrateus_google) + app, opened(menu));
        install(menu, "com.amazon.venezia");
        // With both store packages installed, more apps opens the address kept for the second one.
        shadowOf(menu).clickMenuItem(R.id.menu_moreapps);
        assertEquals(menu.getString(R.string.webmoreapps_amazon), opened(menu));
        shadowOf(menu).clickMenuItem(R.id.menu_melvevik);
        assertEquals(menu.getString(R.string.webamparosoft), opened(menu));
        shadowOf(menu).clickMenuItem(R.id.menu_facebook);
        assertEquals(menu.getString(R.string.webfacebook), opened(menu));

        menu.OpenTwitter(null);
        assertEquals(menu.getString(R.string.webtwitter), opened(menu));
        menu.OpenYoutube(null);
        assertEquals("http://www.youtube.com/examplechannel", opened(menu));
        menu.StartNotes(null);
        assertEquals(NotesActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.ShowMenu(null);
        assertEquals(AboutActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutRowsTintThenOpenTheirLinks() {
        // The menu is built without setup only to reach the application's package manager; the
        // About rows need a browser for their links to open.
        installBrowser(Robolectric.buildActivity(MenuActivity.class).get());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        int[] rows = {R.id.layoutDesktop, R.id.layoutMerch, R.id.layoutYoutube, R.id.layoutFacebook,
            R.id.layoutTwitter, R.id.layoutGPlus, R.id.layoutAndroid};
        int[] links = {R.string.webamparosoft, R.string.webmerch, R.string.webyoutube, R.string.webfacebook,
            R.string.webtwitter, R.string.webgoogleplus, R.string.webmoreapps_fallback};
        for (int i = 0; i < rows.length; i++) {
            View row = about.findViewById(rows[i]);
            row.performClick();
            // A clicked row is tinted with the primary color at once and back to transparent after
            // 200 ms, when its link opens.
            assertEquals(about.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) row.getBackground()).getColor());
            GlHost.idle(200);
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
            // The last row opens the fallback more-apps address, since no store package is
            // installed in this test.
            assertEquals(about.getString(links[i]), opened(about));
        }
    }

    @Test
    public void revokeConsentShowsOnlyInTheEeaAndAsksAgain() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.ShowMenu(null);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Outside the EEA, the default state, the revoke entry is hidden.
        assertEquals(View.GONE, about.findViewById(R.id.revokeconsentTextView).getVisibility());

        // Sets the EEA flag, a personalized consent status and the answer the form will give, then
        // rebuilds About so that it reads this state.
        ConsentInformation.setInEea(true);
        ConsentInformation.getInstance(menu).setConsentStatus(ConsentStatus.PERSONALIZED);
        ConsentForm.setResult(ConsentStatus.UNKNOWN);
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView revoke = about.findViewById(R.id.revokeconsentTextView);
        assertEquals(View.VISIBLE, revoke.getVisibility());
        revoke.performClick();
        assertEquals("Consent revoked!", ShadowToast.getTextOfLatestToast());
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(menu).getConsentStatus());
        // Revoking resets the status to UNKNOWN and shows the consent form once, to ask again.
        assertEquals(1, ConsentForm.getShownCount());
    }

    @After
    public void leaveTheEea() {
        // The EEA flag is static and outlives a test, so it is reset after each one.
        ConsentInformation.setInEea(false);
    }

    private static String opened(Activity activity) {
        // Pops the next started intent, so a second call reads the next start, not this one again.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static void install(Activity activity, String packageName) {
        PackageInfo store = new PackageInfo();
        store.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    /** A browser on the device, so that links that need one open. */
    private static void installBrowser(Activity activity) {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // A browser activity is one that takes VIEW intents with the DEFAULT and BROWSABLE
        // categories for http and https.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        try {
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            // The shadow's call declares a checked exception; it is rethrown as an AssertionError
            // to fail the test.
            throw new AssertionError(e);
        }
    }
}
