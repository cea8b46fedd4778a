/*
 * Backs a RecyclerView grid for picking local images and videos, with an optional camera tile at
 * position 0 when showCapture is set. Each cell shows a square thumbnail sized from the column
 * count and a selection badge, plus a duration label for videos. Tapping the badge adds or removes
 * the item in selectedMedia; images and videos are not mixed, and at most maxSelect items can be
 * chosen. Each change recomputes selectMode, redraws every cell and calls onSelectionChanged.
 * Tapping the thumbnail reports onMediaClicked, and the capture tile reports onCaptureClicked.
 */
package com.prilafen.app.photoselect_library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.util.ToastHelper;

import com.prilafen.app.photoselect_library.R;
import com.prilafen.app.photoselect_library.util.PhotoUtil;
import com.prilafen.app.photoselect_library.view.LoanImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 约定：
 * 1. 视频和图片不能同时选择
 */

public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps a null list for an empty one, while setMedia stores whatever it is
     * given.
     */
    private List<LocalMedia> mediaList;
    /**
     * Shared by reference: setSelectedMedia stores the caller's list and getSelectedMedia returns
     * that same list, so edits from either side are seen by both. Its order sets the numbers on
     * the badges.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private boolean showCapture = false;
    private int columns = 3;
    private int maxSelect = 9;

    private OnItemActionListener listener;
    private Context context;
    /**
     * 0 when nothing is selected, 1 when the first selected item is not a video, and 2 when it is
     * a video. Only updateSelectMode sets it.
     */
    private int selectMode = 0;

    public MediaGridAdapter(Context context, List<LocalMedia> mediaList, int nColumns, int maxSelect) {
        this.context = context;
        this.mediaList = mediaList == null ? new ArrayList<LocalMedia>() : mediaList;
        this.columns = nColumns;
        this.maxSelect = maxSelect;
    }

    public void setMedia(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
        this.notifyDataSetChanged();
    }

    public void setSelectedMedia(List<LocalMedia> media) {
        this.selectedMedia = media;
        // Recomputed before the redraw so that the shadows match the new selection.
        updateSelectMode();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the capture tile and type 2 is a media cell.
        if (showCapture && position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CaptureViewHolder(LayoutInflater.from(context).inflate(R.layout.common_image_grid_view_capture, parent, false));
        } else {
            return new GridItemViewHolder(LayoutInflater.from(context).inflate(R.layout.common_image_grid_view_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            return;
        }
        GridItemViewHolder gridHolder = (GridItemViewHolder) holder;
        // Shifts by one when the capture tile takes position 0: with showCapture on, adapter
        // position 1 reads mediaList index 0.
        LocalMedia media = mediaList.get(showCapture ? position - 1 : position);
        // The media is stored in the image's tag, and the select box's tag points at that image.
        // The click handlers are set once per holder, and they read whichever media is currently
        // bound after recycling.
        gridHolder.image.setTag(R.id.sdv_item_image, media);
        gridHolder.selectBox.setTag(gridHolder.image);

        // mime type 1 is a video
        if (media.getMimeType() == 1) {
            gridHolder.durationText.setVisibility(View.VISIBLE);
            gridHolder.durationText.setText(String.valueOf(media.getDurationText()));
            // In mode 1, when images are selected, videos are dimmed to show they cannot join the
            // selection.
            gridHolder.shadow.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
            gridHolder.selectIndex.setBackgroundResource(R.drawable.picker_checkbox_selector);
        } else {
            gridHolder.durationText.setVisibility(View.GONE);
            // In mode 2, when a video is selected, images are dimmed instead.
            gridHolder.shadow.setVisibility(selectMode == 2 ? View.VISIBLE : View.GONE);
            gridHolder.selectIndex.setBackgroundResource(R.drawable.picker_image_checkbox_selector);
        }
        int index = PhotoUtil.indexOfMedia(selectedMedia, media);
        if (index < 0) {
            gridHolder.selectIndex.setText("");
            gridHolder.selectIndex.setSelected(false);
        } else {
            gridHolder.selectIndex.setSelected(true);
            // Images show a 1-based selection order, so the second selected image shows "2".
            // Videos show only the selected state with no number.
            gridHolder.selectIndex.setText(media.getMimeType() == 1 ? "" : (index + 1) + "");
        }

        PhotoUtil.loadThumbnail(media.getPath(), gridHolder.image, columns);
    }

    @Override
    public int getItemCount() {
        if (showCapture) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    /**
     * Does not refresh the grid by itself, so it takes effect at the next bind or refresh.
     */
    public void setShowCapture(boolean showCapture) {
        this.showCapture = showCapture;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    /**
     * Looks for any item with mime type 0 and skips nulls; an empty or null list gives false.
     */
    private boolean hasImageSelected() {
        boolean hasSelected = false;
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            for (LocalMedia media : selectedMedia) {
                if (media != null) {
                    // mime type 0 is an image
                    if (media.getMimeType() == 0) {
                        hasSelected = true;
                        break;
                    }
                }
            }
        }
        return hasSelected;
    }

    class CaptureViewHolder extends RecyclerView.ViewHolder {

        public CaptureViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onCaptureClicked();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Uses the same square side as the media cells so the capture tile lines up with the
            // grid.
            params.width = params.height = PhotoUtil.getScaledScreenWidth(columns);
            view.setLayoutParams(params);
        }
    }

    class GridItemViewHolder extends RecyclerView.ViewHolder {
        LoanImageView image;
        View selectBox;
        TextView selectIndex;
        TextView durationText;
        View shadow;

        GridItemViewHolder(View view) {
            super(view);
            image = (LoanImageView) view.findViewById(R.id.sdv_item_image);
            selectBox = view.findViewById(R.id.fl_item_select);
            selectIndex = (TextView) view.findViewById(R.id.tv_item_select);
            durationText = (TextView) view.findViewById(R.id.tv_duration);
            shadow = view.findViewById(R.id.image_shadow_view);
            setupItem();
        }

        private void setupItem() {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = params.height = PhotoUtil.getScaledScreenWidth(columns);
            itemView.setLayoutParams(params);

            //设置选择按钮的点击事件
            selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ImageView imageView = (ImageView) v.getTag();
                    LocalMedia media = (LocalMedia) imageView.getTag(R.id.sdv_item_image);
                    // Tapping an item that is already selected deselects it, whatever the limits.
                    if (PhotoUtil.containsMedia(selectedMedia, media)) {
                        PhotoUtil.removeMedia(selectedMedia, media);
                    } else {
                        // While a video is selected, the selection holds one item: the tapped item
                        // replaces it, whatever its type.
                        if (selectMode == 2) {
                            selectedMedia.clear();
                            selectedMedia.add(media);
                        } else {
                            // A video cannot join a selection that holds images; the toast says
                            // images and videos cannot be selected together.
                            if (media.getMimeType() == 1 && hasImageSelected()) {
                                ToastHelper.show("不能同时选择图片或视频");
                                // Each early return calls exit so that every enter has a matching
                                // exit.
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            // Example: with maxSelect 9 and nine items already selected, a tenth
                            // tap shows the limit toast and changes nothing.
                            if (selectedMedia.size() >= maxSelect) {
                                Toast.makeText(context, context.getString(R.string.image_select_limit_prompt, maxSelect + ""), Toast.LENGTH_SHORT).show();
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            selectedMedia.add(media);
                        }
                    }
                    notifySelectionChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //设置图片的点击事件
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LocalMedia media = (LocalMedia) v.getTag(R.id.sdv_item_image);
                    // Applies the same mixing rule as the badge before a video is passed on to the
                    // listener.
                    if (media.getMimeType() == 1 && hasImageSelected()) {
                        ToastHelper.show("不能同时选择图片或视频");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (listener != null) {
                        listener.onMediaClicked(media);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void updateSelectMode() {
        if (selectedMedia == null || selectedMedia.isEmpty()) {
            selectMode = 0;
        } else {
            LocalMedia media = selectedMedia.get(0);
            // The first item decides the mode, so a selection that starts with a video puts the
            // grid in single-item mode.
            selectMode = media.getMimeType() == 1 ? 2 : 1;
        }
    }

    private void notifySelectionChanged() {
        // The mode must be updated before the redraw, because onBindViewHolder reads it to set the
        // shadows.
        updateSelectMode();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    public interface OnItemActionListener {
        void onSelectionChanged();

        void onMediaClicked(LocalMedia media);

        void onCaptureClicked();
    }
}
