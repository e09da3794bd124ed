/*
 * Puts a fragment inside a Flutter platform view. The constructor inflates the layout and commits
 * a transaction that places the fragment in the container id through the activity's fragment
 * manager. getView hands Flutter that layout, and dispose removes the fragment again.
 */
package com.zero.flutter_adcontent.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.flutter.plugin.platform.PlatformView;

/**
 * A platform view that shows an SDK fragment in the container of its layout, through the host activity.
 */
public class FragmentView implements PlatformView {
    private final View view;
    private final FragmentActivity activity;
    private final Fragment fragment;

    public FragmentView(Context context, int layoutId, int containerId, Fragment fragment) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        activity = ConfigUtils.getActivity(context);
        this.fragment = fragment;
        // commit only schedules the transaction, so the container id is looked up later, when the
        // main thread runs it.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    @NonNull
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {
        // commitAllowingStateLoss lets the removal run even after the activity has saved its
        // state, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
