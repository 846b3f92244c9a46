/*
 * Shows recorded video files as a list of cards with metadata and an image, and routes each card's
 * play, delete, rename, export and share taps. Play checks that the file still exists before
 * opening the player. Delete hands the row to a DeletedItemListener. Rename goes through TipsUtil
 * with a callback that removes the renamed row and posts a sticky event. Export and share pass a
 * login check and, when the ad flag is on, a membership and free-use check. Taps also report event
 * names through report_UM; delete does so only when a listener is set.
 */
package com.solvodor.screen.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvodor.screen.R;
import com.solvodor.screen.engine.callback.FileSaveCallback;
import com.solvodor.screen.entity.RecodeFile;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.ui.VipTipDigAct;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.FileExportUtil;
import com.solvodor.screen.utils.LoginJudge;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.UMReportCountUtil;
import com.solvodor.screen.utils.VipIsValidUtil;

import java.io.File;
import java.util.List;

public class PersonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecodeFile> mList = null;
    private Activity context;
    public int clickPosition = -1;
    /**
     * Index of the row being renamed. The edit button writes it just before the rename dialog
     * starts, and fileSaveCallback reads it on success. One field serves every row, so only the
     * latest rename target is kept.
     */
    private int renamePosition;
    private OnRecyclerItemClickListener mOnItemClickListene;
    DeletedItemListener delectedItemListener;

    /**
     * On a successful rename, the row at renamePosition is removed from the list rather than
     * redrawn in place, and then a sticky event carrying 10101 is posted through EventBusUtil.
     */
    private FileSaveCallback fileSaveCallback = new FileSaveCallback() {
        @Override
        public void saveSuccess() { //重命名成功后必须刷新
            removeDataByPosition(renamePosition);
            EventBusUtil.sendStickyEvent(new Event<>(10101));
        }
    };

    public PersonListAdapter(Activity context, List<RecodeFile> list) {
        this.context = context;
        this.mList = list;
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mOnItemClickListene = listener;
    }

    public void setDelectedItemListener(DeletedItemListener listener) {
        delectedItemListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.person_list_item, parent, false);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder) {
                final NormalHolder normalHolder = (NormalHolder) holder;
                // The row's data is read by adapter position, which matches position at bind time.
                // dataBean is captured here and used by the play, export and share clicks.
                final RecodeFile dataBean = mList.get(holder.getAdapterPosition());
                normalHolder.title.setText(dataBean.getDisplayName());
                normalHolder.quality.setText(dataBean.getQuality());
                // For a 1920 by 1080 recording this shows 1920x1080.
                normalHolder.resolution.setText(dataBean.getWidth() + "x" + dataBean.getHeight());
                normalHolder.size.setText(dataBean.getSize());
                normalHolder.format.setText(dataBean.getFormat());
                Glide.with(context).load(Uri.fromFile(new File(dataBean.getPath()))).into(normalHolder.img);
                normalHolder.duration.setText(dataBean.getDuration());

                normalHolder.itemVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(dataBean);
                    }
                });

                //删除的点击事件
                normalHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position and item are looked up again at click time, so the listener
                        // gets the row's current index even after earlier removals. The adapter
                        // does not remove the row itself here; that is left to the listener.
                        if (delectedItemListener != null) {
                            delectedItemListener.deleted(mList.get(holder.getAdapterPosition()).getId(), holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
                            report_UM("make_delete");
                        }
                    }
                });
                //重命名的点击事件
                normalHolder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This must be stored before updateName is called, since the callback
                        // reads it to find the row to remove.
                        renamePosition = holder.getAdapterPosition();
                        TipsUtil.getInstance().updateName(context, mList.get(holder.getAdapterPosition()), fileSaveCallback);
                        report_UM("make_name");
                    }
                });
                //导出点击事件
                normalHolder.export.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoExportOrShare(dataBean, "export");
                        report_UM("export");
                    }
                });
                //分享的点击事件
                normalHolder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoExportOrShare(dataBean, "share");
                        report_UM("share");
                    }
                });
        }
    }

    private void playVideo(RecodeFile dataBean) {
        // The play event is reported before the existence check, so taps on missing files are
        // counted too.
        report_UM("make_play");
        String videoPath = dataBean.getPath();
        // When the file at the stored path is gone, a toast is shown and the player is not opened.
        if (!new File(videoPath).exists()) {
            TipsUtil.getInstance().showToast(context, "源文件已丢失!");
            return;
        }

        ActivityOpenUtil.getInstance().gotoVideoPlayPage(context,dataBean.getOrientation(),dataBean.getPath(),dataBean.getName());
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }


    public void removeDataByPosition(int position) {
        // Out-of-range positions are ignored. The second argument is a count: removing index 2
        // from 5 items leaves 4 and rebinds the 2 rows from index 2 to the end.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mList.size() - position);
        }
    }


    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView title, size, resolution, duration, quality, format;
        private Button export;
        private TextView edit, delete, share;
        private ImageView img;
        private FrameLayout itemVideo;
        private LinearLayout normalItem;

        public NormalHolder(View itemView) {
            super(itemView);
            normalItem = itemView.findViewById(R.id.normal_item_ll);
            itemVideo = itemView.findViewById(R.id.item_video_ff);
            title = itemView.findViewById(R.id.person_list_item_title);
            img = itemView.findViewById(R.id.person_list_item_img);
            size = itemView.findViewById(R.id.person_list_item_size);
            resolution = itemView.findViewById(R.id.person_list_item_resolution);
            quality = itemView.findViewById(R.id.person_list_item_quality);
            format = itemView.findViewById(R.id.person_list_item_format);
            duration = itemView.findViewById(R.id.person_list_item_duration);

            edit = itemView.findViewById(R.id.item_rename);
            delete = itemView.findViewById(R.id.item_delete);
            share = itemView.findViewById(R.id.item_share);
            export = itemView.findViewById(R.id.item_export_btn);
        }
    }


    public void setClickPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }

    private void videoExportOrShare(RecodeFile fileInfo, String saveMode) {
        // Without a login the method returns, and nothing is exported or shared.
        boolean isLogin = LoginJudge.getInstance().isLogin(context);
        if (!isLogin)return;

        int showOrHideAd = SharedPreferencesUtil.getInstance().getIsShowAd(context);
        // Membership only matters when the ad flag is 1. Any other value falls through to an
        // unrestricted export or share at the end.
        if (1 == showOrHideAd) {
            VipIsValidUtil.getInstance(context).getVipInfo();
            final boolean vipIsValid = VipIsValidUtil.getInstance(context).vipIsValid();//会员是否有效

            final boolean isFreeExport = fileInfo.getIsFreeExport();
            final boolean isFreeShared = fileInfo.getIsFreeShared();
            // A non-member gets the free path only when the flag matches the mode. For example,
            // isFreeExport true with mode share and isFreeShared false opens VipTipDigAct instead
            // of sharing. The return keeps the final call from running for non-members.
            if (!vipIsValid){ //会员非有效状态
                if (isFreeExport && "export".equals(saveMode)){
                    FileExportUtil.getInstance(context).videoExportOrShare(fileInfo, saveMode);
                }else if (isFreeShared && "share".equals(saveMode)){
                    FileExportUtil.getInstance(context).videoExportOrShare(fileInfo, saveMode);
                }else {
                    VipTipDigAct.actionStart(context,fileInfo,saveMode);
                }
                return;
            }
        }
        // Reached by members when the ad flag is 1, and by everyone when it is not.
        FileExportUtil.getInstance(context).videoExportOrShare(fileInfo, saveMode);
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(int position, List<RecodeFile> list);
    }

    /**
     * Receives the record id, its adapter position at click time, and the record itself.
     */
    public interface DeletedItemListener {
        void deleted(Long id, int position, RecodeFile file);
    }

    /**
     * Forwards the event name, together with the activity, to UMReportCountUtil's shared instance.
     */
    private void report_UM(final String type) {
        UMReportCountUtil.getInstance().reportUMCountNormal(context, type);
    }

}
