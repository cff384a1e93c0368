/*
 * Robolectric tests that check the app's resources against the manifest and layouts. One test
 * reads the application info, one maps every generated resource id back to its field name and
 * type, and one inflates the player layouts and checks their views. Helpers compare text with
 * string resources and compare images by the resource id that built the drawable. All tests read
 * resources from one shared Application.
 */
package com.rallerel.funnyarchitect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * The application comes from Robolectric's runtime, and every helper reads strings and the
     * inflater from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartsWithItsLabelIconBannerAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void everyIdNamesItsOwnResource() throws Exception {
        // Every field in each nested class of both R classes is a static int, so getInt(null)
        // reads it without an instance.
        for (Class<?> r : new Class<?>[] {R.class, com.lorletix.Integration.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    // Maps the id back to its entry name and type, so an id pointing at another
                    // resource fails here; for example, field layout.foo must resolve to entry foo
                    // of type layout.
                    assertEquals(field.getName(), app.getResources().getResourceEntryName(id));
                    assertEquals(type.getSimpleName(), app.getResources().getResourceTypeName(id));
                }
            }
        }
    }

    @Test
    public void playerLayoutsInflateWithTheirViews() {
        View play = inflate(R.layout.unityads_view_video_play);
        assertTrue(play.findViewById(R.id.unityAdsVideoView) instanceof VideoView);
        assertText(play.findViewById(R.id.unityAdsVideoSkipText), R.string.unityads_skip_video_text);
        assertText(play.findViewById(R.id.unityAdsVideoBufferingText), R.string.unityads_buffering_text);
        // The count-down texts are looked up inside their container, so each must sit within it.
        ViewGroup countDown = play.findViewById(R.id.unityAdsVideoCountDown);
        assertText(countDown.findViewById(R.id.unityAdsVideoTimeLeftPrefix), R.string.unityads_video_end_prefix);
        assertText(countDown.findViewById(R.id.unityAdsVideoTimeLeftText), R.string.unityads_default_video_length_text);
        assertText(countDown.findViewById(R.id.unityAdsVideoTimeLeftSuffix), R.string.unityads_video_end_suffix);
        View toggle = play.findViewById(R.id.unityAdsAudioToggleView);
        assertImage(toggle.findViewById(R.id.unityAdsMuteButtonSpeakerWaves), R.drawable.unityads_icon_speaker_waves);
        assertText(toggle.findViewById(R.id.unityAdsMuteButtonSpeakerX), R.string.unityads_mute_character);

        Button pause = inflate(R.layout.unityads_button_pause).findViewById(R.id.unityAdsPauseButton);
        // The shadow records which resource id a drawable was created from, so the background is
        // compared by id.
        assertEquals(R.drawable.unityads_background_button_pause, shadowOf(pause.getBackground()).getCreatedFromResId());

        // These children have no ids, so they are checked by position: index 0 must be the play
        // icon and index 1 the prompt.
        ViewGroup paused = (ViewGroup) inflate(R.layout.unityads_view_video_paused);
        assertImage(paused.getChildAt(0), R.drawable.unityads_icon_play);
        assertText(paused.getChildAt(1), R.string.unityads_tap_to_continue);
    }

    private View inflate(int layout) {
        // With a null parent, the root view of the layout itself is returned.
        return LayoutInflater.from(app).inflate(layout, null);
    }

    private void assertText(View view, int string) {
        // The cast means a view that is not a TextView throws ClassCastException before any
        // comparison.
        assertEquals(app.getString(string), ((TextView) view).getText().toString());
    }

    private void assertImage(View view, int drawable) {
        assertEquals(drawable, shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
    }
}
