/*
 * Starts the app with a logged-in user holding a balance of 100 and waits until the app config has
 * been fetched from the local server. It then prints the server URL, the config as JSON and the
 * text of every visible TextView, and renders the window into target/start.png. It asserts
 * nothing, and exists to show the start screen.
 */
package com.chat.uikit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chat.base.config.WKConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import backend.TestBackend;

/** The start (README): the launcher in its host, the backend stand-in listening; prints texts, writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void start() throws Exception {
        backend.login("u1", "Alice", 100);
        System.out.println("backend stand-in at " + backend.server.baseUrl());
        View root = Robolectric.setupActivity(TabActivity.class).getWindow().getDecorView();
        TestBackend.await(() -> WKConfig.getInstance().getAppConfig() != null);
        System.out.println("app config: " + JSON.toJSONString(WKConfig.getInstance().getAppConfig()));
        print(root);
        // The decor view was already measured by setupActivity, so its size sets the image size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in the target folder under the working
        // directory, and that folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree, so texts under a parent that is not visible are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("[" + ((TextView) view).getText() + "]");
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so texts print in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
