package com.brisavia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brisavia.ui.activity.AuthSplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as its host does (README: mvn -q test -Dtest=StartApp): the replacement server in-process,
 * AppConfig pointed at it (TestApp), the launcher activity, then the first screen it opens. Prints that screen's
 * texts and writes target/start.png. Not part of the test run (surefire runs *Test classes only).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        launch();
        Activity screen = follow(AuthSplashActivity.class);
        waitUntil("first screen laid out", () -> screen.getWindow().getDecorView().getWidth() > 0);

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
