/*
 * End-to-end tests that drive the client through joining, pausing, leaving and restarting, then
 * judge the mod by the files on disk and the GuiRenderer.DRAWN draw log. Each test starts from an
 * empty config folder, a reset shared ModConfig and a new client. playAndLeave is the common path
 * that, when allowed, leaves a frozen frame, six face files and a loaded custom panorama. Timing
 * matters: each tick sleeps 50 ms, so frames(10) gives pending work about half a second before
 * anything is checked.
 */
package xyz.sellerex.immersivepanoramas;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xyz.sellerex.immersivepanoramas.client.CustomPanoramaManager;
import xyz.sellerex.immersivepanoramas.client.FrozenWorldRenderer;
import xyz.sellerex.immersivepanoramas.client.config.ConfigScreen;
import xyz.sellerex.immersivepanoramas.client.config.ModConfig;
import xyz.sellerex.immersivepanoramas.mixin.client.PanoramaAccessor;

class PanoramaJobsTest {
    /**
     * Relative to the working directory and inside the config folder that startClean deletes, so
     * face files never carry over between tests.
     */
    private static final Path FACES = Path.of("config/immersivepanoramas/panorama");
    private Minecraft game;

    @BeforeEach
    void startClean() throws Exception {
        if (Files.exists(Path.of("config"))) {
            try (Stream<Path> files = Files.walk(Path.of("config"))) {
                // Reverse order visits children before their folders, so each folder is already
                // empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // getInstance keeps one object for the whole JVM. Deleting the file does not reset it, so
        // values changed by an earlier test must be set back by hand.
        ModConfig config = ModConfig.getInstance();
        config.enabled = config.enableSingleplayer = config.alignPlayerRotation = true;
        // DRAWN is static and collects draws from every client, so it is emptied for each test.
        GuiRenderer.DRAWN.clear();
        // Constructing a client makes it the static instance and runs the mod's init hook, which
        // is why later tests simulate a restart by constructing another one.
        game = new Minecraft();
    }

    @AfterEach
    void stop() throws Exception {
        // Stops through the static instance, because some tests replace game with a new client.
        Minecraft.getInstance().stop();
    }

    private void playAndLeave(boolean server, String name, float yaw, float pitch) throws Exception {
        if (server) game.joinServer(name); else game.joinWorld(name);
        game.player.setYRot(yaw);
        game.player.setXRot(pitch);
        // Pausing before the tick is what lets that tick freeze a frame; the server case in the
        // saving-screen test shows the same pause and tick producing one.
        game.pauseGame();
        game.runTick();
        game.disconnect();
        // Ten 50 ms ticks run the queued tasks and let work started by leaving complete before
        // anything is asserted.
        frames(10);
    }

    private void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) game.runTick();
    }

    private String lastDrawn() {
        // Keeps only cubemap draws and returns the last one, or an empty string if none was drawn.
        return GuiRenderer.DRAWN.stream().filter(draw -> draw.startsWith("cubemap")).reduce((a, b) -> b).orElse("");
    }

