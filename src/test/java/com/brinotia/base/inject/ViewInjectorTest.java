package com.brinotia.base.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.base.R;
import com.brinotia.base.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewInjectorTest {

    public abstract static class ParentActivity extends BaseActivity {
        @ViewInject(R.id.tv_detail)
        TextView detailView;

        @Override
        protected int getContentView() {
            return R.layout.base_dialog_contentheight_tip;
        }
    }

    public static class BoundActivity extends ParentActivity {
        @ViewInject(id = R.id.btn_submit)
        private Button submitButton;
        @ViewInject(id = 0x7f0fffff)
        View missingView;
        final List<View> clicked = new ArrayList<>();

        @ClickInject(ids = {R.id.btn_cancel, 0x7f0fffff})
        public void onClick(View v) {
            clicked.add(v);
        }
    }

    @Test
    public void baseActivityBindsFieldsOfTheClassAndItsParentsAndClicks() {
        BoundActivity activity = Robolectric.buildActivity(BoundActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.tv_detail), activity.detailView);
        assertSame(activity.findViewById(R.id.btn_submit), activity.submitButton);
        assertNull(activity.missingView);

        View cancel = activity.findView(R.id.btn_cancel);
        cancel.performClick();
        assertEquals(List.of(cancel), activity.clicked);
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(1, activity.clicked.size());
    }

    @Test
    public void loadingDialogAndBackOfTheBaseActivity() {
        BoundActivity activity = Robolectric.buildActivity(BoundActivity.class).setup().get();
        activity.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.disMissLoadingDialog();
        assertFalse(loading.isShowing());
        activity.backOnClick(null);
        assertTrue(activity.isFinishing());
    }
}
