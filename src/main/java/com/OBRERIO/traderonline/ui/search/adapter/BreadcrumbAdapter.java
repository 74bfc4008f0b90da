/*
 * Shows a list of breadcrumb strings in a RecyclerView. Each row inflates component_breadcrumb,
 * and its holder binds the title TextView through ButterKnife as soon as it is created. On each
 * bind, the row's title is set to the string at that position.
 */
package com.OBRERIO.traderonline.ui.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.base.ArrayRecyclerAdapter;

import java.util.ArrayList;

public class BreadcrumbAdapter extends ArrayRecyclerAdapter<BreadcrumbAdapter.BreadcrumbViewHolder, String> {

	public BreadcrumbAdapter(ArrayList<String> breadcrumbArray) {
		super(breadcrumbArray);
	}

	@Override
	public BreadcrumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself. The parent is passed
		// only so the row's layout params resolve against it.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_breadcrumb, parent, false);
		return new BreadcrumbViewHolder(view);
	}

	@Override
	public void onBindViewHolder(BreadcrumbViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		holder.bind(getItem(position));
	}

	public static class BreadcrumbViewHolder extends RecyclerView.ViewHolder {

		public BreadcrumbViewHolder(View itemView) {
			super(itemView);
			// This fills breadcrumbTitle, and it must run before any bind() call, or setText there
			// hits a null field.
			ButterKnife.bind(this, itemView);
		}

        @BindView(R.id.breadcrumbTitle)
		TextView breadcrumbTitle;

		public void bind(String breadcrumb){
			breadcrumbTitle.setText(breadcrumb);
		}
	}
}
