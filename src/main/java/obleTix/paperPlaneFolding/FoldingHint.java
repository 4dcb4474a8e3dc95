/*
 * Builds a fixed, ordered list of five folding hints from string resources, and only the second
 * hint carries a picture.
 */
package obleTix.paperPlaneFolding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import obleTix.paperPlaneApp.R;

public class FoldingHint {

	public String hint = null;
	public Drawable slika = null;

	/**
	 * Private, so getHints is the only way to create hints.
	 */
	private FoldingHint(String hint, Drawable slika) {
		this.hint = hint;
		this.slika = slika;
	}

	/**
	 * Suppresses the warning for the single-argument Resources.getDrawable.
	 */
	@SuppressWarnings("deprecation")
	public static ArrayList<FoldingHint> getHints(Resources resources) {

		ArrayList<FoldingHint> seznam = new ArrayList<FoldingHint>();

		String hint = resources.getString(R.string.hint1);
		FoldingHint fh = new FoldingHint(hint, null);
		seznam.add(fh);
		hint = resources.getString(R.string.hint2);
		Drawable slika = resources.getDrawable(R.drawable.hint2);
		fh = new FoldingHint(hint, slika);
		seznam.add(fh);

		hint = resources.getString(R.string.hint3);
		fh = new FoldingHint(hint, null);
		seznam.add(fh);

		hint = resources.getString(R.string.hint4);
		fh = new FoldingHint(hint, null);
		seznam.add(fh);

		hint = resources.getString(R.string.hintSend);
		fh = new FoldingHint(hint, null);
		seznam.add(fh);

		return seznam;
	}
}
