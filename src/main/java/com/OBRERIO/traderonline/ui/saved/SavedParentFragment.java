/*
 * Hosts the three saved lists under a tab strip and shows one list at a time in
 * savedListContainer. onViewCreated adds the tabs and selects the tab that matches a list the
 * child fragment manager restored. Only then does it attach the selection listener, so this
 * restoring selection does not build a new list. Each later selection replaces the container's
 * contents with a new list fragment. On a first creation the searches list is shown.
 */
package com.OBRERIO.traderonline.ui.saved;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.ui.saved.dealers.SavedDealersFragment;
import com.OBRERIO.traderonline.ui.saved.listings.SavedListingsFragment;
import com.OBRERIO.traderonline.ui.saved.searches.SavedSearchesFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Saved tab on phones and tablets in portrait: the saved searches, listings and dealers as three
 * tabs, in the order SavedActivity shows them side by side in landscape. Each tab shows a fresh
 * list fragment, which loads its items when created.
 */
public class SavedParentFragment extends Fragment {

    /**
     * The order matters: showList maps positions 0, 1 and 2 to these titles in this order.
     */
    private static final String[] TAB_TITLES = {"Searches", "Listings", "Dealers"};

    @BindView(R.id.tabs) TabLayout tabLayout;

    public SavedParentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerSavedParentComponent.create().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_parent, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        for (String title : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // This is the list restored into the container, if any. If it is the searches list, or
        // there is none, the first tab stays selected, since addTab selects the first tab added.
        Fragment shown = getChildFragmentManager().findFragmentById(R.id.savedListContainer);
        if (shown instanceof SavedListingsFragment) {
            tabLayout.getTabAt(1).select();
        } else if (shown instanceof SavedDealersFragment) {
            tabLayout.getTabAt(2).select();
        }
        // The listener is registered after the restoring selection above, so that selection does
        // not replace the restored list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // A restored child manager still holds the list that was shown.
        if (savedInstanceState == null) {
            showList(0);
        }
    }

    private void showList(int position) {
        Fragment list;
        // Any position other than 0 or 1 falls through to the dealers list, for example position
        // 2.
        switch (position) {
            case 0:
                list = SavedSearchesFragment.newInstance();
                break;
            case 1:
                list = SavedListingsFragment.newInstance();
                break;
            default:
                list = SavedDealersFragment.newInstance();
                break;
        }
        // commitAllowingStateLoss lets the swap go through even after the fragment's state is
        // saved; such a change may be missing when that state is restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.savedListContainer, list)
                .commitAllowingStateLoss();
    }
}
