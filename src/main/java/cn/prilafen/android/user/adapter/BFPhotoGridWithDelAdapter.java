/*
 * Backs a photo grid in which each selected photo has a delete badge and an optional trailing add
 * cell shows a "(count/50)" counter. updateMedias replaces the list, sets whether the add cell
 * shows, redraws, and then tells EmptyListener whether the list is empty; setMedias derives the
 * add flag from the size. Every cell uses one layout, and bindHolder picks photo or add mode by
 * position, showing or hiding the photo, delete badge and add text. Click and delete listeners
 * receive the position and the photo path, which is null for the add cell.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.user.R;

import com.prilafen.app.photoselect_library.view.LoanImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class BFPhotoGridWithDelAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<LocalMedia> medias;
    /**
     * When true, getItemCount adds one extra cell after the photos for adding more.
     */
    private boolean showAddButton;

    public BFPhotoGridWithDelAdapter(Context context){
        this.context = context;
    }

    private PhotoClickListener photoClickListener;
    private PhotoDeleteListener photoDeleteListener;
    private EmptyListener emptyListener;

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((PhotoViewHolder)holder, position);
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setPhotoDeleteListener(PhotoDeleteListener photoDeleteListener) {
        this.photoDeleteListener = photoDeleteListener;
    }

    public void setEmptyListener(EmptyListener listener){
        this.emptyListener = listener;
    }

    /**
     * Redraws before calling the empty listener, so the grid is already updated when the callback
     * runs.
     */
    public void updateMedias(List<LocalMedia> medias, boolean showAddButton){
        this.medias = medias;
        this.showAddButton = showAddButton;
        notifyDataSetChanged();
        if(emptyListener != null){
            // Only a list of size 0 reports empty; a null list reports not empty.
            if(this.medias!=null && this.medias.size() == 0){
                emptyListener.onEmptyChanged(true);
            }else{
                emptyListener.onEmptyChanged(false);
            }
        }
    }

    public void setMedias(List<LocalMedia> data) {
        // data must be non-null here; 49 photos keep the add cell and 50 hide it, matching the
        // limit shown in its counter.
        updateMedias(data, data.size() < 50);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemCount() {

        // A null medias list counts as no photos. The add cell adds one row
        // when shown.
        return (medias == null ? 0 : medias.size())+(showAddButton ? 1 : 0);
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int viewType){
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_layout_photogrid_view, parent, false));
    }

    public void bindHolder(PhotoViewHolder holder, int position){
        String photo = null;
        // Positions at or past the photo count can only be the add cell, which sits after the last
        // photo.
        if(medias != null && position < medias.size()){
            photo = medias.get(position).getPath();
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            // Thumbnails are requested at 200 by 200.
            holder.photoView.loadImage(photo, 200, 200);
        }else{
            holder.deleteView.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            // The counter uses the add cell's position, which equals the photo count because it
            // follows the photos; three photos give "(3/50)".
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            sb.append(position);
            sb.append("/");
            sb.append(50);
            sb.append(")");
            holder.addView.setText(sb);
            SpannableString textSpan = new SpannableString(sb);
            // The span runs from index 1 to just past the slash, so in "(3/50)" it colours "3/".
            textSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.user_black_2)), 1, sb.indexOf("/")+1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.addView.setText(textSpan);
        }
        // A final copy is needed for capture by the anonymous listeners below.
        final String photoPath = photo;
        // Listeners are replaced on every bind so a recycled cell reports its current position and
        // path.
        holder.showLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(photoClickListener != null){
                    // For the add cell photoPath is null, so a listener can tell the add cell from
                    // a photo by the null path.
                    photoClickListener.onPhotoClick(position, photoPath);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The delete badge is hidden on the add cell, so deletes only come from photo cells.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(photoDeleteListener != null){
                    photoDeleteListener.onPhotoDelete(position, photoPath);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface PhotoClickListener{
        void onPhotoClick(int position, String path);
    }

    public interface PhotoDeleteListener{
        void onPhotoDelete(int position, String path);
    }

    public interface EmptyListener{
        void onEmptyChanged(boolean isEmpty);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        LoanImageView photoView;
        ImageView deleteView;
        TextView addView;
        RelativeLayout showLayout;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = (LoanImageView) itemView.findViewById(R.id.iv_select_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.img_del_photo);
            addView = (TextView) itemView.findViewById(R.id.tv_add_photo);
            showLayout = (RelativeLayout) itemView.findViewById(R.id.rl_photo_show);
            // Rounds the photo corners using 8dp converted to pixels.
            photoView.setRoundCorner(AppUtils.dpToPx(context, 8f), 0, null, 0, 0, null);
        }
    }
}
