/*
 * Fragment for the play list tab. It binds a PlayListAdapter to the static play list once the
 * activity exists. refreshList hides the loading wheel, shows the empty text when the list has no
 * entries, and redraws the rows.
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

public class PlayListFragment extends ListFragment {
	
    public static PlayListFragment newInstance() {
        return new PlayListFragment();
    }
    
    /** The adapter for the play list. */
    private PlayListAdapter adapter;
    private TextView emptyView;
    private ProgressWheel loadingWheel;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout provides the list, a loading wheel and an empty-state text.
		View theView = inflater.inflate(R.layout.music_play_list, container, false);
		this.loadingWheel = (ProgressWheel) theView.findViewById(R.id.pb_loading);
		this.emptyView = (TextView) theView.findViewById(R.id.empty);
		return theView;
	}

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps the shared static list, so later refreshes only need to notify it.
        adapter=new PlayListAdapter(this,MusicSelectActivity.playList,getActivity());
        setListAdapter(adapter);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Redraws on return, in case the shared list changed while this page was away.
    	adapter.notifyDataSetChanged();
    }
    
    public void refreshList() {
    	// Does nothing until onActivityCreated has made the adapter, so a refresh that arrives
    	// earlier is lost.
    	if (adapter != null) {
    		loadingWheel.setVisibility(View.GONE);
    		if (MusicSelectActivity.playList != null && MusicSelectActivity.playList.size() > 0) {
    			emptyView.setVisibility(View.GONE);
    		} else {
    			emptyView.setVisibility(View.VISIBLE);
    		}
			adapter.notifyDataSetChanged();
		}
	}
}
