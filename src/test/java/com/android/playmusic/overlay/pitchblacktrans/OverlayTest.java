/*
 * Loads the overlay's resources under Robolectric and checks them through the generated R class
 * and the shared context's Resources. One test scans the manifest for its overlay target, one
 * checks every R id's type and entry name, and the rest read the colours, a drawable and themes
 * for black backgrounds, transparent fills, white text and dark themes.
 */
package com.android.playmusic.overlay.pitchblacktrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** Loads the built overlay APK in Robolectric, as a device loads it, and reads it through R. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void manifestDeclaresOverlayOfTheMusicApp() throws Exception {
        XmlPullParser parser = context.getAssets().openXmlResourceParser("AndroidManifest.xml");
        // Manifest attributes sit in the Android namespace, so the lookup must name it to find
        // targetPackage.
        String ns = "http://schemas.android.com/apk/res/android";
        // Returns at the first overlay start tag; reaching the document's end without one falls
        // through to the thrown error.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("overlay")) {
                assertEquals("com.google.android.music", parser.getAttributeValue(ns, "targetPackage"));
                return;
            }
        }
        throw new AssertionError("no <overlay> in the APK's manifest");
    }

    @Test
    public void everyIdOfRResolvesToItsTypeAndName() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // R fields are static, so the instance argument is null; each nested class such as
                // R.color has a simple name matching the resource type name.
                int id = field.getInt(null);
                assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                // Dotted style names like Base.ThemeOverlay.AppCompat.Light appear in R with
                // underscores, so dots are mapped before comparing.
                assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }

    @Test
    public void coloursAreBlackBackgroundsTransparentFillsAndWhiteText() {
        assertEquals(Color.BLACK, res.getColor(R.color.app_background, null));
        assertEquals(Color.TRANSPARENT, res.getColor(R.color.app_background_light_transparent, null));
        assertEquals(Color.WHITE, res.getColor(R.color.primary_text_default_material_light, null));
    }

    @Test
    public void drawablesAreBlankPlaceholders() {
        Drawable drawable = res.getDrawable(R.drawable.ic_drawer, null);
        assertEquals(1, drawable.getIntrinsicWidth());
        assertEquals(1, drawable.getIntrinsicHeight());
    }

    @Test
    public void themesAreDarkWithBlackWindows() {
        // Index 0 reads windowBackground, index 1 reads isLightTheme.
        int[] attrs = {android.R.attr.windowBackground, R.attr.isLightTheme};
        for (int theme : new int[] {R.style.BaseMusicActivityTheme, R.style.DialogTheme,
                R.style.MusicSettingsActivityTheme, R.style.Base_ThemeOverlay_AppCompat_Light}) {
            TypedArray a = new ContextThemeWrapper(context, theme).obtainStyledAttributes(attrs);
            // Red as the default makes an unresolved background fail instead of passing.
            assertEquals(Color.BLACK, a.getColor(0, Color.RED));
            assertTrue(a.hasValue(1));
            // The true default means an absent flag would read as a light theme.
            assertFalse(a.getBoolean(1, true));
            a.recycle();
        }
        TypedArray text = context.obtainStyledAttributes(R.style.PlayCardTitle, new int[] {android.R.attr.textColor});
        // The default black differs from the expected white, so an unset text colour fails.
        assertEquals(Color.WHITE, text.getColor(0, Color.BLACK));
        text.recycle();
    }
}
