/*
 * Keeps one shared instance, created on first request, holding the plane list, a loader thread
 * reference and the last URL. The list stays null until setSeznamLetal is called, and both
 * difficulty filtering and ID lookup need it set first.
 */
package obleTix.paperPlaneFolding;

import java.util.ArrayList;

public class PlaneData {
	private static PlaneData planeData = null;
	public NaloziLetalaThread naloziLetalaThread = null;

	public static final int MSG_NE_USPEH = 100;
	/**
	 * Message codes derive from the base: success is 101, image ready 102.
	 */
	public static final int MSG_USPEH = MSG_NE_USPEH + 1;
	public static final int MSG_SLIKA_READY = MSG_NE_USPEH + 2;

	private ArrayList<PaperPlane> seznamLetal = null;


	private PlaneData() {
	}

	public static PlaneData getPlaneDataInstance() {
		if (planeData ==null)
			planeData = new PlaneData();
		return planeData;
	}

	public ArrayList<PaperPlane> getSeznamLetal() {
	return seznamLetal;
	}
	
	/**
	 * Builds a new list in original order, so edits to the result leave the stored list alone.
	 */
	public ArrayList<PaperPlane> getSeznamLetal(int difficulty) {
		ArrayList<PaperPlane> seznam = new ArrayList<PaperPlane>();
		for (PaperPlane paperPlane:seznamLetal) {
			if (paperPlane.getDifficulty() == difficulty) {
				seznam.add(paperPlane);
			}
		}
		return seznam;
	}

	public void setSeznamLetal(ArrayList<PaperPlane> seznamLetal) {
		this.seznamLetal = seznamLetal;
	}

	/**
	 * Returns the first plane with a matching ID, or null if none match.
	 */
	public PaperPlane getLetalo(int id) {
		for (PaperPlane paperPlane:seznamLetal) {
			if (paperPlane.getID() == id) 
				return paperPlane;
		}
		return null;
	}

	public void clear() {
		// Holders of the old instance keep it, but the next getPlaneDataInstance call creates a
		// fresh one with no list.
		planeData = null;
		naloziLetalaThread = null;
	}
	
	private String lastURL = null;

	public String getLastURL() {
		return lastURL;
	}

	public void setLastURL(String lastURL) {
		this.lastURL = lastURL;
	}

}
