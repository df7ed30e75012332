/*
 * Reads one JSON file with an optional port, a session object and an arguments object, starts
 * StandInServer on that port and points ApiAdapter at it, fills the user_session preferences and
 * builds the launch Intent's extras from the JSON, then launches DashBoardActivity under
 * Robolectric. It lets the main looper run for a while so server replies and image loads land,
 * then walks the view tree to print the visible texts and draws the decor view into a PNG.
 */
package com.selravex.quickb2b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selravex.quickb2b.activity.DashBoardActivity;
import com.selravex.quickb2b.helper.UserSession;
import com.selravex.quickb2b.requestResponce.ApiAdapter;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start (not a test): with the stand-in server running, puts the signed-in user's values and
 * the screen's arguments from a JSON file (-Dlaunch=FILE, launch-sample.json by default) in place,
 * launches DashBoardActivity, prints the texts it shows and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class Launch {
    @Test
    public void launch() throws Exception {
        JsonObject json = JsonParser.parseString(Files.readString(Path.of(System.getProperty("launch", "launch-sample.json")))).getAsJsonObject();
        StandInServer server = StandInServer.start(json.has("port") ? json.get("port").getAsInt() : 0);
        // ApiAdapter reads this property on every getApiService call, so it must be set before the
        // activity starts any request.
        System.setProperty(ApiAdapter.BASE_URL_PROPERTY, server.url());
        System.out.println("stand-in server: " + server.url());

        Application app = RuntimeEnvironment.getApplication();
        // Opened by UserSession.PREFS_NAME so UserSession reads what is written here; mode 0 is
        // MODE_PRIVATE.
        SharedPreferences.Editor session = app.getSharedPreferences(UserSession.PREFS_NAME, 0).edit();
        for (Map.Entry<String, JsonElement> value : json.getAsJsonObject("session").entrySet()) {
            JsonPrimitive primitive = value.getValue().getAsJsonPrimitive();
            // Numbers go in as ints and everything else as strings, matching UserSession's getInt
            // and getString reads; "is_retail_customer": 1 goes in as int 1.
            if (primitive.isNumber()) {
                session.putInt(value.getKey(), primitive.getAsInt());
            } else {
                session.putString(value.getKey(), primitive.getAsString());
            }
        }
        // commit writes synchronously, so the values are in place before the activity reads them.
        session.commit();

        Intent intent = new Intent(app, DashBoardActivity.class);
        for (Map.Entry<String, JsonElement> argument : json.getAsJsonObject("arguments").entrySet()) {
            JsonElement value = argument.getValue();
            // Arrays and objects go in as their JSON text, so a list [1,2] becomes the string
            // "[1,2]"; numbers go in as ints.
            if (!value.isJsonPrimitive()) {
                intent.putExtra(argument.getKey(), value.toString());
            } else if (value.getAsJsonPrimitive().isBoolean()) {
                intent.putExtra(argument.getKey(), value.getAsBoolean());
            } else if (value.getAsJsonPrimitive().isNumber()) {
                intent.putExtra(argument.getKey(), value.getAsInt());
            } else {
                intent.putExtra(argument.getKey(), value.getAsString());
            }
        }

        // setup drives the activity through create, start, resume and making it visible, so
        // onCreate adds the fragment here.
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
        // 100 rounds of 20 ms: the real sleep lets server replies reach the main looper, and
        // idleFor runs what is queued there.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            // the clock moves too, for Picasso's delayed batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Sized from the laid-out decor view, whose size the w360dp-h1100dp qualifiers set.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen: target/launch.png");
        server.stop();
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint in brackets; with no hint this gives "[null]",
            // which the next line drops.
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]";
            if (!text.equals("[null]")) {
                System.out.println(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
