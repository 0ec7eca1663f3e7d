/*
 * Drives the note screen on an emulated phone and checks what it hands back to its caller. Typing,
 * picking the palette's red and picking the fifth font all update the preview, and Done finishes
 * with result code 113 carrying the text, the font path and the colour. Cancel and Back finish
 * with 525 and no text. Each test builds a fresh activity through open(), clicks the screen's own
 * buttons and reads the result through Robolectric's ShadowActivity.
 */
package com.belmetro.photoalbummaker.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belmetro.photoalbummaker.LaunchApp;
import com.belmetro.photoalbummaker.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The text screen as the collage editors open it for request 113. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WriteTextTest {

	private WriteTextAct open() {
		// setup() runs the activity through create, start and resume, so its views exist before
		// any findViewById.
		return Robolectric.buildActivity(WriteTextAct.class).setup().get();
	}

	/** Child i of the flipper page's list: a colour row (ViewGroup of boxes) or a font row. */
	private static ViewGroup row(Activity a, int list, int i) {
		return (ViewGroup) ((ViewGroup) a.findViewById(list)).getChildAt(i);
	}

	@Test
	public void typedTextColourAndFontComeBackOnDone() throws Exception {
		WriteTextAct a = open();
		TextView preview = a.findViewById(R.id.tvDisplayTextForWriteNote);
		Typeface firstFont = preview.getTypeface();
		((EditText) a.findViewById(R.id.edtNoteforWriteNote)).setText("Hello album");
		// The preview matches right after setText, with no looper idling, so it mirrors the edit
		// box synchronously.
		assertEquals("Hello album", preview.getText().toString());

		// Each colour box is itself a ViewGroup, and its first child is what takes the click
		// below.
		a.findViewById(R.id.btnColorForWriteNote).performClick();
		// third box of the first row: the palette's red
		((ViewGroup) row(a, R.id.llDisplayColorForWriteNote, 0).getChildAt(2)).getChildAt(0).performClick();
		assertEquals(Color.RED, preview.getCurrentTextColor());
		a.findViewById(R.id.btnFontForWriteNote).performClick();
		// Row index 4 is the fifth font, which Done reports as fonts/5.ttf: rows count from 0
		// while font file names count from 1.
		row(a, R.id.llDisplayFOntForWriteNote, 4).performClick();
		assertNotSame(firstFont, preview.getTypeface());
		// Runs pending main-looper work for a second so the screenshot shows the settled screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		LaunchApp.screenshot(a, "write_text.png");

		a.findViewById(R.id.btnDoneForWriteText).performClick();
		ShadowActivity sa = shadowOf(a);
		assertTrue(a.isFinishing());
		assertEquals(113, sa.getResultCode());
		Intent data = sa.getResultIntent();
		assertEquals("Hello album", data.getStringExtra("text"));
		assertEquals("fonts/5.ttf", data.getStringExtra("typeface"));
		assertEquals(Color.RED, data.getIntExtra("color", 0));
	}

	/** Done with nothing typed still returns 113: an empty text in the first font and the first colour. */
	@Test
	public void emptyTextReturnsDefaults() {
		WriteTextAct a = open();
		a.findViewById(R.id.btnDoneForWriteText).performClick();
		Intent data = shadowOf(a).getResultIntent();
		assertEquals(113, shadowOf(a).getResultCode());
		assertEquals("", data.getStringExtra("text"));
		assertEquals("fonts/1.ttf", data.getStringExtra("typeface"));
		// With no pick made, the colour is black and the font is the first file.
		assertEquals(Color.BLACK, data.getIntExtra("color", 0));
	}

	@Test
	public void cancelAndBackReturn525WithoutText() {
		WriteTextAct a = open();
		((EditText) a.findViewById(R.id.edtNoteforWriteNote)).setText("kept?");
		a.findViewById(R.id.btnCancelForWriteText).performClick();
		assertTrue(a.isFinishing());
		assertEquals(525, shadowOf(a).getResultCode());
		// Cancel still sets a result intent, since hasExtra is called on it, but that intent
		// carries no text.
		assertFalse(shadowOf(a).getResultIntent().hasExtra("text"));

		WriteTextAct b = open();
		// A single Back key-down is enough to finish the screen with 525.
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		assertEquals(525, shadowOf(b).getResultCode());
		assertFalse(shadowOf(b).getResultIntent().hasExtra("text"));
	}

	/** Font page first; Color flips to the colour page, Font back; pressing the shown page's button again keeps it. */
	@Test
	public void flipperShowsFontPageThenColourPage() {
		WriteTextAct a = open();
		ViewFlipper flip = a.findViewById(R.id.view_flipper);
		ViewGroup fonts = a.findViewById(R.id.llDisplayFOntForWriteNote);
		ViewGroup colours = a.findViewById(R.id.llDisplayColorForWriteNote);
		assertEquals(21, fonts.getChildCount());
		int boxes = 0;
		for (int i = 0; i < colours.getChildCount(); i++) {
			boxes += ((ViewGroup) colours.getChildAt(i)).getChildCount();
		}
		// Summing the boxes across rows shows that the rows together hold one box per palette
		// entry.
		assertEquals(Utility.mColorArray.length, boxes);

		// The lists sit inside the flipper's pages, so their parents are compared with the page
		// being shown.
		assertEquals(fonts.getParent(), flip.getCurrentView());
		a.findViewById(R.id.btnColorForWriteNote).performClick();
		assertEquals(colours.getParent(), flip.getCurrentView());
		// Pressing the button of the page already shown leaves that page in place rather than
		// flipping.
		a.findViewById(R.id.btnColorForWriteNote).performClick();
		assertEquals(colours.getParent(), flip.getCurrentView());
		a.findViewById(R.id.btnFontForWriteNote).performClick();
		assertEquals(fonts.getParent(), flip.getCurrentView());
		a.findViewById(R.id.btnFontForWriteNote).performClick();
		assertEquals(fonts.getParent(), flip.getCurrentView());
	}
}
