/*
 * Hosts a freehand drawing pad inflated from a layout, with close, clear, redo, undo and save
 * buttons routed through one injected click handler. The isSaved flag ties drawing to saving: any
 * change in the undo or redo count clears it, and saveDraft sets it before writing, so the same
 * drawing cannot be saved again until it changes. Saving captures the pad's drawing cache over a
 * white background. It then writes the bitmap at once if the app can write to storage; otherwise
 * it first shows a dialog and requests the write permission, and writes only when that is granted.
 * Each branch after the cache is switched on, including the dialog and permission callbacks,
 * switches it off again.
 */
package com.normerix.power.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.app.StoragePermission;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.image.ImageUtil;
import com.brinotia.base.view.dialog.DialogResult;
import com.hjq.permissions.XXPermissions;
import com.normerix.power.R;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.rm.freedrawview.FreeDrawView;
import com.rm.freedrawview.PathRedoUndoCountChangeListener;

import java.util.List;

public class DraftView extends RelativeLayout {
    /**
     * 草稿纸
     */
    @ViewInject(R.id.free_draw_view)
    FreeDrawView freeDrawView;

    @ViewInject(R.id.rl_close)
    RelativeLayout closeLayout;

    @ViewInject(R.id.rl_clear)
    RelativeLayout clearLayout;

    @ViewInject(R.id.rl_redo)
    RelativeLayout redoLayout;

    @ViewInject(R.id.rl_reback)
    RelativeLayout rebackLayout;

    /**
     * The constructor's context, used by the save flow for toasts, the bitmap write and the
     * permission request.
     */
    private Context context;

    /**
     * True from the moment a save starts. The draw listener, a failed write, a permission denial
     * or a dialog cancel set it back to false.
     */
    private boolean isSaved = false;

    /**
     * Any change in the undo or redo count means the drawing changed, so saving is allowed again.
     */
    private PathRedoUndoCountChangeListener drawListener = new PathRedoUndoCountChangeListener() {
        @Override
        public void onUndoCountChanged(int i) {
            isSaved = false;
        }

        @Override
        public void onRedoCountChanged(int i) {
            isSaved = false;
        }
    };

    public DraftView(Context context) {
        super(context);
        initView(context);
    }

    public DraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DraftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_draft, this, true);
        // Fills the ViewInject fields from the inflated view. freeDrawView stays null until this
        // runs, so the listener and paint setup must come after it.
        ViewInjector.inject(this, view);
        freeDrawView.setPathRedoUndoCountChangeListener(drawListener);

        // 设置画笔颜色
        freeDrawView.setPaintColor(getResources().getColor(R.color.black));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE, not INVISIBLE, so the pad takes no layout space while hidden.
        setVisibility(GONE);
    }

    public void clearDraft() {
        freeDrawView.clearDrawAndHistory();
    }

    @ClickInject({R.id.rl_close, R.id.rl_clear, R.id.rl_redo, R.id.rl_reback, R.id.rl_save})
    public void onClick(View v) {
        // Dispatches by view id. rl_save is handled here even though no field is injected for it.
        switch (v.getId()) {
            case R.id.rl_close:
                hide();
                break;
            case R.id.rl_save:
                saveDraft();
                break;
            case R.id.rl_clear:
                clearDraft();
                break;
            case R.id.rl_redo:
                freeDrawView.redoLast();
                break;
            case R.id.rl_reback:
                freeDrawView.undoLast();
                break;
            default:
                break;
        }
    }

    /**
     * 检查撤销堆栈是否为空，当为空时，提示草稿上什么也没画无法保存
     * 点击保存时，检查是否已有相同的一张保存过，若有视为已经保存过
     * 没有相同的则检查是否授权存储权限，若已经授权则保存至文件
     * 若没有授权，则提示用户授权后才能保留
     *
     */
    private void saveDraft() {
        // An undo count of 0 means no strokes are in the history, so nothing is written.
        if (freeDrawView.getUndoCount() == 0) {
            ToastUtil.showShortToast(getContext(), "草稿纸上空空如也，无法保存");
            return;
        }

        // Still true means the undo or redo count has not changed since the last save began.
        if (isSaved) {
            ToastUtil.showShortToast(getContext(), "您已经保存过同样的图片了");
            return;
        }

        // 将画图板的背景色设为白色
        freeDrawView.setBackgroundColor(Color.WHITE);
        // The white background is set before the cache is enabled and read, so the white is
        // captured in the bitmap instead of transparency.
        freeDrawView.setDrawingCacheEnabled(true);
        final Bitmap bitmap;
        bitmap = freeDrawView.getDrawingCache();

        // 将画图板还原为透明
        freeDrawView.setBackgroundResource(0);

        // If no bitmap could be captured, the save ends without writing. The cache is turned off
        // and isSaved stays false.
        if(bitmap == null) {
            freeDrawView.setDrawingCacheEnabled(false);
            return;
        }

        // Set before the write and before the permission dialog, so a second tap while the dialog
        // is open shows the already-saved toast.
        isSaved = true;
        if (StoragePermission.canWriteSdCard(getContext())) {
            String result = ImageUtil.saveBitmap(context, bitmap, null);
            // saveBitmap returns a path on success. A result starting with "error" marks a
            // failure, and isSaved is reset so the user can try again.
            if (!result.startsWith("error")) {
                ToastUtil.showLongToast(context, "图片已保存到目录：" + result);
            } else {
                isSaved = false;
                ToastUtil.showLongToast(context, "保存失败，错误码：" + result);
            }

            //结束画图后，关闭cache
            freeDrawView.setDrawingCacheEnabled(false);
        } else {
            // Without storage access the callbacks keep the captured bitmap, and it is written
            // only after the user confirms and the permission is granted. The cache stays on until
            // one of those callbacks ends the flow.
            AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams(
                    "保存图片功能需要存储空间访问权限\n为了保护您的隐私需要您点击‘确定’后同意权限申请我们才有权保存哟。",
                    true, true, new DialogCallback() {
                @Override
                public void onSubmit(DialogResult result) {
                    XXPermissions.with(context)
                            .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                            .request(new com.hjq.permissions.OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> list, boolean flag) {
                                    // This is the same write and result check as the direct path,
                                    // run once the permission arrives.
                                    String result = ImageUtil.saveBitmap(context, bitmap, null);
                                    if (!result.startsWith("error")) {
                                        ToastUtil.showLongToast(context, "图片已保存到目录：" + result);
                                    } else {
                                        isSaved = false;
                                        ToastUtil.showLongToast(context, "保存失败，错误码：" + result);
                                    }

                                    //结束画图后，关闭cache
                                    freeDrawView.setDrawingCacheEnabled(false);
                                }

                                @Override
                                public void onDenied(List<String> list, boolean flag) {
                                    // On denial nothing is written, so saving is allowed again.
                                    isSaved = false;
                                    ToastUtil.showShortToast(context, "没打开存储权限我们无法保存图片");

                                    //结束画图后，关闭cache
                                    freeDrawView.setDrawingCacheEnabled(false);
                                }
                            });
                }

                @Override
                public void onCancel(DialogResult result) {
                    // Cancelling the dialog ends the flow without a write or a permission request.
                    isSaved = false;
                    freeDrawView.setDrawingCacheEnabled(false);
                }
            });
            AlertDialogUtil.showAlertDialog(context, params);
        }
    }
}
