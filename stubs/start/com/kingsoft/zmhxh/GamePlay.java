/*
 * The start: plays the game's part from a plain text calls file (-Dcalls=FILE, default
 * stubs/example-calls.txt), one line a step:
 *   <MainActivity method> [string argument]   e.g. "logIn", "pay {...json...}", "openSchemeUrl http://..."
 *   tap <view id name>                        on the dialog in front (button1/button2: an alert's buttons)
 *   type <text>                               into the text field of the dialog in front
 *   permissions grant|deny                    answers the last permission request
 *   settings grant|deny                       on the settings page the app opened, the user grants
 *                                             (or leaves denied) what the app asked for, and comes back
 *   link <n>                                  taps the n-th link in the text of the dialog in front
 *   back                                      the back key
 *   restart                                   the user leaves the game and opens it again
 *   broadcast <action> [<extra> <value>]
 *   wait <seconds>                            lets game time pass (timers, heartbeats)
 *   pause <seconds>                           the user waits: real time passes
 *   network on|off                            the user turns the network on or off; as the
 *                                             first line, the app starts with that network
 * Blank lines and lines starting with # are skipped. Messages to the game print as [game].
 * The vivo and Lebian stand-ins read their data (shortcuts, resource download) from the file named by
 * -Dsdk.data, by default stubs/sdk-data.json.
 */
package com.kingsoft.zmhxh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamePlay {
    @Test
    public void play() throws Exception {
        String file = System.getProperty("calls", "stubs/example-calls.txt");
        System.setProperty("sdk.data", System.getProperty("sdk.data", "stubs/sdk-data.json"));
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                lines.add(line.trim());
            }
        }
        Game game = new Game(lines.isEmpty() || !lines.get(0).equals("network off"));
        try {
            for (String line : lines) {
                System.out.println("> " + line);
                String[] words = line.split(" ", 2);
                String rest = words.length > 1 ? words[1] : null;
                try {
                    step(game, words[0], rest);
                } catch (Exception e) {
                    for (Throwable t = e; t != null; t = t.getCause()) {
                        if (t instanceof Game.ProcessEnded) {
                            System.out.println("[process] " + t.getMessage());
                            return;
                        }
                    }
                    System.out.println("[error] " + e);
                }
            }
        } finally {
            game.close();
        }
    }

    private static void step(Game game, String word, String rest) throws Exception {
        switch (word) {
            case "tap":
                game.tap(rest);
                break;
            case "type":
                game.type(rest);
                break;
            case "permissions":
                game.permissions("grant".equals(rest));
                break;
            case "settings":
                game.settings("grant".equals(rest));
                break;
            case "link":
                game.link(Integer.parseInt(rest));
                break;
            case "back":
                game.back();
                break;
            case "restart":
                game.restart();
                break;
            case "broadcast":
                String[] b = rest.split(" ", 3);
                game.broadcast(b[0], b.length > 1 ? b[1] : null, b.length > 2 ? b[2] : null);
                break;
            case "wait":
                game.pass(Integer.parseInt(rest));
                break;
            case "network":
                game.network("on".equals(rest));
                break;
            case "pause":
                game.pause(Integer.parseInt(rest));
                break;
            default:
                Object result = game.call(word, rest);
                if (result != null) {
                    System.out.println("[return] " + word + " = " + result);
                }
        }
    }
}
