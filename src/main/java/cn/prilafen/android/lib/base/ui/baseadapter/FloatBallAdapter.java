/*
 * Supplies a vlayout float section holding at most one clickable image. When a LibTransformDetail
 * is present, the adapter reports one item and inflates the float ball layout for it. It shows the
 * detail's selectImg and opens the detail's value through UrlJumper on tap. Without a detail it
 * reports no items and binds nothing.
 */
package cn.prilafen.android.lib.base.ui.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.LibTransformDetail;
import cn.prilafen.android.lib.base.router.UrlJumper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.FloatLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class FloatBallAdapter extends DelegateAdapter.Adapter {

	private final Context context;
	private LibTransformDetail transformDetail;

	public FloatBallAdapter(Context context) {
		this.context = context;
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		FloatLayoutHelper g = new FloatLayoutHelper();
		g.setAlignType(3);
		return g;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createBallHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
		// The cast holds because createBallHolder is the only holder factory this adapter uses.
		bindBallHolder((BallViewHolder) baseHolder, position);
	}

	@Override
	public int getItemCount() {
		// Zero or one item, never more, since a single detail backs the ball.
		return transformDetail == null ? 0 : 1;
	}

	public BallViewHolder createBallHolder(ViewGroup parent, int viewType) {
		return new BallViewHolder(
				LayoutInflater.from(context).inflate(
						R.layout.lib_float_ball_layout, parent, false)
		);
	}

	public void bindBallHolder(BallViewHolder holder, int position) {
		if (transformDetail == null) {
			return;
		}

		holder.image.setImageURI(transformDetail.selectImg);
		// The listener reads transformDetail when tapped, not when bound, so it follows whatever
		// detail the field holds at click time.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlJumper.jump(context, transformDetail.value);
			}
		});

	}

	class BallViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView image;

		private BallViewHolder(View itemView) {
			super(itemView);
			image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img);
		}
	}

}
