/*
 * Tests the native ad screen with hand-built ads. Each ad is queued with AdLoader.serveNextAd, a
 * NativeAdvance activity is built, and the main looper is idled so the result reaches the
 * placeholder frame. Other tests check how many station opens bring up the ad screen, and which ad
 * unit the adapter wrapper uses.
 */
package com.apps.liveonlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * Only the members the ad screen reads return fixed values. A null icon makes getIcon return
     * null, which is the no-icon case.
     */
    static NativeAd ad(final Drawable icon) {
        return new NativeAd() {
            public String getHeadline() { return "Radio headline"; }
            public String getBody() { return "Radio body"; }
            public String getCallToAction() { return "Install"; }
            public String getAdvertiser() { return "Advertiser"; }
            public List<Image> getImages() { return Collections.singletonList(image(new ColorDrawable(Color.RED))); }
            public Image getIcon() { return icon == null ? null : image(icon); }
            public void destroy() { }
        };
    }

    /**
     * Wraps a drawable as an ad image that returns it from getDrawable.
     */
    static NativeAd.Image image(final Drawable drawable) {
        return new NativeAd.Image() {
            public Drawable getDrawable() { return drawable; }
        };
    }

    static FrameLayout showAd(NativeAd ad) throws Exception {
        // The ad is queued before the activity is built, so the load that runs on creation
        // receives it. Passing null gives the no-fill case tested below.
        AdLoader.serveNextAd(ad);
        NativeAdvance screen = Robolectric.buildActivity(NativeAdvance.class).setup().get();
        FrameLayout placeholder = screen.findViewById(R.id.fl_adplaceholder);
        // Idling after setup runs the work posted to the main thread, such as delivering the ad,
        // before the caller reads the frame.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return placeholder;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void servedAdShowsItsAssets() throws Exception {
        ColorDrawable icon = new ColorDrawable(Color.BLUE);
        FrameLayout placeholder = showAd(ad(icon));
        // One child: the inflated ad view placed in the frame.
        assertEquals(1, placeholder.getChildCount());
        assertEquals("Radio headline", text(placeholder, R.id.contentad_headline));
        assertEquals("Radio body", text(placeholder, R.id.contentad_body));
        assertEquals("Install", text(placeholder, R.id.contentad_call_to_action));
        assertEquals("Advertiser", text(placeholder, R.id.contentad_advertiser));
        assertTrue(((ImageView) placeholder.findViewById(R.id.contentad_image)).getDrawable() instanceof ColorDrawable);
        ImageView logo = placeholder.findViewById(R.id.contentad_logo);
        // The logo shows the very drawable object the icon returned.
        assertEquals(icon, logo.getDrawable());
        assertEquals(View.VISIBLE, logo.getVisibility());
    }

    @Test
    public void adWithoutIconHidesTheIconAndNoAdLeavesThePlaceholderEmpty() throws Exception {
        // INVISIBLE rather than GONE, so the logo keeps its space in the layout.
        assertEquals(View.INVISIBLE, showAd(ad(null)).findViewById(R.id.contentad_logo).getVisibility());
        assertEquals(0, showAd(null).getChildCount());
        // The no-fill failure is the first message logged under the error tag.
        assertTrue(ShadowLog.getLogsForTag("error").get(0).msg.startsWith("No fill."));
    }

    @Test
    public void enoughStationClicksBringTheAdScreenUpOnce() throws Exception {
        // Each openStation launches the app again and opens one station. After three opens,
        // nothing is left queued to start.
        for (int i = 0; i < 3; i++) PlayerTest.openStation(0, 0);
        assertEquals(null, shadowOf(AppHost.app()).peekNextStartedActivity());
        PlayerTest.openStation(0, 0);
        // The fourth open starts the ad screen, and the counter is written back as 0. The default
        // of 1 tells a stored 0 apart from a missing key.
        assertEquals(NativeAdvance.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AppHost.app().getSharedPreferences("AppsAdsCounter", 0).getInt("count", 1));
    }

    @Test
    public void adapterWrapperUsesTheAdUnitOfTheStrings() {
        // The unit id comes from the string resource, not a literal in the wrapper.
        assertEquals(AppHost.app().getString(R.string.native_advance_new_ad_id),
                AdsManager.GetAdmobAdmobAdapterInstance(AppHost.app()).getAdUnitId());
    }
}
