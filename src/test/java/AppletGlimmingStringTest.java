/*
 * Drives AppletGlimmingString through a fake host and checks the GlimmingString canvas it adds as
 * its first child. load builds an applet whose stub serves the given parameter map. The tests then
 * paint the canvas into off-screen images to compare pixels, sample its colour over time, or find
 * its worker thread by stack trace. The shared applet field lets a test call stop, start and
 * destroy on the applet that load made last.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

// Runs the applet as a host does: a stub for its parameters, a size, then init() and start()
public class AppletGlimmingStringTest {
    private static final long WAIT = 5000;  // room for a slow machine
    private AppletGlimmingString applet;

    private GlimmingString load(Map<String, String> params) {
        applet = new AppletGlimmingString();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            // A parameter missing from the map comes back as null, as for a page with no such
            // param tag.
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });
        applet.setSize(300, 100);
        applet.init();
        applet.start();
        // The cast expects init to have put the canvas at index zero, and throws otherwise.
        return (GlimmingString) applet.getComponent(0);
    }

    private static BufferedImage image(GlimmingString gs) {
        // ARGB images start fully transparent, so a pixel that stays zero was never drawn on.
        return new BufferedImage(gs.getWidth(), gs.getHeight(), BufferedImage.TYPE_INT_ARGB);
    }

    private static int[] pixels(BufferedImage img) {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    // Paints the canvas into img as AWT does, with its font, and returns the colour it set
    private static Color paint(GlimmingString gs, BufferedImage img) {
        Graphics g = img.getGraphics();
        g.setFont(gs.getFont());
        gs.paint(g);
        return g.getColor();
    }

    private static Color colour(GlimmingString gs) {
        return paint(gs, image(gs));
    }

    // The canvas draws exactly str, centred as its comments say, in its font
    private static void assertCentred(GlimmingString gs, String str) {
        BufferedImage drawn = image(gs), expected = image(gs);
        Graphics g = expected.getGraphics();
        // Painting drawn first yields the colour, so the reference string is drawn in that same
        // colour and the two pixel arrays can match exactly.
        g.setColor(paint(gs, drawn));
        g.setFont(gs.getFont());
        FontMetrics fm = gs.getFontMetrics(gs.getFont());
        // Example: width 300 and a string 100 wide give x 100; height 100, font height 20 and
        // ascent 15 give baseline (100-20)/2+15 = 55.
        g.drawString(str, (gs.getWidth() - fm.stringWidth(str)) / 2,
                     (gs.getHeight() - fm.getHeight()) / 2 + fm.getMaxAscent());
        // Guards against a pass where both images stay blank.
        assertTrue(Arrays.stream(pixels(expected)).anyMatch(p -> p != 0));
        assertArrayEquals(pixels(expected), pixels(drawn));
    }

    private static boolean changes(GlimmingString gs) throws InterruptedException {
        Color before = colour(gs);
        // Polls every 50 ms until WAIT runs out, and returns true at the first colour that differs
        // from the first sample.
        for (long end = System.currentTimeMillis() + WAIT; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (!colour(gs).equals(before)) return true;
        }
        return false;
    }

    @Test
    public void parametersSetStringFontSizeAndBackground() {
        GlimmingString gs = load(Map.of("str", "Hello", "size", "24", "font", "Serif", "bkcolor", "FF0000"));
        // BOLD and ITALIC come in both tests, while only family and size follow the parameters.
        assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 24), gs.getFont());
        assertEquals(Color.RED, gs.getBackground());
        assertCentred(gs, "Hello");
    }

    @Test
    public void missingParametersFallBackToDefaults() {
        GlimmingString gs = load(Map.of());
        assertEquals(new Font("SansSerif", Font.BOLD | Font.ITALIC, 16), gs.getFont());
        assertFalse(gs.isBackgroundSet());
        assertCentred(gs, "This is a default string!");
    }

    @Test
    public void colourChangesEveryPeriod() throws InterruptedException {
        assertTrue(changes(load(Map.of())));
    }

    @Test
    public void stopPausesAndStartResumes() throws InterruptedException {
        GlimmingString gs = load(Map.of());
        applet.stop();
        // Without this pause, a change already under way could still land inside the check below.
        Thread.sleep(1000);  // the thread pauses at its next turn
        assertFalse(changes(gs));
        applet.start();
        assertTrue(changes(gs));
        assertTrue(changes(gs));  // and goes on changing
    }

    // Live threads that run a GlimmingString
    private static Set<Thread> glimmers() {
        Set<Thread> found = new HashSet<>();
        Thread.getAllStackTraces().forEach((t, st) -> {
            // A thread counts if a GlimmingString frame appears anywhere on its stack.
            if (Arrays.stream(st).anyMatch(f -> f.getClassName().equals("GlimmingString"))) found.add(t);
        });
        return found;
    }

    @Test
    public void destroyEndsTheThread() throws InterruptedException {
        // Threads seen before load are removed, so canvases left by earlier tests are not counted.
        Set<Thread> before = glimmers(), mine = new HashSet<>();
        load(Map.of());
        // The worker may appear only after load returns, so this polls until a new thread shows up
        // or WAIT passes.
        for (long end = System.currentTimeMillis() + WAIT; mine.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            mine = glimmers();
            mine.removeAll(before);
        }
        // Exactly one new thread is expected, and an empty set would also make next() below throw.
        assertEquals(1, mine.size());
        applet.stop();
        applet.destroy();
        Thread t = mine.iterator().next();
        // join returns after WAIT even if the thread still lives, so isAlive decides the result.
        t.join(WAIT);
        assertFalse(t.isAlive());
    }

    @Test
    public void bothSetSizeFormsRecentre() {
        GlimmingString gs = load(Map.of("str", "Hello"));
        gs.setSize(400, 150);
        assertCentred(gs, "Hello");
        gs.setSize(new Dimension(250, 60));
        assertEquals(new Dimension(250, 60), gs.getSize());
        assertCentred(gs, "Hello");
    }

    @Test
    public void setFontKeepsTheBuiltFont() {
        GlimmingString gs = load(Map.of());
        Font f = gs.getFont();
        // getFont must still return the font built from the parameters after this call.
        gs.setFont(new Font("Serif", Font.PLAIN, 40));
        assertEquals(f, gs.getFont());
    }
}
