/*
 * Hosts a TrendingFragment for the "discover" portal as a child fragment in its layout's
 * discover_video_container.
 */
package com.smart.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.smart.online.R;
import com.smart.shortvideo.trending.video.TrendingFragment;

/**
 * The "Video" page of Discover (the "shorts" of its page_switch stats): the app's short-video feed.
 */
public class DiscoverTabFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_video_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change the child FragmentManager restores the earlier
        // TrendingFragment itself, so one is added only when the container is empty; otherwise two
        // would stack.
        if (getChildFragmentManager().findFragmentById(R.id.discover_video_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.discover_video_container, TrendingFragment.newInstance("discover", null, null))
                    .commit();
        }
    }
}
