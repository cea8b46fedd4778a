/*
 * Fills a one-column grid with 150 fixed rows whose text is "hello" followed by the row position.
 * The inner TestAdapter has no data source: the count is a constant, and each row's text is built
 * from its position. Holders come from createItemViewHolder, which inflates the item layout and
 * caches its text view, and bindItem sets the text on that cached view.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallFragment;

public class TestFragment extends BaseHhMallFragment {

    private RecyclerView recyclerView;

    @Override protected void initEventAndData(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A span count of 1 gives a single column, laid out like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(new TestAdapter(getContext()));
    }

    @Override protected int getContentLayout() {
        return R.layout.fragment_test;
    }

    @Override protected void lazyLoadData() {

    }


    class TestAdapter extends RecyclerView.Adapter {
        Context context;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // viewType is not used; every row gets the same layout and holder type.
            return createItemViewHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because createItemViewHolder is the only place this adapter makes
            // holders.
            bindItem((TestViewHolder) viewHolder, position);
        }

        public class TestViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public TestViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
        public TestAdapter(Context context) {
            this.context = context;
        }

        public TestViewHolder createItemViewHolder(ViewGroup parent,int type){
            // Inflating against parent with attach false gives the row the parent's layout params
            // while leaving the attaching to RecyclerView.
            View v = LayoutInflater.from(context).inflate(R.layout.fragment_test_item,parent,false);
            TestViewHolder vHolder = new TestViewHolder(v);
            return vHolder;
        }

        public void bindItem(TestViewHolder holder,int position){
            // Position 3, for example, shows "hello3".
            holder.textView.setText("hello" + position);
        }

        @Override
        public int getItemCount() {
            // A constant count with no backing list.
            return 150;
        }
    }
}
