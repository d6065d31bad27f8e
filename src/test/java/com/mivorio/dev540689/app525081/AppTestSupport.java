/*
 * Shared Robolectric helpers that start the app the way the launcher would: startApp writes a JSON
 * configuration to a temporary file and passes its file URI to launch, which stores the link in
 * ApplicationPrefs, drives ActivitySplash until it finishes, then builds ActivityMain from the
 * intent the splash started. Robolectric only records started activities and does not create them,
 * so every screen change goes through nextStarted, which picks the recorded intent, and then open,
 * which builds the activity. The row and click helpers lay out a RecyclerView, tap a view and idle
 * the main looper, so that posted work and new intents exist before a test asserts.
 */
package com.mivorio.dev540689.app525081;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivorio.dev540689.app525081.Activities.ActivityMain;
import com.mivorio.dev540689.app525081.Activities.ActivitySplash;
import com.mivorio.dev540689.app525081.Helper.ApplicationPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Starts the app from ActivitySplash on a configuration file, as the launcher would. */
public abstract class AppTestSupport {
    /**
     * Tests count on these contents: two online sections, with s1 holding two tracks and s2 none,
     * and a single more-apps entry named Reader.
     */
    protected static final String CONFIG = "{\"privacy_policy\":\"http://localhost:8000/privacy.html\","
            + "\"web_page\":\"http://localhost:8000/index.html\","
            + "\"apps\":[{\"name\":\"Reader\",\"package\":\"org.example.reader\",\"description\":\"Read\"}],"
            + "\"sections\":[{\"id\":\"s1\",\"title\":\"\",\"title_en\":\"Reciter One\",\"tracks\":["
            + "{\"number\":\"1\",\"english\":\"Opening\",\"audio\":\"http://localhost:8000/audio/001.mp3\"},"
            + "{\"number\":\"2\",\"english\":\"Cow\",\"audio\":\"http://localhost:8000/audio/002.mp3\"}]},"
            + "{\"id\":\"s2\",\"title_en\":\"Reciter Two\",\"tracks\":[]}]}";

    protected static ActivityMain startApp(String config) throws Exception {
        // A temporary file yields a file: URI, which the splash loads through the same link
        // setting as a server URL.
        File file = File.createTempFile("config", ".json");
        Files.write(file.toPath(), config.getBytes("UTF-8"));
        return launch(file.toURI().toString());
    }

    /** Runs the splash on that configuration link until it finishes, then opens the main home. */
    protected static ActivityMain launch(String configLink) throws Exception {
        return open(ActivityMain.class, nextStarted(runSplash(configLink), ActivityMain.class));
    }

    protected static ActivitySplash runSplash(String configLink) throws Exception {
        // Stored before the splash is built, so the link is already in the preferences when the
        // splash starts up.
        new ApplicationPrefs(RuntimeEnvironment.getApplication()).setConfigLink(configLink);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Polls for at most 300 rounds of 50 ms looper time, about 15 s in all, plus a real 10 ms
        // sleep each round; if the splash never finishes it is returned anyway, and the following
        // nextStarted fails its assertion.
        for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return splash;
    }

    /** The latest started intent for that screen (Robolectric hands them back newest first). */
    protected static Intent nextStarted(Activity from, Class<?> expected) {
        // Started intents are consumed as they are read, so skipped intents are gone for later
        // calls, and two calls in a row also assert the order in which the screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(expected.getName() + " not started", intent);
        return intent;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, and the idle afterwards runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row at that position of a RecyclerView. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The fixed 1000 by 2000 layout makes view holders exist; findViewHolderForAdapterPosition
        // returns null for a row that did not fit, so asking for such a row throws a
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many rows that RecyclerView's adapter holds. */
    protected static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    protected static void clickRow(Activity activity, int listId, int position) {
        click(row(activity, listId, position));
    }

    /** Taps that row and opens the screen that it starts. */
    protected static <T extends Activity> T openRow(Activity activity, int listId, int position, Class<T> type) {
        // nextStarted is read from the tapped screen, so the row's click must start the activity
        // from that screen.
        clickRow(activity, listId, position);
        return open(type, nextStarted(activity, type));
    }

    protected static void clickRowChild(Activity activity, int listId, int position, int childId) {
        click(row(activity, listId, position).findViewById(childId));
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        // Idling after the click lets handlers, dialogs and starts posted by it run before the
        // caller checks anything.
        view.performClick();
        idle();
    }
}
