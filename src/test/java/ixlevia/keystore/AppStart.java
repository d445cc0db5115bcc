package ixlevia.keystore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/**
 * The app's start (README): the backend stand-in up, the launcher activity started as the phone starts it,
 * then the steps of the file given as -Dsteps (click, type, back, allow, push, wait, shot, start), the screen in front
 * printed after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend.start();
        Phone phone = new Phone();
        phone.launch();
        System.out.println(phone.screen());
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) return;
        // Read as they come, so the steps may also be typed into a named pipe while the app runs.
        java.io.BufferedReader in = Files.newBufferedReader(Paths.get(steps), StandardCharsets.UTF_8);
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "click": phone.click(line.substring(6)); break;
                case "type": phone.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "back": phone.back(); break;
                case "allow": phone.allow(); break;
                case "push": phone.push(line.substring(5)); break;
                case "wait": phone.waitMs(Long.parseLong(words[1])); break;
                case "shot": phone.shot(words[1]); break;
                case "start": {
                    String[] parts = line.split(" ");
                    phone.start(parts[1], java.util.Arrays.copyOfRange(parts, 2, parts.length));
                    break;
                }
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            System.out.println(phone.screen());
        }
    }
}
