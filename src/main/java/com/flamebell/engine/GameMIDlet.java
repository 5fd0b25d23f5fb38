package com.flamebell.engine;

import javax.microedition.midlet.MIDlet;

import unnamed.TitleScene;

/**
 * The MIDlet: shows the TitleScene and runs the game thread, which chooses the scene to run
 * until running goes false.
 */
public class GameMIDlet extends MIDlet implements Runnable {
    public static boolean running;
    private static GameMIDlet instance;
    private TitleScene scene;

    protected void startApp() {
        if (scene != null) {
            return;
        }
        instance = this;
        scene = new TitleScene(this);
        running = true;
        new Thread(this).start();
    }

    public void run() {
        scene.runIntro();
        while (running) {
            if (scene.scene == 1) {
                scene.runGame();
            } else {
                scene.enterLevel();
            }
        }
        quit();
    }

    /** Stops the game loop and ends the MIDlet. */
    public static void quit() {
        running = false;
        if (instance != null) {
            instance.notifyDestroyed();
            instance = null;
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }
}
