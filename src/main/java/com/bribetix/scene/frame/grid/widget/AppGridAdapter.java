package com.bribetix.scene.frame.grid.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetix.scene.frame.grid.cache.CoverEntry;
import com.bribetix.scene.frame.lovephotobt.R;

import java.util.ArrayList;

/**
 * Grid of apps from CoverEntry items, each cell showing an icon and label. Tapping the icon
 * broadcasts the package name.
 */
public class AppGridAdapter extends BaseAdapter{
	private static final String TAG = AppGridAdapter.class.getCanonicalName();
	private LayoutInflater inflater ;
	Context context;
	/**
	 * Must hold only CoverEntry; getAppInfo casts each item and throws ClassCastException
	 * otherwise.
	 */
	private ArrayList items;
    private PackageManager packageManager;
    
    public AppGridAdapter(ArrayList items, Context context) { 
    	this.items = items;
        this.context = context;        
        inflater = LayoutInflater.from(this.context);
        packageManager = this.context.getPackageManager();        
    }

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return getAppInfo(position);
	}

	public CoverEntry getAppInfo(int position) {
		
		return (CoverEntry) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		String packageName = getAppInfo(position).pkgName;
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.app_grid_item, null);
		}
		
		ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);
		TextView appName = (TextView) v.findViewById(R.id.app_name);
		
        // A recycled cell is cleared first, so an empty or unknown package shows no earlier app.
        appLogo.setVisibility(View.INVISIBLE);
        appName.setVisibility(View.INVISIBLE);
        appLogo.setOnClickListener(null);
        if (!TextUtils.isEmpty(packageName)) {
        	try {
        		// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept
        		// their data.
        		ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        		Drawable icon = packageManager.getApplicationIcon(info);
        		if (icon != null) {
        			appLogo.setImageDrawable(icon);
        			appLogo.setVisibility(View.VISIBLE);
        		}
        		String name = packageManager.getApplicationLabel(info).toString();
        		if(!TextUtils.isEmpty(name)) {
        			appName.setText(name);
        			appName.setVisibility(View.VISIBLE);
        		}
        	} catch (Exception e) {		
        	}
            // Attached even when the lookup failed, so any non-empty package name stays tappable.
            appLogo.setOnClickListener(new AppLaunchClickListener(this,packageName));
        }
		return v;
	}
}
