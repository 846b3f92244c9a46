/*
 * Shows the app's user-facing prompts: toasts plus confirmation and result dialogs for payment, ad
 * unlocks, permissions, low storage, saving, deleting, exporting, renaming and recording settings.
 * Callers reach it through a lazily created singleton. Most dialog methods build a dialog, wire
 * its buttons to dismiss and forward the user's choice to a caller-supplied callback, then show it
 * only when ActivityOpenUtil.isLiveActivity accepts the dialog's context. Four toast methods keep
 * Toast objects in fields, so repeated calls reuse one instance. Export runs from
 * showExportProgressDig through the upload result into dealExportResult and showExportResultDig.
 * Saving and renaming go through the dialog_save layout into fileSave or reName, which write
 * records through RecodeFileUtil before setFileRename notifies the callback.
 */
package com.solvodor.screen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvodor.screen.R;
import com.solvodor.screen.engine.callback.CloseCallback;
import com.solvodor.screen.engine.callback.CountTimeCallback;
import com.solvodor.screen.engine.callback.CountTimeEndCallback;
import com.solvodor.screen.engine.callback.ExportResultCallback;
import com.solvodor.screen.engine.callback.FileSaveCallback;
import com.solvodor.screen.engine.callback.MemoryWarnCallback;
import com.solvodor.screen.engine.callback.OrientationCallback;
import com.solvodor.screen.engine.callback.ScreenParamsCallback;
import com.solvodor.screen.engine.callback.UserAllowCallback;
import com.solvodor.screen.engine.callback.UserAllowReTipsCallback;
import com.solvodor.screen.engine.callback.UserInteractionCallback;
import com.solvodor.screen.entity.RecodeFile;
import com.solvodor.screen.greendao.RecodeFileUtil;
import com.solvodor.screen.listener.ExportOrShareCallback;
import com.solvodor.screen.listener.PaymentResultCallback;
import com.solvodor.screen.ui.dialog.DialogBottomExport;
import com.solvodor.screen.ui.dialog.DialogBuyResult;
import com.solvodor.screen.ui.dialog.DialogCountTime;
import com.solvodor.screen.ui.dialog.DialogCountTimeSelect;
import com.solvodor.screen.ui.dialog.DialogExportResult;
import com.solvodor.screen.ui.dialog.DialogOrientationSelect;
import com.solvodor.screen.ui.dialog.DialogPermissionExpress;
import com.solvodor.screen.ui.dialog.DialogSaveOrDelete;
import com.solvodor.screen.ui.dialog.DialogScreeSetting;
import com.solvodor.screen.ui.dialog.DialogUserAllowReTips;
import com.solvodor.screen.utils.record.FileUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;

public class TipsUtil {

    /**
     * Created on the first getInstance call and held in a static field for the life of the class,
     * so every caller shares one instance and its toast fields.
     */
    private static TipsUtil instance;

    private TipsUtil() {
    }

    /**
     * Uses a plain null check to create the instance on first use and returns that same object on
     * every later call.
     */
    public static TipsUtil getInstance() {
        if (instance == null) {
            instance = new TipsUtil();
        }
        return instance;
    }

    /**
     * Builds a new ToastUtil on every call, unlike showToast, which reuses a single Toast.
     */
    public void showTips(Context context, String msg) {
        ToastUtil m_toastUtil = new ToastUtil(context, msg);
        m_toastUtil.show();
    }

    public void showInfo(Activity activity, String title, String msg) {
        // Nothing is built or shown unless ActivityOpenUtil.isLiveActivity accepts this activity.
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(activity);
        if (!is_activity) return;
        // The OK button's listener is empty because an AlertDialog dismisses itself when one of
        // its buttons is clicked.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).show();
    }

    /**
     * Shared by every showToast call. It is created with the first context passed in, and later
     * calls only change its text and duration.
     */
    private Toast toast;

