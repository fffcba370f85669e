package com.drarolin.led;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Res2InflateTmpTest {
    @Test
    public void shots() throws Exception {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        String[] names = {"activity_main", "activity_set", "activity_ordet_detail", "activity_query", "activity_my_money_yj", "activity_sure_order"};
        for (String n : names) {
            int id = ctx.getResources().getIdentifier(n, "layout", ctx.getPackageName());
            FrameLayout root = new FrameLayout(ctx);
            View v = LayoutInflater.from(ctx).inflate(id, root, false);
            View g = v.findViewById(R.id.rel_all_gone);
            if (g != null) g.setVisibility(View.VISIBLE);
            root.addView(v);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream("/tmp/res2/" + n + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
    }
}
