/*
 * Fragment for the local music tab. It binds an UnplayListAdapter to the static unplayList once
 * the activity exists. refreshList sorts the shared list in place, then hides the loading wheel,
 * shows the no-local-music text when the list is empty, and redraws.
 */
package com.bribetix.scene.frame.grid.activity;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.ztui.materialdesign.ProgressWheel;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.Collections;

public class UnplayListFragment extends ListFragment {
	
    public static UnplayListFragment newInstance() {
        return new UnplayListFragment();
    }
    
    /** The adapter for the local music not in the play list. */
    private UnplayListAdapter adapter;
    
    private TextView emptyView;
    private ProgressWheel loadingWheel;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View theView = inflater.inflate(R.layout.music_play_list, container, false);
		this.loadingWheel = (ProgressWheel) theView.findViewById(R.id.pb_loading);
		this.emptyView = (TextView) theView.findViewById(R.id.empty);
		// The layout is shared with the play list tab, so its empty text is replaced here.
		this.emptyView.setText(R.string.no_local_music);
		return theView;
	}

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps the shared static list, so the sort in refreshList reorders these rows
        // directly.
        adapter = new UnplayListAdapter(this, MusicSelectActivity.unplayList,getActivity());
		setListAdapter(adapter);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Redraws on return so changes made while this page was away are shown.
    	adapter.notifyDataSetChanged();
    }

	public void refreshList() {
		// The sort runs even before the adapter exists and needs elements that are mutually
		// Comparable. It changes the order that every holder of this list sees.
		Collections.sort(MusicSelectActivity.unplayList);
    	if (adapter != null) {
    		// Until onActivityCreated has run, only the sort takes effect.
    		loadingWheel.setVisibility(View.GONE);
    		if (MusicSelectActivity.unplayList != null && MusicSelectActivity.unplayList.size() > 0) {
    			emptyView.setVisibility(View.GONE);
    		} else {
    			emptyView.setVisibility(View.VISIBLE);
    		}
			adapter.notifyDataSetChanged();
		}
	}
    
}
