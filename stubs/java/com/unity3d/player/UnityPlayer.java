/* Stand-in for the Unity engine's UnityPlayer: the engine is not rebuilt here. UnitySendMessage
 * prints each message to the game and keeps it, so the game's side (the run, the tests) reads it. */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("[game] " + gameObject + "." + method + " " + message);
    }

    /** A copy of every message sent to the game so far, oldest first. */
    public static List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
