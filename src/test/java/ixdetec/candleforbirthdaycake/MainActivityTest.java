/*
 * Robolectric tests of MainActivity's start screen, its date-of-birth dialog and the file
 * birthdaydata28.txt that keeps the date between starts. The static helpers save(), stored() and
 * saved() write, format and read that file, and CakeViewTest also uses them to seed a birth date.
 * dialog() and picker() find the latest AlertDialog and its DatePicker. answer() sets the picker,
 * presses a button and idles the main looper. assertHeld() then checks MainActivity's static birth
 * fields and label. Each test builds the activity through start(), and finish() tears it down
 * afterwards.
 */
package ixdetec.candleforbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;

/** The start, the date-of-birth dialog at first start and from the menu, the saved date. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tests seed this file before start() and read it afterwards, so the name must match the file
     * MainActivity reads and writes.
     */
    static final String FILE = "birthdaydata28.txt";
    private ActivityController<MainActivity> controller;

    @After
    public void finish() {
        // Every test calls start(), so controller is set by the time this runs.
        controller.pause().stop().destroy();
    }

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    static void save(String text) throws IOException {
        // Mode 0 is private mode and replaces any earlier content of the file.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(FILE, 0)) {
            out.write(text.getBytes());
        }
    }

    /** The file's text for a date: year, zero-based two-digit month, two-digit day. */
    static String stored(LocalDate date) {
        // For example, the fifth of March 1990 gives 1990*10000 + 2*100 + 5, which is "19900205".
        return String.valueOf(date.getYear() * 10000 + (date.getMonthValue() - 1) * 100 + date.getDayOfMonth());
    }

    static String saved() throws IOException {
        File file = RuntimeEnvironment.getApplication().getFileStreamPath(FILE);
        // Null, as distinct from any text, lets a test tell that nothing was saved.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static DatePicker picker() {
        // The dialog's DatePicker is the first child of the alert's custom panel.
        return (DatePicker) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    /** Moves the dialog's picker to the date and presses the button. */
    static void answer(LocalDate date, int button) {
        picker().updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog().getButton(button).performClick();
        // Idling runs work the click posted to the main looper, so the saved file and static
        // fields are updated before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void openFromMenu(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.birthday_settings, 0));
        assertTrue(dialog().isShowing());
    }

    void setFromMenu(MainActivity activity, LocalDate date) {
        openFromMenu(activity);
        answer(date, DialogInterface.BUTTON_POSITIVE);
    }

    static void assertHeld(int year, int month, int day, String label) {
        assertEquals(year, MainActivity.birthyyyy);
        assertEquals(month, MainActivity.birthmm);
        assertEquals(day, MainActivity.birthdd);
        assertEquals(label, MainActivity.birthdayLabel);
    }

    @Test
    public void startShowsToolbarFabAndCakeView() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Candle for Birthday Cake", toolbar.getTitle().toString());
        assertEquals("Date of birth", toolbar.getMenu().findItem(R.id.birthday_settings).getTitle().toString());
        assertTrue(activity.findViewById(R.id.fab) instanceof FloatingActionButton);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MainActivityFragment);
        assertTrue(activity.findViewById(R.id.viewBirthday) instanceof SampleSurfaceViewTimerBirthday);
    }

    @Test
    public void firstStartAsksForTheDateAndSetSavesIt() throws IOException {
        start();
        assertEquals("Date of birth Setting", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // With no saved file, the first-start dialog is seeded with year 2000, month index 0 and
        // day 1.
        assertEquals(2000, picker().getYear());
        assertEquals(0, picker().getMonth());
        assertEquals(1, picker().getDayOfMonth());
        answer(LocalDate.of(1990, 3, 5), DialogInterface.BUTTON_POSITIVE);
        // The file keeps the zero-based month (02), and the held month is 2, while the label uses
        // the one-based month, 3.5.
        assertEquals("19900205", saved());
        assertHeld(1990, 2, 5, "3.5");
    }

    @Test
    public void aFutureDateIsNotSavedAndClearsTheHeldBirthday() throws IOException {
        save("19900205");
        MainActivity activity = start();
        setFromMenu(activity, LocalDate.now().plusDays(1));
        // A refused future date leaves the file as it was but clears the held fields to zeros and
        // an empty label.
        assertEquals("19900205", saved());
        assertHeld(0, 0, 0, "");
    }

    @Test
    public void menuOpensTheDialogSeededWithTheSavedDateAndCancelKeepsIt() throws IOException {
        save("19851125");
        MainActivity activity = start();
        openFromMenu(activity);
        assertEquals(1985, picker().getYear());
        // Month index 11 is read from "19851125", and the label shows it one-based as 12.25.
        assertEquals(11, picker().getMonth());
        assertEquals(25, picker().getDayOfMonth());
        answer(LocalDate.of(1970, 1, 1), DialogInterface.BUTTON_NEGATIVE);
        // Cancel closes the dialog and leaves both the file and the held date unchanged.
        assertFalse(dialog().isShowing());
        assertEquals("19851125", saved());
        assertHeld(1985, 11, 25, "12.25");
    }

    @Test
    public void savedDateIsReadBackAtStartWithoutDialog() throws IOException {
        save("20010903");
        start();
        // A readable saved date means no dialog is shown at start.
        assertNull(ShadowDialog.getLatestDialog());
        assertHeld(2001, 9, 3, "10.3");
    }

    @Test
    public void setKeepsTodayAndPastDatesOnly() throws IOException {
        MainActivity activity = start();
        // Without a saved file the first-start dialog is open; it is closed before the menu opens
        // a new one.
        dialog().dismiss();
        LocalDate today = LocalDate.now();
        // Today counts as a past date, and one day later is already refused.
        LocalDate[] kept = {today, today.minusDays(1), today.minusMonths(1), today.minusYears(1)};
        LocalDate[] refused = {today.plusDays(1), today.plusMonths(1), today.plusYears(1)};
        for (LocalDate date : kept) {
            setFromMenu(activity, date);
            assertEquals(date.toString(), date.getYear(), MainActivity.birthyyyy);
            assertEquals(stored(date), saved());
        }
        for (LocalDate date : refused) {
            setFromMenu(activity, date);
            // Each refused date also clears birthyyyy to 0, rather than keeping the date set in
            // the loop before.
            assertEquals(date.toString(), 0, MainActivity.birthyyyy);
        }
    }

    @Test
    public void labelIsMonthDotDayWithoutLeadingZeros() {
        MainActivity activity = start();
        dialog().dismiss();
        // Leading zeros are dropped from both month and day, but the trailing zero of a two-digit
        // value is kept, as in 1.10 and 10.3.
        String[][] cases = {{"1990-03-05", "3.5"}, {"1985-12-25", "12.25"}, {"2001-10-03", "10.3"}, {"1999-01-10", "1.10"}};
        for (String[] c : cases) {
            setFromMenu(activity, LocalDate.parse(c[0]));
            assertEquals(c[1], MainActivity.birthdayLabel);
        }
    }
}
