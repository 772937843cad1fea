// Stand-in for the game client: start, joining and leaving worlds, the game loop and closing.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelExtractor;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Util;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final LevelExtractor levelExtractor = new LevelExtractor();
    public final GameRenderer gameRenderer;
    public ClientLevel level;
    public LocalPlayer player;
    private final Window window = new Window(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;

    public Minecraft() {
        instance = this;
        gameRenderer = new GameRenderer(this);
        setScreen(new TitleScreen());
    }

    public static Minecraft getInstance() { return instance; }
    public TextureManager getTextureManager() { return textureManager; }
    public Window getWindow() { return window; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public ServerData getCurrentServer() { return currentServer; }
    public boolean isLocalServer() { return singleplayerServer != null; }
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Unlike the game's setScreen, the previous screen gets no removed call here, and the new
     * screen is initialised straight away.
     */
    public void setScreen(Screen screen) {
        gui.setScreen(screen);
        if (screen != null) {
            screen.init(this, window.getWidth(), window.getHeight());
        }
    }

    public void joinWorld(String name) {
        singleplayerServer = new IntegratedServer(Path.of("saves", name));
        startSession();
    }

    public void joinServer(String address) {
        currentServer = new ServerData(address);
        startSession();
    }

    /** The server places a new player facing south, level. */
    private void startSession() {
        level = new ClientLevel(new ResourceKey(Identifier.fromNamespaceAndPath("minecraft", "overworld")));
        player = new LocalPlayer();
        setScreen(null);
        new ClientPacketListener(this).handleMovePlayer(new ClientboundPlayerPositionPacket(1, 0.0f, 0.0f));
    }

    public void pauseGame() { setScreen(new PauseScreen()); }

    /** One pass of the game loop at 20 frames a second: queued tasks, then a frame. */
    public void runTick() throws InterruptedException {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        gameRenderer.render(DeltaTracker.ONE, true);
        // A fixed 50 ms sleep on every pass, whereas the game paces frames with its frame-rate
        // limit.
        Thread.sleep(50L);
    }

    /** Leaving a world; a singleplayer world shows "Saving world" while its server stops. */
    public void disconnect() {
        if (singleplayerServer != null) {
            setScreen(new GenericMessageScreen(Component.literal("Saving world")));
            gameRenderer.render(DeltaTracker.ONE, true);
        }
        level = null;
        player = null;
        singleplayerServer = null;
        currentServer = null;
        setScreen(new TitleScreen());
    }

    /** Closing the game: the io pool finishes its work, then the game closes. */
    public void stop() throws InterruptedException {
        Util.shutdownExecutors();
        close();
    }

    public void close() { textureManager.close(); }
}