    public void showToast(Context context, String title) {
        if (toast == null) {
            toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
        } else {
            toast.setText(title);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // The gravity is applied on every call, not only when the toast is created.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, -2, -2);
        toast.show();
    }

    /**
     * Created once with the first context passed in. Each call inflates a fresh
     * toast_vip_unlock_by_ad view and swaps it in before showing.
     */
    private Toast vip_unlock_by_ad = null;

    public void showVipUnlockByAdToast(Context context) {
        if (vip_unlock_by_ad == null) {
            vip_unlock_by_ad = new Toast(context);
        }
        //使用自定义布局文件的View
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_vip_unlock_by_ad, null);
        //赋值给toast
        vip_unlock_by_ad.setView(layout);
        vip_unlock_by_ad.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, -2, -2);
        vip_unlock_by_ad.show();

    }

    /**
     * Reused the same way as vip_unlock_by_ad, but with the toast_video_finish layout inflated
     * anew on each call.
     */
    private Toast video_toast = null;

    public void showVideoToast(Context context) {
        if (video_toast == null) {
            video_toast = new Toast(context);
        }
        //使用自定义布局文件的View
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_video_finish, null);
        //赋值给toast
        video_toast.setView(layout);
        video_toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, -2, -2);
        video_toast.show();

    }

    /**
     * Reused the same way as the other custom toasts, showing a freshly inflated toast_no_ad view
     * each time.
     */
    private Toast ad_no_toast = null;

    public void showNoAdToast(Context context) {
        if (ad_no_toast == null) {
            ad_no_toast = new Toast(context);
        }
        //使用自定义布局文件的View
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_no_ad, null);
        //赋值给toast
        ad_no_toast.setView(layout);
        ad_no_toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, -2, -2);
        ad_no_toast.show();
    }

    /**
     * Shows the payment-success dialog with msg styled by TxtUtil.setForegroundColor. Its single
     * button calls callback.closePage, skipped when callback is null, and then dismisses.
     */
    public void showSuccessWindow(Context context, String msg, PaymentResultCallback callback) {
        DialogBuyResult dialogWin = new DialogBuyResult(context);
        dialogWin.setTitle("开通成功");
        dialogWin.setMessage(TxtUtil.setForegroundColor(msg));
        dialogWin.setYesOnclickListener("开始使用", new DialogBuyResult.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (callback != null) callback.closePage();
                dialogWin.dismiss();
            }
        });
        dialogWin.show();
    }

    /**
     * closeCallback is called without a null check, so callers must pass one. The dialog is
     * dismissed before closeActivity runs.
     */
    public void vipUnlockByAdSuccessWindow(Context context, String msg, CloseCallback closeCallback) {
        DialogBuyResult dialogWin = new DialogBuyResult(context);
        dialogWin.setTitle("恭喜您");
        dialogWin.setMessage(TxtUtil.vipUnlock(msg));
        dialogWin.setYesOnclickListener("明天再来", new DialogBuyResult.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogWin.dismiss();
                closeCallback.closeActivity();
            }
        });
        dialogWin.show();
    }

    /**
     * Same flow as vipUnlockByAdSuccessWindow but with a fixed message. closeCallback must be
     * non-null here too.
     */
    public void toolsUnlockByAdSuccessWindow(Context context, CloseCallback closeCallback) {
        DialogBuyResult dialogWin = new DialogBuyResult(context);
        dialogWin.setTitle("恭喜您");
        dialogWin.setMessage(new SpannableString("解锁功能成功，快开始使用吧！"));
        dialogWin.setYesOnclickListener("开始使用", new DialogBuyResult.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogWin.dismiss();
                closeCallback.closeActivity();
            }
        });
        dialogWin.show();
    }

    /**
     * Only informs the user: the message comes from TxtUtil.copyWechat(context), and the button
     * just dismisses without reporting back to any caller.
     */
    public void reQueryWindow(Context context) {
        DialogBuyResult dialogWin = new DialogBuyResult(context);
        dialogWin.setTitle("查询结果");
        dialogWin.setMessage(TxtUtil.copyWechat(context));
        dialogWin.setYesOnclickListener("知道了", new DialogBuyResult.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogWin.dismiss();
            }
        });
        dialogWin.show();
    }

    /**
     * @ Desc 权限未开提示
     */
    public void showPermissionTipWin(Activity activity) {
        DialogPermissionExpress dialogStatement = new DialogPermissionExpress(activity);
        dialogStatement.setNoOnclickListener("取消", new DialogPermissionExpress.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogStatement.dismiss();
            }
        });
        dialogStatement.setYesOnclickListener("去设置", new DialogPermissionExpress.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Opens the system app-details settings screen for this app, using a package URI
                // built from ContextUtil.getPackageName(), so the user can enable the missing
                // permission. The dialog is dismissed after the activity is started.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
                activity.startActivity(intent);
                dialogStatement.dismiss();
            }
        });

        // Each dialog is shown only when ActivityOpenUtil.isLiveActivity accepts its context;
        // otherwise it is built and dropped without appearing.
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(dialogStatement.getContext());
        if (is_activity)
            dialogStatement.show();
    }

    /**
     * @ Desc 录屏权限未开提示
     */
    public void showScreenRecodePermissionTip(Activity activity, UserAllowCallback callback) {
        DialogPermissionExpress dialogStatement = new DialogPermissionExpress(activity);
        dialogStatement.setTitle("录屏权限");
        dialogStatement.setMessage("需要使用录屏功能，必须打开 投射/录屏权限");
        // Cancel calls refuseProtocol and grant calls allowProtocol. Either way the dialog closes,
        // and a null callback only skips the notification.
        dialogStatement.setNoOnclickListener("取消录屏", new DialogPermissionExpress.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (callback != null)
                    callback.refuseProtocol();
                dialogStatement.dismiss();
            }
        });
        dialogStatement.setYesOnclickListener("立即授权", new DialogPermissionExpress.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (callback != null)
                    callback.allowProtocol();
                dialogStatement.dismiss();
            }
        });
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(dialogStatement.getContext());
        if (is_activity)
            dialogStatement.show();
    }

    /**
     * @ Desc 手机内存不足提示
     */
    public void showMemoryWarnTip(Activity activity, MemoryWarnCallback callback) {
        DialogPermissionExpress dialogStatement = new DialogPermissionExpress(activity);
        dialogStatement.setTitle("空间不足");
        dialogStatement.setMessage("检测到您手机存储空间不足， 建议先清理存储，继续录制无法 保证录制功能一定正常哦~");
        // Cancel calls callback.cancel and continue calls ignoreWarn, which leaves the decision to
        // keep recording with the caller.
        dialogStatement.setNoOnclickListener("取消录制", new DialogPermissionExpress.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (callback != null)
                    callback.cancel();
                dialogStatement.dismiss();
            }
        });
        dialogStatement.setYesTxtColor(activity.getColor(R.color.tab_selected));
        dialogStatement.setYesOnclickListener("继续录制", new DialogPermissionExpress.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (callback != null)
                    callback.ignoreWarn();
                dialogStatement.dismiss();
            }
        });
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(dialogStatement.getContext());
        if (is_activity)
            dialogStatement.show();
    }

    /**
     * @ Desc 保存视频成功提示
     */

    public void showSaveSuccessTip(Activity activity, UserInteractionCallback callback) {
        DialogSaveOrDelete dialogStatement = new DialogSaveOrDelete(activity);
        dialogStatement.setTitle("保存成功");
        dialogStatement.setMessage("视频保存成功，是否立即查看");
        dialogStatement.setYesTxtColor(activity.getColor(R.color.tab_selected));
        dialogStatement.setNoTxtColor(activity.getColor(R.color.black));
        dialogStatement.setTopPic(R.drawable.save_success_top);
        // The stay-on-page button reports nothing. Only the view-video button calls
        // callback.yesClick.
        dialogStatement.setNoOnclickListener("留在本页", new DialogSaveOrDelete.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogStatement.dismiss();
            }
        });
        dialogStatement.setYesTxtColor(activity.getColor(R.color.tab_selected));
        dialogStatement.setYesOnclickListener("查看视频", new DialogSaveOrDelete.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (callback != null)
                    callback.yesClick();
                dialogStatement.dismiss();
            }
        });
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(dialogStatement.getContext());
        if (is_activity)
            dialogStatement.show();
    }

    /**
     * @ Desc 删除视频提示
     */

    public void showDeleteTip(Activity activity, UserInteractionCallback callback) {
        DialogSaveOrDelete dialogStatement = new DialogSaveOrDelete(activity);
        // The title is left empty, so the top picture and the message carry the warning.
        dialogStatement.setTitle("");
        dialogStatement.setMessage("删除不可恢复，确定要删除该视频？\n（连同源文件一起删除）");
        dialogStatement.setYesTxtColor(activity.getColor(R.color.vip_type_price_discount));
        dialogStatement.setNoTxtColor(activity.getColor(R.color.tab_selected));
        dialogStatement.setTopPic(R.drawable.delete_tip_top);
        // The button slots do not match their labels. The no slot carries the delete label and
        // fires callback.yesClick, while the yes slot, labelled cancel, only dismisses. Keep this
        // mapping when changing these listeners.
        dialogStatement.setNoOnclickListener("删除", new DialogSaveOrDelete.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (callback != null)
                    callback.yesClick();
                dialogStatement.dismiss();
            }
        });
        dialogStatement.setYesOnclickListener("取消", new DialogSaveOrDelete.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogStatement.dismiss();
            }
        });

        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(dialogStatement.getContext());
        if (is_activity)
            dialogStatement.show();
    }

    public void showExportProgressDig(Activity context, RecodeFile dataBean, final String type, ExportOrShareCallback mCallback) {
        // The target path joins the export root and the record's name by plain concatenation, so
        // any separator must already be part of getExportRootPath's value.
        String exportPath = FileUtil.getInstance().getExportRootPath() + dataBean.getName();

        DialogBottomExport export = new DialogBottomExport(context,null);

        // startUpload is called before the live-activity check below, so it runs even when that
        // check keeps the dialog hidden.
        export.startUpload(dataBean.getPath(), exportPath, new ExportResultCallback() {
            @Override
            public void success() {
                // On success the record's outer path is stored through updateOuterPath. If that
                // returns null, nothing else happens: no result dialog appears and closePage is
                // not called.
                RecodeFile recodeFile = RecodeFileUtil.getInstance().updateOuterPath(dataBean.getId(), exportPath, true);
                if (recodeFile != null)
                    dealExportResult(context, type, true, recodeFile, mCallback);
            }

            @Override
            public void failure() {
                // Failure passes a null file, which showExportResultDig reads only on its success
                // branch.
                showExportResultDig(context, false, null, mCallback);
            }
        });
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(export.getContext());
        if (is_activity)
            export.show();
    }

    /**
     * Routes a finished export by type. A null or empty type only closes the page. "share" reports
     * share_success, hands the outer path to FileExportUtil and closes. "export" reports
     * export_success and shows the result dialog. Any other type does nothing, and the callback is
     * not called. Its one caller here always passes true for suc.
     */
    private void dealExportResult(Activity context, String type, boolean suc, RecodeFile file, ExportOrShareCallback callback) {
        if (TextUtils.isEmpty(type)) {
            if (callback != null)
                callback.closePage();
            return;
        }
        switch (type) {
            case "share":
                UMReportCountUtil.getInstance().reportUMCountNormal(context, "share_success");
                FileExportUtil.getInstance(context).export(file.getOuterPath());
                if (callback != null) callback.closePage();
                break;
            case "export":
                UMReportCountUtil.getInstance().reportUMCountNormal(context, "export_success");
                showExportResultDig(context, suc, file, callback);
                break;
        }
    }

    public void showExportResultDig(Context context, boolean suc, RecodeFile file, ExportOrShareCallback mCallback) {
        DialogExportResult dialogExportResult = new DialogExportResult(context);
        // On success the file at the record's outer path goes to FileSaveUtils.saveVideo, and the
        // second message joins the video_export_path string with the display name. On failure only
        // the message is set.
        if (suc) {
            FileSaveUtils.INSTANCE.saveVideo(context, new File(file.getOuterPath()));
            String fileName = file.getDisplayName();
            dialogExportResult.setTitle("导出成功");
            dialogExportResult.setMessage("在“手机相册”找到导出的视频");
            dialogExportResult.setMessage2("文件储存位置：" + context.getString(R.string.video_export_path) + fileName);
        } else {
            dialogExportResult.setMessage("导出失败");
        }
        dialogExportResult.setYesTxtColor(context.getColor(R.color.vip_btn_checked));
        dialogExportResult.setYesOnclickListener("好的", new DialogExportResult.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogExportResult.dismiss();
                // closePage runs after either outcome, once the dialog has been dismissed.
                if (mCallback != null) mCallback.closePage();
            }
        });

        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(dialogExportResult.getContext());
        if (is_activity)
            dialogExportResult.show();
    }

    public void showScreenSettingDig(Context context, ScreenParamsCallback callback) {
        // No listeners are wired here; the callback is handed straight to DialogScreeSetting's
        // constructor.
        DialogScreeSetting setting = new DialogScreeSetting(context, callback);
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(setting.getContext());
        if (is_activity)
            setting.show();
    }

    public void showCountTimeDig(Activity activity, CountTimeEndCallback callback) {
        DialogCountTime time = new DialogCountTime(activity);
        // The end callback is attached before the countdown dialog is shown.
        time.setCountEndCallback(callback);
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(time.getContext());
        if (is_activity && !time.isShowing()) {
            time.show();
        }
    }

    public void showSelectCountTimeDig(Activity activity, CountTimeCallback callback,String orientation) {
        // orientation is passed straight to the dialog together with the callback; this method
        // does not read it.
        DialogCountTimeSelect time = new DialogCountTimeSelect(activity, callback,orientation);
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(time.getContext());
        if (is_activity && !time.isShowing()) {
            time.show();
        }
    }

    public void showSelectScreenOrientationDig(Activity activity, OrientationCallback callback,String orientation) {
        DialogOrientationSelect dialog = new DialogOrientationSelect(activity, callback,orientation);
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(dialog.getContext());
        if (is_activity && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Names a new recording through the dialog_save layout. fileName prefills the input,
     * defaultName is the file's current name under filePath, and the rest of the metadata is only
     * forwarded to fileSave for the database insert.
     */
    @SuppressLint("MissingInflatedId")
    public void saveDig(Activity activity, String defaultName, String fileName,
                        String filePath, String outerPath, Long cloudId,
                        String duration, long fileSize, String byteSize,
                        int videoWidth, int videoHeight, String codecType,
                        int fps, FileSaveCallback callback, String qualityType) {
        View saveDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_save, null, false);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(saveDialog).create();

        Button cancelBtn = saveDialog.findViewById(R.id.dig_cancelBtn);
        Button saveBtn = saveDialog.findViewById(R.id.dig_saveBtn);

        EditText editTextName = saveDialog.findViewById(R.id.dig_edit_filename);
        if (fileName != null)
            editTextName.setText(fileName);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editedText = editTextName.getText().toString();
                // The dialog closes after this click even when fileSave returns null. For an empty
                // name, for example, only the toast appears and callback.saveSuccess is not
                // called.
                RecodeFile mRecode = fileSave(activity, defaultName, editedText, filePath, outerPath, cloudId, duration, fileSize, byteSize, videoWidth, videoHeight, codecType, fps, qualityType);
                setFileRename(mRecode, callback);
                dialog.dismiss();
            }
        });


        // The width is set on the dialog's window after show(), and the height stays wrap-content.
        dialog.show();

        // 获取屏幕宽度
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // 设置对话框的宽度为屏幕宽度的 3/4
        int dialogWidth = (screenWidth / 4) * 3;

        // 设置对话框的宽度和高度
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the inserted record, or null when the name is empty, the rename fails or the insert
     * returns null.
     */
    private RecodeFile fileSave(Activity activity, String defaultName,
                                String editText, String filePath,
                                String outerPath, Long cloudId, String duration,
                                long fileSize, String byteSize, int videoWidth,
                                int videoHeight, String codecType, int fps, String qualityType) {
        if (TextUtils.isEmpty(editText)) {
            getInstance().showToast(activity, "文件名称不允许为空");
            return null;
        }
        // This is the rename source: the file's current name inside filePath.
        String oldPath = filePath + File.separator + defaultName;

        // Forces exactly one .wav suffix by removing every .wav occurrence and then appending one.
        // For example, clip becomes clip.wav, clip.wav stays clip.wav, and a.wav.b becomes
        // a.b.wav.
        String newName = editText.contains(".wav") ? editText.replace(".wav", "") + ".wav" : editText + ".wav";
        String newPath = filePath + File.separator + newName;
        LogUtils.e("--tag ----------------------保存的文件名：" + newPath);
        boolean isFileRenameSuc = false;

        RecodeFile mRecode = null;
        // When the normalized name equals the current name, no rename is needed and the record is
        // inserted directly. newName fills both name arguments.
        if (defaultName.equals(newName)) {
            isFileRenameSuc = true;
            mRecode = RecodeFileUtil.getInstance().insert(cloudId, newName,
                    newName, filePath, outerPath,
                    duration, fileSize, byteSize,
                    codecType, videoWidth, videoHeight,
                    true, fps, qualityType);

            if (mRecode != null)
                getInstance().showToast(activity, "保存成功！");
        } else {
            // Otherwise the record is inserted only if renameFile succeeds. A failed rename skips
            // the insert, shows no toast and returns null.
            isFileRenameSuc = FileUtil.getInstance().renameFile(oldPath, newPath);
            if (isFileRenameSuc) {
                mRecode = RecodeFileUtil.getInstance().insert(cloudId, newName,
                        newName, filePath, outerPath,
                        duration, fileSize, byteSize,
                        codecType, videoWidth, videoHeight,
                        true, fps, qualityType);

                if (mRecode != null)
                    getInstance().showToast(activity, "保存成功！");
            }
        }
        return mRecode;
    }

    /**
     * Calls saveSuccess only when a callback exists and the save or rename produced a record;
     * failures pass without notice here.
     */
    private void setFileRename(RecodeFile mRecode, FileSaveCallback callback) {
        if (callback != null && mRecode != null) {
            callback.saveSuccess();
        }
    }

    @SuppressLint("MissingInflatedId")
    public void updateName(Activity activity, RecodeFile file, FileSaveCallback callback) {
        View saveDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_save, null, false);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(saveDialog).create();
        TextView content = saveDialog.findViewById(R.id.dialog_name);
        Button cancelBtn = saveDialog.findViewById(R.id.dig_cancelBtn);
        Button saveBtn = saveDialog.findViewById(R.id.dig_saveBtn);

        content.setText("重命名");

        EditText editText = saveDialog.findViewById(R.id.dig_edit_filename);

        // A null file returns after inflating but before show(), so no dialog appears.
        if (file == null)
            return;
        String fileName = file.getDisplayName();
        String oldPath = file.getPath() + File.separator + file.getName();
        boolean isInnerFile = file.getIsInner();
        if (fileName != null)
            editText.setText(fileName);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editedText = editText.getText().toString();

                String newPath = file.getPath() + File.separator + editedText;
                // Unlike saveDig, an empty name shows a toast and returns without dismissing, so
                // the dialog stays open for another try.
                if (TextUtils.isEmpty(editedText)) {
                    getInstance().showToast(activity, "文件名称不允许为空");
                    return;
                }
                RecodeFile mRecode;
                Long fileId = file.getId();
                // The record is updated by id with the typed text and the isInner flag read when
                // the dialog opened. This path calls no file rename and adds no .wav suffix,
                // unlike fileSave.
                mRecode = reName(editedText, fileId, isInnerFile);
                setFileRename(mRecode, callback);

                dialog.dismiss();
            }
        });


        dialog.show();

        // 获取屏幕宽度
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // 设置对话框的宽度为屏幕宽度
        int dialogWidth = (screenWidth / 2) * 2;

        // 设置对话框的宽度和高度
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Wraps RecodeFileUtil.update; whether it returns a record decides if setFileRename calls the
     * callback.
     */
    private RecodeFile reName(String editText, Long fileId, boolean isInner) {
        return RecodeFileUtil.getInstance().update(fileId, editText, isInner);
    }


    /**
     * @ Desc 首次安装保护协议不同意提示
     */
    public void showUserAllowReTips(Activity activity, UserAllowReTipsCallback callback) {
        DialogUserAllowReTips userAllowReTips = new DialogUserAllowReTips(activity);
        userAllowReTips.setYesOnclickListener(new DialogUserAllowReTips.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Agreeing writes 1 through setIsFirstInstall before reAllow runs, so the stored
                // flag is already set when the callback executes. Refusing writes nothing.
                SharedPreferencesUtil.getInstance().setIsFirstInstall(activity, 1);
                if (callback != null) callback.reAllow();
                userAllowReTips.dismiss();
            }
        });
        userAllowReTips.setNoOnclickListener(new DialogUserAllowReTips.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (callback != null) callback.reRefuse();
                userAllowReTips.dismiss();
            }
        });
        boolean is_activity = ActivityOpenUtil.getInstance().isLiveActivity(userAllowReTips.getContext());
        if (is_activity)
            userAllowReTips.show();
    }
}
