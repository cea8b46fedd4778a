package com.prilafen.app.photoselect_library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilafen.app.photoselect_library.R;
import com.prilafen.app.photoselect_library.adapter.SimpleListAdapter;
import com.prilafen.app.photoselect_library.model.ImageFolder;
import com.prilafen.app.photoselect_library.util.ListItemHolder;
import com.prilafen.app.photoselect_library.util.PhotoUtil;

import java.util.List;

/**
 * The picker's folder chooser: the media folders, each with its cover, name and count; the
 * current one is marked. Picking one tells the {@link FolderListener}.
 */
public class ImageFolderPopupView extends FrameLayout {

    public interface FolderListener {
        void onFolderSelected(ImageFolder imageFolder);
    }

    private final ListView listView;
    private FolderListener folderListener;
    private ImageFolder currentFolder;
    private int columns = 3;
    private final SimpleListAdapter<ImageFolder> adapter;

    public ImageFolderPopupView(Context context) {
        this(context, null);
    }

    public ImageFolderPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.photoselect_folder_list, this, true);
        listView = (ListView) findViewById(R.id.lv_folder_list);
        adapter = new SimpleListAdapter<ImageFolder>(context, null, R.layout.photoselect_folder_item) {
            @Override
            public void bindView(ListItemHolder holder, ImageFolder item, int mode) {
                TextView name = holder.getView(R.id.tv_folder_name);
                name.setText(item.getName() + " (" + item.getImageCount() + ")");
                PhotoUtil.loadThumbnail(item.getCoverPath(), (LoanImageView) holder.getView(R.id.iv_folder_cover), columns);
                holder.getView(R.id.iv_folder_selected).setVisibility(item == currentFolder ? VISIBLE : INVISIBLE);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentFolder = adapter.getItem(position);
                adapter.notifyDataSetChanged();
                if (folderListener != null) {
                    folderListener.onFolderSelected(currentFolder);
                }
            }
        });
    }

    public void setFolderListener(FolderListener folderListener) {
        this.folderListener = folderListener;
    }

    /** The folders to offer, the one shown now, and the grid's column count (the covers' scale). */
    public void setData(List<ImageFolder> folders, ImageFolder current, int columns) {
        this.currentFolder = current;
        this.columns = columns;
        adapter.updateItems(folders, 0);
    }
}
