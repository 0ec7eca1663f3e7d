/*
 * Builds a dialog whose content is a vertical stack of rows of square swatches; each swatch's
 * click listener passes its own colour to the caller's listener and then dismisses the dialog.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** A dialog of colour swatches, the initial colour first; a tap reports the colour and closes it. */
public class ColorPickerDialog extends Dialog {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFFA500, Color.YELLOW,
			Color.GREEN, Color.CYAN, Color.BLUE, 0xFF800080, Color.MAGENTA };

	public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor) {
		super(context);
		setTitle("Pick a colour");
		// 48 density-independent pixels converted to pixels, so the swatches keep roughly the same
		// physical size on any screen.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		// The loop runs one past the palette length because index 0 holds the initial colour: with
		// 11 palette entries that gives 12 swatches, and a new row at i = 0, 4 and 8 gives three
		// rows of four, so row is never null when a swatch is added.
		for (int i = 0; i <= COLORS.length; i++) {
			if (i % 4 == 0) {
				row = new LinearLayout(context);
				grid.addView(row);
			}
			final int color = i == 0 ? initialColor : COLORS[i - 1];
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.colorChanged(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(4, 4, 4, 4);
			row.addView(swatch, lp);
		}
		setContentView(grid);
	}
}
