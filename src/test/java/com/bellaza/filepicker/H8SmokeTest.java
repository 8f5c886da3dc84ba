package com.bellaza.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bellaza.invoice.ui.view.EventSink;
import com.bellaza.invoice.ui.view.WheelView;
import com.bellaza.invoice.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class H8SmokeTest {
    @Test
    public void picker() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "h8pick" + System.nanoTime());
        new File(dir, "sub").mkdirs();
        new File(dir, "b.xml").createNewFile();
        new File(dir, "a.xml").createNewFile();
        Intent in = new Intent().putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).putExtra("nononsense.intent.START_PATH", dir.getPath());
        in.setClassName("com.bellaza.invoice", FilePickerActivity.class.getName());
        ActivityController<FilePickerActivity> c = Robolectric.buildActivity(FilePickerActivity.class, in).setup();
        FilePickerActivity a = c.get();
        for (int i = 0; i < 50 && (a.adapter.files == null); i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
        RecyclerView list = (RecyclerView) a.findViewById(com.bellaza.invoice.R.id.picker_list);
        list.measure(0, 0); list.layout(0, 0, 480, 800);
        System.out.println("count=" + a.adapter.getItemCount() + " first=" + a.adapter.files.get(0) + " second=" + a.adapter.files.get(1));
        // click a.xml (position 2) and b.xml (3)
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        a.findViewById(com.bellaza.invoice.R.id.picker_ok).performClick();
        Intent res = Shadows.shadowOf(a).getResultIntent();
        System.out.println("result=" + Shadows.shadowOf(a).getResultCode() + " clip=" + res.getClipData().getItemCount() + " paths=" + res.getStringArrayListExtra("nononsense.intent.PATHS"));
    }

    @Test
    public void wheel() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] got = {-1};
        android.app.AlertDialog d = DialogUtil.showWheelDialog(act, "t", Arrays.asList("x", "y", "z"), new EventSink() {
            public void handle(int i, String s) { got[0] = i; }
        }, null, 2);
        ShadowLooper.idleMainLooper();
        WheelView w = (WheelView) d.findViewById(com.bellaza.invoice.R.id.wheel);
        System.out.println("wheel h=" + w.getHeight() + " scrollY=" + w.getScrollY());
    }
}
