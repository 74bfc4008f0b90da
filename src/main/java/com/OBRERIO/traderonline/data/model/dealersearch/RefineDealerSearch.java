/*
 * Concrete refine panel that adds nothing to RefineDealerSearchBase and passes the context, query
 * and layout straight to it.
 */
package com.OBRERIO.traderonline.data.model.dealersearch;

import android.content.Context;
import android.widget.RelativeLayout;

public class RefineDealerSearch extends RefineDealerSearchBase {
	public RefineDealerSearch(Context context, DealerSearchQuery query, RelativeLayout view) {
		super(context, query, view);
	}
}
