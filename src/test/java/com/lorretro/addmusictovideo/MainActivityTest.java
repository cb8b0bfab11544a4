/*
 * Robolectric tests drive MainActivity through its views: setUp builds a fresh activity for each
 * test, the tests tap layouts or buttons, idle advances the main looper's clock, and then the
 * tests read text, colours and typefaces back. Data.QUESTIONS entries start with the two options,
 * each followed by '#', and end with the two figures, so helpers match the shown texts against
 * them and parse a percentage from an option's last line. Two tests replace the activity's private
 * "random" field by reflection, either to force one draw or to count draws.
 */
package com.lorretro.addmusictovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private TextView optionA;
    private TextView optionB;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the first question is
        // already on screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        optionA = activity.findViewById(R.id.text_option_a);
        optionB = activity.findViewById(R.id.text_option_b);
    }

    @Test
    public void startShowsAQuestionInWhiteInTheAssetFont() {
        // entriesShown is non-empty only if both shown texts equal the first two fields of some
        // entry, so a real question was loaded.
        assertTrue(entriesShown().length() > 0);
        assertEquals(Color.WHITE, optionA.getCurrentTextColor());
        assertEquals(Color.WHITE, optionB.getCurrentTextColor());
        assertEquals("Hanken-Book.ttf", shadowOf(optionA.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(optionA.getTypeface(), ((TextView) activity.findViewById(R.id.text_header_b)).getTypeface());
    }

    @Test
    public void choosingCountsBothPercentagesUpToTheFiguresAndLaterTapsOnlyColour() {
        String entries = entriesShown();
        String a = optionA.getText().toString();
        String b = optionB.getText().toString();
        activity.findViewById(R.id.layout_option_a).performClick();
        assertEquals(activity.getResources().getColor(R.color.yellow), optionA.getCurrentTextColor());
        assertEquals(Color.WHITE, optionB.getCurrentTextColor());

        // 100 ms into the count-up, the summed percentages are a midway value for the check after
        // the second tap.
        idle(100);
        int shown = percentage(optionA) + percentage(optionB);
        activity.findViewById(R.id.layout_option_b).performClick();
        assertEquals(activity.getResources().getColor(R.color.yellow), optionB.getCurrentTextColor());
        idle(5);
        // A sum that has not dropped shows that the second tap only recoloured option B and did
        // not restart the count-up.
        assertTrue(percentage(optionA) + percentage(optionB) >= shown);

        idle(5000);
        // With final figures 62 and 38 this builds "#62#38\n", which appears in entries only where
        // a matching entry ends with those figures, because every entry there is followed by '\n'.
        String figures = "#" + percentage(optionA) + "#" + percentage(optionB) + "\n";
        assertTrue(entries + " ends as " + figures, entries.contains(figures));
        assertTrue(optionA.getText().toString().startsWith(a + "\n\n"));
        assertTrue(optionB.getText().toString().startsWith(b + "\n\n"));
    }

    @Test
    public void tapAfterTheCountUpLoadsAnotherQuestionInWhite() {
        String before = optionA.getText().toString();
        activity.findViewById(R.id.layout_option_a).performClick();
        // Waiting 5000 ms lets the count-up finish, so the next tap counts as the one after the
        // count-up.
        idle(5000);
        activity.findViewById(R.id.layout_option_b).performClick();
        assertTrue(entriesShown().length() > 0);
        assertNotEquals(before, optionA.getText().toString());
        assertEquals(Color.WHITE, optionA.getCurrentTextColor());
        assertEquals(Color.WHITE, optionB.getCurrentTextColor());
    }

    @Test
    public void skipStopsTheCountUpAndRedrawsTheSameFirstOption() {
        String before = optionA.getText().toString();
        activity.findViewById(R.id.layout_option_a).performClick();
        idle(50);
        // The first draw after the tap is the entry on screen again: it must be drawn anew.
        int current = indexOf(before);
        // Only nextInt(int) is overridden: it returns the index of the shown entry once, and after
        // that it defers to an ordinary Random.
        ReflectionHelpers.setField(activity, "random", new Random() {
            boolean repeated;
            @Override
            public int nextInt(int bound) {
                if(!repeated) {
                    repeated = true;
                    return current;
                }
                return super.nextInt(bound);
            }
        });
        activity.findViewById(R.id.button_skip).performClick();
        idle(5000);
        assertTrue(entriesShown().length() > 0);
        assertNotEquals(before, optionA.getText().toString());
        assertEquals(Color.WHITE, optionA.getCurrentTextColor());
    }

    @Test
    public void everyEighthLoadShowsTheInterstitial() {
        // A one-element array serves as a counter that the anonymous class can change; it starts
        // at 1 to count the load made during setUp.
        int[] loads = {1};
        ReflectionHelpers.setField(activity, "random", new Random() {
            @Override
            public int nextInt(int bound) {
                loads[0]++;
                return super.nextInt(bound);
            }
        });
        while(loads[0] < 20) {
            activity.findViewById(R.id.button_skip).performClick();
            assertEquals("after " + loads[0] + " loads", loads[0] / 8, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }

    @Test
    public void infoShowsTheCreditsWithAClickableLinkAndCloses() {
        activity.findViewById(R.id.image_info).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Erstellt von Nordlicht Apps.\n\nDatenschutzinformationen", message.getText().toString());
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);

        // The URLSpans come from the HTML that showOKDialog renders; links[0] is the first one in
        // the text.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        links[0].onClick(message);
        // Robolectric records the intent from the span's click instead of starting it, so the test
        // can read its action and data.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://privacy.example/android-apps-privacy-policy-de.html"), started.getData());

        assertEquals("Schlie\u00dfen", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the main-looper tasks already queued, so the dismissal takes effect before
        // isShowing is read.
        idle(0);
        assertFalse(dialog.isShowing());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int percentage(TextView option) {
        String text = option.getText().toString();
        // The number is the last line minus its final two characters: a last line of four
        // characters yields its first two.
        return Integer.parseInt(text.substring(text.lastIndexOf("\n") + 1, text.length() - 2));
    }

    private static int indexOf(String optionA) {
        for(int i = 0; i < Data.QUESTIONS.length; i++) {
            // The appended "#" stops a match on an entry whose first option only starts with the
            // shown text; with no match, the AssertionError fails the test.
            if(Data.QUESTIONS[i].startsWith(optionA + "#")) {
                return i;
            }
        }
        throw new AssertionError(optionA);
    }

    /** The Data entries, each ending in a line break, whose two options are the ones shown. */
    private String entriesShown() {
        StringBuilder entries = new StringBuilder();
        // After a choice, the texts also hold percentage lines, so no entry matches them until a
        // new question is loaded.
        String options = optionA.getText() + "#" + optionB.getText() + "#";
        for(String entry : Data.QUESTIONS) {
            if(entry.startsWith(options)) {
                entries.append(entry).append('\n');
            }
        }
        return entries.toString();
    }
}
