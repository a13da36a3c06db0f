/*
 * Robolectric tests of the launcher screen; each test builds a fresh HomeActivity through setup
 * and checks what its buttons start. tap clicks a view and pops the next intent that the shadow
 * activity recorded. viewed and chosen unwrap that intent into a view URI, or into the ACTION_SEND
 * intent inside a chooser. The permission test calls onRequestPermissionsResult directly, using
 * the request code from the request that setup triggered.
 */
package com.sollevo.dress.photo.editor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Order matters here: the request is compared element by element, and the denial test toggles
     * each entry by its index.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String STORE_PAGE = "details?id=com.sollevo.dress.photo.editor";
    private HomeActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        // The shadow hands out recorded intents in order and removes each one it returns.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The URI that the store intent started by tapping id views. */
    private String viewed(int id) {
        Intent view = tap(id);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** The intent that the chooser started by tapping id offers. */
    private Intent chosen(int id) {
        Intent chooser = tap(id);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, chosen.getAction());
        return chosen;
    }

    @Test
    public void startShowsTheButtonsAndAsksForPermissions() {
        for (int id : new int[]{R.id.btn_start, R.id.btn_more, R.id.btn_rate, R.id.btn_share, R.id.textView}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permanentDenialOpensSettingsAndPlainDenialNothing() {
        int requestCode = shadowOf(home).getLastRequestedPermission().requestCode;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Drops anything started so far, so that the null check below sees only what the first
        // denial starts.
        shadowOf(home).clearNextStartedActivities();
        // With a rationale still to show for both permissions, the denial counts as a plain one
        // and must start nothing.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        home.onRequestPermissionsResult(requestCode, PERMISSIONS, denied);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Clearing the rationale for the first permission alone must count as permanent denial and
        // open the app's settings page.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        home.onRequestPermissionsResult(requestCode, PERMISSIONS, denied);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void startOpensTheEditor() {
        assertEquals(MainActivity.class.getName(), tap(R.id.btn_start).getComponent().getClassName());
    }

    @Test
    public void moreAppsOpensTheMakersListing() {
        assertEquals("market://search?q=pub:Sollevo", viewed(R.id.btn_more));
    }

    @Test
    public void rateOpensThisAppsPage() {
        assertEquals("market://" + STORE_PAGE, viewed(R.id.btn_rate));
    }

    @Test
    public void shareOffersALinkToTheApp() {
        // The app name resource is expected to read Dress Photo Editor, followed by the same Play
        // link that AdsId.shareApp builds.
        assertEquals("Dress Photo Editor https://play.google.com/store/apps/" + STORE_PAGE,
                chosen(R.id.btn_share).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackWritesToTheMailSource() {
        Intent mail = chosen(R.id.textView);
        // EXTRA_EMAIL must be an array holding only the feedback address.
        assertArrayEquals(new String[]{AdsId.mailSource}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Dress Photo Editor", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
