package com.normerix.power.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.normerix.power.R;
import com.normerix.power.view.MatrixImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageAndDislikeDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void matrixDialogShowsTheImageScaledToFit() throws Exception {
        MatrixImageDialog.MatrixImageDialogView dialog = (MatrixImageDialog.MatrixImageDialogView)
                MatrixImageDialog.show(activity, "drawable://" + R.drawable.qr_code);
        MatrixImageView view = dialog.imageView;
        // The image is set later, so the loop idles the main looper and sleeps 20 ms for at most
        // 250 rounds, about five seconds, until a drawable appears.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertTrue(view.getWidth() > 0);
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        int w = view.getDrawable().getIntrinsicWidth(), h = view.getDrawable().getIntrinsicHeight();
        // Fit-centre: the smaller of the two ratios scales the whole image into the view, and the
        // spare width is split evenly on both sides. Example: a 200x100 image in a 400x400 view
        // gives scale min(2, 4) = 2 and x offset (400 - 400) / 2 = 0.
        float scale = Math.min(view.getWidth() / (float) w, view.getHeight() / (float) h);
        assertEquals(scale, m[Matrix.MSCALE_X], 0.01f);
        assertEquals((view.getWidth() - w * scale) / 2f, m[Matrix.MTRANS_X], 0.5f);
    }

    @Test
    public void dislikeDialogOffersLeafWordsAndHandsThePickToTheListener() {
        List<FilterWord> words = List.of(new FilterWord("不感兴趣"),
                new FilterWord("内容太差", new FilterWord("低俗"), new FilterWord("重复")), new FilterWord("看过了"));
        CustomDislikeDialog dialog = new CustomDislikeDialog(activity, words);
        List<FilterWord> picked = new ArrayList<>();
        dialog.setDislikeListener(picked::add);
        dialog.show();
        ListView list = dialog.findViewById(R.id.lv_dislike_custom);
        // Three top words, one with two children, give four rows, so a word with children is shown
        // only as its children: 不感兴趣, 低俗, 重复, 看过了. Position 2 is therefore 重复.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertEquals("重复", picked.get(0).getName());
        assertFalse(dialog.isShowing());
    }
}
