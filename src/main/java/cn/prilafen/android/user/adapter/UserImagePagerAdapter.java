/*
 * Pages through a list of image paths in a ViewPager, building a fresh zoomable PhotoView page for
 * each position and loading it with Glide. A tap on a photo reports that page's path through
 * ImageTapListener. getItemPosition always answers POSITION_NONE, so notifyDataSetChanged destroys
 * and rebuilds every page, keeping pages in step after imagePaths changes.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilafen.android.user.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class UserImagePagerAdapter extends PagerAdapter {

    /**
     * The empty list is replaced by the constructor's argument, held by reference, so changes the
     * caller makes to that list show up after notifyDataSetChanged.
     */
    protected List<String> imagePaths = new ArrayList<>();

    private ImageTapListener listener;

    private Context context;

    public UserImagePagerAdapter(List<String> imagePaths, ImageTapListener listener, Context context) {
        this.imagePaths = imagePaths;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated with the container's context, while Glide loads with the
        // constructor's context.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.user_layout_image_preview_page, container, false);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.sdv_user_pager_image);
        // Captured as final so the tap listener reports this page's own path.
        final String imagePath = imagePaths.get(position);

        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onImageClick(imagePath);
                }
            }
        });
        // FIT_CENTER shows the whole image scaled inside the page before any zoom.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(imagePath).into(imageView);

        // The inflated page root is both added and returned as the key, which isViewFromObject and
        // destroyItem rely on.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface ImageTapListener {
        void onImageClick(String path);
    }
}
