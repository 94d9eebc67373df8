/*
 * Robolectric tests that drive MainActivity and its cake surface view, then read what reached the
 * screen. start() seeds the saved date through MainActivityTest's helpers, builds the activity and
 * polls the static MainActivity.count until frames have been drawn. shownFrame() and shownTexts()
 * read the canvas last posted through the project's ShadowSurfaceView. touch() feeds down events
 * to the view. newRound() writes MainActivity's static birth fields and calls onDraw0 directly on
 * the test thread, so it can check candle counts without touches. These are static fields, so each
 * test relies on the activity being destroyed in finish(), or inside the test itself, before the
 * next one starts.
 */
package ixdetec.candleforbirthdaycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The cake view's frames, candles by touch, the full cake, automatic candles, the end. */
@RunWith(RobolectricTestRunner.class)
public class CakeViewTest {
    private ActivityController<MainActivity> controller;
    private SampleSurfaceViewTimerBirthday view;

    @After
    public void finish() {
        // destroyingTheSurfaceStopsTheTimerAndResetsTheState destroys the activity itself, so this
        // check skips a second pause, stop and destroy.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the app with this date of birth saved (none when null) and waits for its first frames. */
    void start(LocalDate birth) throws Exception {
        // With null nothing is written, and the tests that pass null then expect MAXSPOTS to be 20
        // and strMessage to be empty.
        if (birth != null) {
            MainActivityTest.save(MainActivityTest.stored(birth));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = controller.get().findViewById(R.id.viewBirthday);
        // Frames are drawn off the test thread, so the checks that follow need at least two frames
        // counted first.
        awaitFrames(2);
    }

    static void awaitFrames(int frames) throws InterruptedException {
        // Polls up to 200 times at 20 ms, about four seconds in all, and then fails with "no
        // frames drawn".
        for (int i = 0; i < 200 && MainActivity.count < frames; i++) {
            Thread.sleep(20);
        }
        assertTrue("no frames drawn", MainActivity.count >= frames);
    }

    /** What was drawn on the frame last shown on the surface. */
    ShadowLegacyCanvas shownFrame() {
        // Two extractions are needed: the view's shadow holds the posted Canvas, and that Canvas's
        // own shadow keeps the history of text and path draws.
        return Shadow.extract(((ShadowSurfaceView) Shadow.extract(view)).shownFrame);
    }

    /** The texts of the frame last shown on the surface. */
    List<String> shownTexts() {
        ShadowLegacyCanvas canvas = shownFrame();
        List<String> texts = new ArrayList<>();
        // Texts come back in draw order, which matters because
        // framesDrawTheCakeEvery120Milliseconds compares the whole list.
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with metaState 0 and no matching up event, and the tests count
        // each call as one touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    void touchCakeCentre() {
        // The centre lies inside the accepted touch area, so every call adds candles until
        // MAXSPOTS is reached.
        touch(view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Starts a new round for the birth date held in MainActivity and works out its candle count. */
    void newRound(LocalDate birth) {
        MainActivity.birthyyyy = birth.getYear();
        // The month is stored zero-based, as in the saved file, so March is held as 2.
        MainActivity.birthmm = birth.getMonthValue() - 1;
        MainActivity.birthdd = birth.getDayOfMonth();
        MainActivity.bInit = false;
        view.onDraw0(view.getHolder());
    }

    /** Days to the next birthday, with the day rolled over as Calendar does for 29 February. */
    static long daysTo(LocalDate birth, int year) {
        // The date is built from the month's first day plus day minus one. A day past the month's
        // end therefore rolls into the next month, where LocalDate.of would throw.
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(year, birth.getMonth(), 1).plusDays(birth.getDayOfMonth() - 1));
    }

    @Test
    public void framesDrawTheCakeEvery120Milliseconds() throws Exception {
        // The birthday is 40 days away and 28 years back, so the test expects the coming
        // birthday's age of 28 and a "40 more days" message.
        LocalDate birth = LocalDate.now().plusDays(40).minusYears(28);
        start(birth);
        assertEquals(28, view.MAXSPOTS);
        assertEquals("   ( 40 more days )", view.strMessage);
        String label = birth.getMonthValue() + "." + birth.getDayOfMonth();
        assertEquals(Arrays.asList("Happy birthday!", label, "Touch on the cake!"), shownTexts());
        int count = MainActivity.count;
        // At one frame every 120 ms, 600 ms gives five frames, and the bounds of 3 to 7 allow for
        // timer jitter.
        Thread.sleep(600);
        assertTrue(MainActivity.count - count >= 3);
        assertTrue(MainActivity.count - count <= 7);
    }

    @Test
    public void touchesOnTheCakeTopAddCandlesTenAtATimeAboveThirty() throws Exception {
        start(LocalDate.now().minusYears(35));
        assertEquals(35, view.MAXSPOTS);
        // The first three touches add ten candles each up to 30, later touches add one each, and
        // the last touch stays at 35, the value of MAXSPOTS.
        int[] steps = {10, 20, 30, 31, 32, 33, 34, 35, 35};
        for (int step : steps) {
            touchCakeCentre();
            assertEquals(step, MainActivity.currspots);
        }
    }

    @Test
    public void touchesOutsideTheCakeTopAreRefused() throws Exception {
        start(null);
        assertEquals(20, view.MAXSPOTS);
        int w = view.getWidth(), h = view.getHeight();
        // A corner point, and points two pixels inside the corners of the box from w/10 to 9w/10
        // and 3h/10 to 7h/10, must all leave currspots at 0.
        touch(5, 5);
        touch(w / 10 + 2, h * 3 / 10 + 2);
        touch(w * 9 / 10 - w / 60 - 2, h * 7 / 10 - 2);
        assertEquals(0, MainActivity.currspots);
        assertTrue(shownTexts().contains("Touch on the cake!"));
        // A point at the bottom middle and one at the left middle are both accepted, so the count
        // becomes 2.
        touch(w / 2, h * 7 / 10 - 2);
        touch(w / 4, h / 2);
        assertEquals(2, MainActivity.currspots);
        assertTrue(shownTexts().contains("2"));
        assertFalse(shownTexts().contains("Touch on the cake!"));
    }

    @Test
    public void theFullCakeShowsStarsAgeMessageAndDaysLeft() throws Exception {
        start(LocalDate.now().plusDays(40).minusYears(12));
        // With 12 candles every touch stays below 30, so each touch adds exactly one.
        for (int candle = 1; candle <= 12; candle++) {
            touchCakeCentre();
            assertEquals(candle, MainActivity.currspots);
        }
        List<String> texts = shownTexts();
        assertTrue(texts.contains("12"));
        // The chosen save_strMessage0 must be one of the strMessage0 entries and appear on screen
        // with a three-space indent, while the days line has six spaces.
        assertTrue(Arrays.asList(view.strMessage0).contains(view.save_strMessage0));
        assertTrue(texts.contains("   " + view.save_strMessage0));
        assertTrue(texts.contains("      ( 40 more days )"));
        assertTrue(shownFrame().getPathPaintHistoryCount() >= 40 + 12);
    }

    @Test
    public void fabSwitchesToAutomaticCandlesAndBack() throws Exception {
        start(null);
        // The click sets iCase to 0, and candles then rise to 20 with no touches; the loop polls
        // for up to four seconds.
        controller.get().findViewById(R.id.fab).performClick();
        assertEquals(0, MainActivity.iCase);
        for (int i = 0; i < 200 && MainActivity.currspots < 20; i++) {
            Thread.sleep(20);
        }
        assertEquals(20, MainActivity.currspots);
        // Two more frames and a touch later the count still holds at 20, so in this mode candles
        // neither pass MAXSPOTS nor grow from touches.
        awaitFrames(MainActivity.count + 2);
        assertEquals(20, MainActivity.currspots);
        touchCakeCentre();
        assertEquals(20, MainActivity.currspots);
        controller.get().findViewById(R.id.fab).performClick();
        assertEquals(1, MainActivity.iCase);
        assertEquals(0, MainActivity.currspots);
        // If count is already above 2 this wait returns at once.
        awaitFrames(2);
        assertTrue(shownTexts().contains("Touch on the cake!"));
    }

    @Test
    public void destroyingTheSurfaceStopsTheTimerAndResetsTheState() throws Exception {
        start(LocalDate.of(1990, 3, 5));
        controller.get().findViewById(R.id.fab).performClick();
        // The display holds the surface until the timer is told to stop, so that a frame is under
        // way when the surface is destroyed; that frame must be shown before the surface goes.
        ShadowSurfaceView surface = Shadow.extract(view);
        // The latch makes sure the display thread owns surfaceLock before the test looks for a
        // frame waiting on it.
        CountDownLatch held = new CountDownLatch(1);
        Thread display = new Thread(() -> {
            surface.surfaceLock.lock();
            held.countDown();
            try {
                while (!view.ses.isShutdown()) {
                    Thread.sleep(5);
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            surface.surfaceLock.unlock();
        });
        display.start();
        held.await();
        // A queued thread shows that a frame is blocked in lockCanvas; the loop gives it up to
        // about half a second to arrive.
        for (int i = 0; i < 100 && !surface.surfaceLock.hasQueuedThreads(); i++) {
            Thread.sleep(5);
        }
        Canvas before = surface.shownFrame;
        controller.pause().stop().destroy();
        // A different canvas shows that the blocked frame was posted while the activity was being
        // destroyed.
        assertNotSame(before, surface.shownFrame);
        // After destroy, count is back to 0, iCase is back to 1, the held birth date is cleared
        // and bInit is false, even though iCase was 0 before.
        assertEquals(0, MainActivity.count);
        assertTrue(view.ses.isShutdown());
        assertEquals(1, MainActivity.iCase);
        MainActivityTest.assertHeld(0, 0, 0, "");
        assertFalse(MainActivity.bInit);
    }

    @Test
    public void candleCountIsTheAgeAtThisOrTheComingBirthday() throws Exception {
        start(null);
        assertEquals(20, view.MAXSPOTS);
        assertEquals("", view.strMessage);
        LocalDate today = LocalDate.now();

        // A birthday that falls today gives the full age and no days message.
        newRound(today.minusYears(30));
        assertEquals(30, view.MAXSPOTS);
        assertEquals("", view.strMessage);

        newRound(today.plusDays(40).minusYears(28));
        assertEquals(28, view.MAXSPOTS);
        assertEquals("   ( 40 more days )", view.strMessage);

        // Twenty days after a birthday the count is still that birthday's age, 30, with no
        // message.
        newRound(today.minusDays(20).minusYears(30));
        assertEquals(30, view.MAXSPOTS);
        assertEquals("", view.strMessage);

        // One hundred days after a birthday the count moves to the coming age, 31, and the message
        // gives the days until it.
        LocalDate birth = today.minusDays(100).minusYears(30);
        newRound(birth);
        assertEquals(31, view.MAXSPOTS);
        assertEquals("   ( " + daysTo(birth, birth.getYear() + 31) + " more days )", view.strMessage);

        birth = today.minusDays(20);
        newRound(birth);
        assertEquals(1, view.MAXSPOTS);
        assertEquals("   ( " + daysTo(birth, birth.getYear() + 1) + " more days )", view.strMessage);

        // A date more than three hundred years back still gives only 200 candles.
        newRound(LocalDate.of(1700, 1, 1));
        assertEquals(200, view.MAXSPOTS);
    }
}