    @Test
    void modStartRegistersConfigScreenFactory() throws Exception {
        // The first loaded mod must be this one, as the id check confirms.
        ModContainer mod = ModLoader.load().get(0);
        assertEquals("immersivepanoramas", mod.getModId());
        Screen screen = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, game.gui.screen());
        assertInstanceOf(ConfigScreen.class, screen);
    }

    @Test
    void settingsScreenSavesAndNextStartReadsThem() throws Exception {
        Screen parent = game.gui.screen();
        game.setScreen(new ConfigScreen(parent));
        // press returns false when no button carries exactly that label, so the label text is part
        // of what is tested.
        assertTrue(game.gui.screen().press("Singleplayer: ON"));
        assertTrue(game.gui.screen().press("Done"));
        assertSame(parent, game.gui.screen());
        // load reads the file again, which proves the value was written to disk rather than only
        // kept in the cached object.
        ModConfig saved = ModConfig.load();
        assertFalse(saved.enableSingleplayer);
        assertTrue(saved.enabled && saved.alignPlayerRotation);

        // A file that fails to parse falls back to the defaults, so the switch turned off above
        // reads as on again.
        Files.writeString(Path.of("config/immersivepanoramas.json"), "{ not json");
        assertTrue(ModConfig.load().enableSingleplayer);
    }

    @Test
    void captureOnLeavingWritesSixUprightOpaqueFaces() throws Exception {
        playAndLeave(false, "a", 30.0f, 20.0f);
        // Stopping lets the io executors finish first, so the face files are complete before they
        // are read.
        game.stop();
        // Expected top-left pixel for each face index; each face also has blue 200 and full alpha
        // in the check below.
        int[] red = {21, 85, 148, 212, 21, 21};
        int[] green = {127, 127, 127, 127, 0, 255};
        for (int i = 0; i < 6; i++) {
            BufferedImage face = ImageIO.read(FACES.resolve("panorama_" + i + ".png").toFile());
            assertEquals(1024, face.getWidth());
            assertEquals(1024, face.getHeight());
            assertEquals(0xFF << 24 | red[i] << 16 | green[i] << 8 | 200, face.getRGB(0, 0), "face " + i);
            // The low byte is blue. The bottom-left texel must read 40, unlike the 200 at the top,
            // so a face stored upside down fails.
            assertEquals(40, face.getRGB(0, 1023) & 0xFF, "face " + i + " is upright");
        }
    }

    @Test
    void savingScreenShowsFrozenFrameOverWholeScreenInSingleplayerOnly() throws Exception {
        playAndLeave(false, "a", 30.0f, 20.0f);
        // The blit spans the whole 854 by 480 window, and the texel value fixes which image was
        // drawn.
        assertTrue(GuiRenderer.DRAWN.contains("blit immersivepanoramas_frozen_world from 0,0 to 854,480 texel 159bc880"));

        GuiRenderer.DRAWN.clear();
        // In a server session, pausing still freezes a frame, but the saving screen may only show
        // it in singleplayer.
        game.joinServer("Play.Example.Net ");
        game.pauseGame();
        game.runTick();
        assertTrue(FrozenWorldRenderer.hasFrozenFrame());
        assertFalse(FrozenWorldRenderer.isAllowedForSavingScreen());
    }

    @Test
    void titleScreenDrawsCustomPanoramaAtSavedPitchAndSpins() throws Exception {
        game.runTick();
        // Before any capture, the vanilla panorama draws at its own pitch of 10.
        assertTrue(lastDrawn().startsWith("cubemap minecraft:textures/gui/title/background/panorama pitch 10.0 yaw -1.0"));
        playAndLeave(false, "a", 30.0f, 20.0f);
        String before = lastDrawn();
        game.runTick();
        // After leaving, the pitch is the 20 set in playAndLeave instead of the vanilla 10.
        assertTrue(lastDrawn().startsWith("cubemap immersivepanoramas:panorama pitch 20.0 yaw -"), lastDrawn());
        // Consecutive frames differ because the yaw keeps spinning.
        assertNotEquals(before, lastDrawn());
    }

    @Test
    void savedPanoramaIsRestoredAtStartOnlyWithAllSixFaces() throws Exception {
        playAndLeave(false, "a", 30.0f, 20.0f);
        game.stop();
        game = new Minecraft();
        // A restart alone restores the panorama from the six files left on disk.
        assertTrue(CustomPanoramaManager.hasCustomPanorama());
        game.runTick();
        assertTrue(lastDrawn().startsWith("cubemap immersivepanoramas:panorama"));

        game.stop();
        Files.delete(FACES.resolve("panorama_3.png"));
        game = new Minecraft();
        // With one face missing, nothing is loaded, so a partial set never shows.
        assertFalse(CustomPanoramaManager.hasCustomPanorama());
    }

    @Test
    void rejoiningTheSameWorldCarriesOnTheMenuView() throws Exception {
        playAndLeave(false, "a", 30.0f, 20.0f);
        // The menu's spin after leaving; it must be nonzero for the yaw check below to prove
        // anything.
        float spin = ((PanoramaAccessor) game.gameRenderer.panorama()).getSpin();
        assertNotEquals(0.0f, spin);
        game.joinWorld("a");
        // Rejoining the same world turns the player to the menu's current yaw and the captured
        // pitch, overriding the facing the server sent on join.
        assertEquals(spin, game.player.getYRot());
        assertEquals(20.0f, game.player.getXRot());
        // Joining a world clears the frozen frame.
        assertFalse(FrozenWorldRenderer.hasFrozenFrame());
        game.disconnect();

        game.joinWorld("b");
        // A different world keeps the server's facing of 0 and 0.
        assertEquals(0.0f, game.player.getXRot());
        assertEquals(0.0f, game.player.getYRot());
    }

    @Test
    void settingsGateFrozenFrameCaptureAndAlignment() throws Exception {
        ModConfig.getInstance().enableSingleplayer = false;
        playAndLeave(false, "a", 30.0f, 20.0f);
        // With singleplayer turned off, leaving a world captures nothing and freezes nothing.
        assertFalse(CustomPanoramaManager.hasCustomPanorama());
        assertFalse(FrozenWorldRenderer.hasFrozenFrame());

        // Servers are still allowed, so the capture happens there.
        playAndLeave(true, "play.example.net", 30.0f, 20.0f);
        assertTrue(CustomPanoramaManager.hasCustomPanorama());
        ModConfig.getInstance().alignPlayerRotation = false;
        game.joinServer("play.example.net");
        // With alignment off, the pitch stays at the server's 0 instead of 20.
        assertEquals(0.0f, game.player.getXRot());
        game.disconnect();

        ModConfig.getInstance().enabled = false;
        game.joinServer("play.example.net");
        game.pauseGame();
        game.runTick();
        // With the mod disabled, pausing freezes no frame.
        assertFalse(FrozenWorldRenderer.hasFrozenFrame());
    }

    @Test
    void staleCaptureIsDroppedAfterSecondDisconnect() throws Exception {
        game.joinWorld("a");
        game.player.setXRot(20.0f);
        game.disconnect();
        game.runTick();
        // Gives the first world's pending capture time before the second session starts.
        Thread.sleep(200L);
        game.joinWorld("b");
        game.player.setXRot(-30.0f);
        game.disconnect();
        GuiRenderer.DRAWN.clear();
        frames(10);
        // Once the second leave has happened, the first capture's pitch must never be drawn, even
        // though that capture started earlier.
        assertTrue(GuiRenderer.DRAWN.stream().noneMatch(draw -> draw.contains("pitch 20.0")));
        assertTrue(lastDrawn().contains("pitch -30.0"));
    }

    @Test
    void shutdownReleasesPanoramaAndPendingCapture() throws Exception {
        playAndLeave(false, "a", 30.0f, 20.0f);
        game.joinWorld("b");
        game.disconnect();
        game.stop();
        // Closing releases the loaded panorama.
        assertFalse(CustomPanoramaManager.hasCustomPanorama());

        // With a face deleted, only a capture written after stop could restore a panorama. None
        // may appear, so the pending capture from world b must have been dropped rather than
        // written late.
        Files.delete(FACES.resolve("panorama_0.png"));
        game = new Minecraft();
        frames(5);
        assertFalse(CustomPanoramaManager.hasCustomPanorama());
    }
}
