/*
 * Lets the user pick one launcher app from a dialog that shows each app's label and icon, and
 * saves that app's package name as the preference value. The loader thread started in the
 * constructor must have filled the static entries and activities before the dialog opens, which is
 * why onPrepareDialogBuilder joins it first. Rows are built from activities, but a tap in onClick
 * indexes entries by the same position, so the two lists must stay in the same order.
 */
package com.syvirix.brightcom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Picks the app that the launch widget opens: its dialog lists the launcher apps, label and icon a
 * row, and stores the package name of the one chosen.
 */
public class ActivityListPreference extends ListPreference implements SimpleAdapter.ViewBinder {
	/**
	 * Package names, one per row, in the same order as activities; being static, they are shared
	 * by every instance.
	 */
	static CharSequence[] entries;
	static List<Map<String, Object>> activities;
	private final ActivityLabelLoader loader = new ActivityLabelLoader(this);

	public ActivityListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Labels and icons are slow to load, so they are loaded once, off the UI thread.
		loader.start();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		try {
			// Blocks until the loader thread ends, so activities is complete before the adapter
			// reads it.
			loader.join();
		} catch (InterruptedException e) {
		}
		// The "entry" value of each map goes to text1 and the "icon" value goes to the icon view
		// of the platform row layout.
		SimpleAdapter adapter = new SimpleAdapter(getContext(), activities,
				android.R.layout.activity_list_item, new String[] { "entry", "icon" },
				new int[] { android.R.id.text1, android.R.id.icon });
		adapter.setViewBinder(this);
		// Passing this as the item listener sends a row tap to onClick, and the null positive
		// button leaves the list as the only way to choose.
		builder.setAdapter(adapter, this).setPositiveButton(null, null);
	}

	/**
	 * SimpleAdapter sets images only from resource ids and URIs; the icons are Drawables.
	 */
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (!(data instanceof Drawable))
			return false;
		((ImageView) view).setImageDrawable((Drawable) data);
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		// Negative values of which are dialog buttons, not rows. The change listener can also veto
		// the new package name, and then the stored value stays as it was.
		if (which >= 0 && callChangeListener(entries[which].toString()))
			setValue(entries[which].toString());
	}
}
