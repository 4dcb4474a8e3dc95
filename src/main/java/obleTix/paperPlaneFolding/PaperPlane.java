/*
 * Catalog entry for one paper plane: id, name, thumbnail URL, instruction URL and difficulty code,
 * plus a thumbnail bitmap and a step list filled in later. The step list starts empty and
 * NaloziKorakeThread fills it in place, so steps stay cached for as long as the same PaperPlane
 * object is kept.
 */
package obleTix.paperPlaneFolding;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class PaperPlane {

	public static final String diff_string = "diff_string";
	/**
	 * NaloziLetalaThread assigns these codes by the catalog group, easy, normal or hard, that a
	 * plane was read from.
	 */
	public static final int diff_easy = 101;
	public static final int diff_norm = 102;
	public static final int diff_hard = 103;

	private int ID;
	private String imeLetala;
	private String slikaURL;
	private String navodilaURL;
	private Bitmap slika = null;
	private int difficulty;
	private ArrayList<FoldingStep> seznamKorakov = null;

	public PaperPlane(int ID, String imeLetala, String slikaURL,
			String navodilaURL, int difficulty) {

		this.ID = ID;
		this.imeLetala = imeLetala;
		this.slikaURL = slikaURL;
		this.navodilaURL = navodilaURL;
		this.difficulty = difficulty;
		this.seznamKorakov = new ArrayList<FoldingStep>();
	}

	public int getID() {
		return ID;
	}

	public Bitmap getSlika() {
		return slika;
	}

	public void setSlika(Bitmap slika) {
		this.slika = slika;
	}

	public String getImeLetala() {
		return imeLetala;
	}

	public String getSlikaURL() {
		return slikaURL;
	}

	public String getNavodilaURL() {
		return navodilaURL;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public ArrayList<FoldingStep> getSeznamKorakov() {
		return seznamKorakov;
	}

	public void setSeznamKorakov(ArrayList<FoldingStep> seznamKorakov) {
		this.seznamKorakov = seznamKorakov;
	}

	/**
	 * The index is the zero-based position in the list, not the step number; an index outside the
	 * list throws IndexOutOfBoundsException.
	 */
	public FoldingStep getStep(int i) {
		return seznamKorakov.get(i);
	}

}
