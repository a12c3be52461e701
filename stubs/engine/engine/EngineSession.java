/*
 * Stand-in for the game engine (a host program that is not part of this project). It starts the
 * app and its game screen under Robolectric, with the server stand-in on 127.0.0.1 that the
 * network layer is pointed at (system property volley.host), then reads one action a line from
 * standard input: code<TAB>param1<TAB>param2<TAB>json. It prints each action's answer as "=> ..."
 * and each callback that reaches the game as "callback <cmd> <payload>" (see GameEngine). The
 * server's online parameters can be given as a JSON object file in the system property
 * server.params; the system property signin.google.account adds that Google account to the device.
 */
package engine;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EngineSession {
    private static final String EOF = "\u0000eof";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(Integer.getInteger("server.port", 0));
        String paramsFile = System.getProperty("server.params");
        if (paramsFile != null) {
            JsonObject params = JsonParser.parseString(Files.readString(Paths.get(paramsFile))).getAsJsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : params.entrySet()) {
                server.putParam(entry.getKey(), entry.getValue().getAsString());
            }
        }
        System.setProperty("volley.host", server.getUrl());
        System.out.println("server stand-in at " + server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void session() throws Exception {
        String googleAccount = System.getProperty("signin.google.account", "");
        if (!googleAccount.isEmpty()) {
            Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(googleAccount, "com.google"));
        }
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("started " + activity.getClass().getName() + ", reading actions");
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.put(line);
                }
            } catch (Exception e) {
                System.out.println("input closed: " + e);
            }
            lines.add(EOF);
        });
        reader.setDaemon(true);
        reader.start();
        long idleUntil = Long.MAX_VALUE;
        while (System.currentTimeMillis() < idleUntil) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            if (EOF.equals(line)) {
                idleUntil = System.currentTimeMillis() + 3000;
                continue;
            }
            String[] parts = line.split("\t", -1);
            try {
                String result = GameActHelper.callAction(Integer.parseInt(parts[0].trim()),
                        parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "",
                        parts.length > 3 ? parts[3] : "");
                System.out.println("=> " + result);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
