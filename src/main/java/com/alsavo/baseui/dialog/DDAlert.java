/*
 * Builds a dialog without showing it: a four-column grid of menu items, each an icon above colored
 * text. A tap reports the dialog, the item's position and its text to one listener, which also
 * hears cancellation. Nothing here dismisses the dialog, so the listener decides when to close it.
 */
package com.alsavo.baseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;

import java.util.List;

public class DDAlert {

	/**
	 * 宫格菜单，由调用者显示
	 */
	public static Dialog showGridMenu(Context context, List<DDAlertMenuItem> items, final OnAlertMenuSelect listener) {
		final Dialog dialog = new Dialog(context);
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(4);
		for (int i = 0; i < items.size(); i++) {
			// Copied into a final local so each click handler keeps its own position.
			final int index = i;
			final DDAlertMenuItem item = items.get(i);
			TextView view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setPadding(0, DDScreenUtils.to320(10), 0, DDScreenUtils.to320(10));
			view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
			view.setText(item.text);
			// Color.parseColor throws IllegalArgumentException for an unrecognized color string.
			view.setTextColor(DDScreenUtils.parseColor(item.color));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickMenu(dialog, index, item.text);
				}
			});
			// Undefined specs let the grid place items in order, wrapping after every four. Column
			// weight 1 splits the row width evenly.
			grid.addView(view, new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)));
		}
		dialog.setContentView(grid);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel(dialog);
			}
		});
		return dialog;
	}

	public interface OnAlertMenuSelect {
		void onClickMenu(Dialog dialog, int whichButton, String btnText);

		void onCancel(Dialog dialog);
	}
}
