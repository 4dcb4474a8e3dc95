/*
 * Holds one folding step parsed from the instructions XML: its number, text and picture URL, plus
 * a bitmap that NaloziKorakeThread fills in later, so a null bitmap means the picture is not there
 * yet or failed to download.
 */
package obleTix.paperPlaneFolding;

import android.graphics.Bitmap;

public class FoldingStep {

	/**
	 * Stays -1 only if a step is built without a number; the parser always passes one.
	 */
	public int stepNumber = -1;
	public String stepDesription = null;
	public String slikaUrl = null;
	private Bitmap slika = null;

	public FoldingStep(int stepNumber, String stepDesription, String slikaUrl) {
		super();
		this.stepNumber = stepNumber;
		this.stepDesription = stepDesription;
		this.slikaUrl = slikaUrl;
	}

	public Bitmap getSlika() {
		return slika;
	}

	public void setSlika(Bitmap slika) {
		this.slika = slika;
	}

	public int getStepNumber() {
		return stepNumber;
	}

	public String getStepDesription() {
		return stepDesription;
	}

	public String getSlikaUrl() {
		return slikaUrl;
	}

}
