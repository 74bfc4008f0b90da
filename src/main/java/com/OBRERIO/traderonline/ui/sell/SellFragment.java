package com.OBRERIO.traderonline.ui.sell;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.util.IntentHelper;

/**
 * Fragment form of SellActivity's content: one button that opens the sell website.
 */
public class SellFragment extends Fragment {

    public SellFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sell, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.getStartedButton)
    public void onGetStarted() {
        // As in SellActivity: the URL is looked up by name, and without it the tap does nothing.
        int stringResourceId = getResources().getIdentifier("sell_vehicle_url",
                "string", getContext().getPackageName());

        if (stringResourceId != 0) {
            Intent intent = IntentHelper.createWebsiteIntent(getString(stringResourceId));
            startActivity(intent);
        }
    }
}
