/*
 * Hosts a ViewPager built in code whose adapter comes from the subclass, with action bar tabs kept
 * in step with it both ways: choosing a tab moves the pager, and swiping to a page selects the
 * matching tab. Tab positions and page positions are used as the same index, so the adapter's
 * pages must follow the order of the tab titles. Activity results are offered to the adapter
 * first.
 */
package com.dordeto.CheckmarkLib.Addon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * Shows the add-on pager of the subclass with its two tabs: the in-app products and the other
 * apps. Activity results go to the pager's adapter for the billing flow.
 */
public abstract class AddonActivity extends ActionBarActivity implements ActionBar.TabListener {

    private static final String[] TAB_TITLES = { "Add-ons", "More Apps" };

    private ViewPager mViewPager = null;
    AddonTabsPagerAdapter mAdapter = null;

    protected abstract AddonTabsPagerAdapter getAddonTabsPagerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewPager = new ViewPager(this);
        // Gives the code-built pager a view id, which the framework needs to save and restore the
        // pager's state.
        mViewPager.setId(View.generateViewId());
        setContentView(mViewPager);

        // Asked for once per creation; the result is kept so later activity results can reach it.
        mAdapter = getAddonTabsPagerAdapter();
        mViewPager.setAdapter(mAdapter);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (String strTitle : TAB_TITLES) {
            actionBar.addTab(actionBar.newTab().setText(strTitle).setTabListener(this));
        }

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the adapter does not claim the result, the default handling runs.
        if (!mAdapter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
