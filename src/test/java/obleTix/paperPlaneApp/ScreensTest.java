/*
 * Tests the screens reached from Main: the settings hint switch, the plane chooser, the folding
 * screen and the hints screen. On the folding and hints screens, forward and back are pressed both
 * with the buttons and with onFling, where an x velocity of -100 moves forward and +100 moves
 * back. The tests also check that each end of the list disables its button and that Home returns
 * to Main with only FLAG_ACTIVITY_CLEAR_TOP set. Where pictures or steps load on background
 * threads, idleUntil polls the main looper until the awaited state appears.
 */
package obleTix.paperPlaneApp;

import static obleTix.paperPlaneApp.ZagonHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import obleTix.Helper.NastavitveHelper;
import obleTix.paperPlaneFolding.FoldingStep;
import obleTix.paperPlaneFolding.PaperPlane;
import obleTix.paperPlaneFolding.PlaneData;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void serveSampleSite() throws Exception {
		serve(sampleSite);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity activity, Class<?> screen) {
		// This takes the next intent that the screen started, checks its target class and returns
		// it so the test can build that screen.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void hintsSwitchTurnsTheNextStepToastOff() {
		SettingsMask settings = Robolectric.buildActivity(SettingsMask.class).setup().get();
		@SuppressWarnings("deprecation")
		CheckBoxPreference namigi = (CheckBoxPreference) settings.findPreference(NastavitveHelper.key_namigiOn);
		// The switch starts checked because getHintsOn defaults to true.
		assertTrue(namigi.isChecked());
		Robolectric.buildActivity(FoldingHintsMask.class).setup();
		assertEquals(context.getString(R.string.nextStep), ShadowToast.getTextOfLatestToast());

		// Unchecking the preference writes to the default SharedPreferences that NastavitveHelper
		// reads, so the next hints screen shows no toast.
		namigi.setChecked(false);
		// The reset makes the toast count cover only the second hints screen.
		ShadowToast.reset();
		Robolectric.buildActivity(FoldingHintsMask.class).setup();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void chooserListsTheDifficultysPlanesWithTheirPicturesAndOpensTheTappedOne() throws Exception {
		File site = copyOfSite();
		// Without dart.png the first row's picture download fails, which bitmapFromUrl reports as
		// null.
		new File(site, "img/dart.png").delete();
		serve(site);
		Main main = launchMain().get();
		main.findViewById(R.id.buttonEasy).performClick();
		// Building the chooser from the intent Main started carries over the difficulty chosen
		// with buttonEasy.
		PlaneChooserMask chooser = Robolectric.buildActivity(PlaneChooserMask.class, started(main, PlaneChooserMask.class)).setup().get();
		assertEquals("Easy", text(chooser, R.id.textTezavnost));
		ListAdapter adapter = chooser.getListAdapter();
		assertEquals(2, adapter.getCount());
		// Pictures arrive on background threads, so the test waits for the glider's picture before
		// building the rows.
		idleUntil(() -> ((PaperPlane) adapter.getItem(1)).getSlika() != null);

		View dart = adapter.getView(0, null, chooser.getListView());
		View glider = adapter.getView(1, null, chooser.getListView());
		assertEquals("Dart", ((TextView) dart.findViewById(R.id.nameLetalo)).getText().toString());
		assertNull(slika(dart));
		assertNotNull(slika(glider));
		glider.performClick();
		// Tapping the second row opens the folding screen with plane id 2.
		assertEquals(2, started(chooser, PlaneFoldingMask.class).getIntExtra(PlaneFoldingMask.intent_ID, -1));
	}

	private static Bitmap slika(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageLetalo)).getDrawable()).getBitmap();
	}

	private static PlaneFoldingMask openFolding(int id) {
		// The folding screen is opened directly with a plane id, without going through the
		// chooser.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaneFoldingMask.class).putExtra(PlaneFoldingMask.intent_ID, id);
		return Robolectric.buildActivity(PlaneFoldingMask.class, intent).setup().get();
	}

	/**
	 * Waits until the plane's steps are parsed and the picture of its last step has been tried.
	 */
	private static void waitForSteps(int id) throws InterruptedException {
		// The list is fetched once and polled, since its steps are added while the plane's
		// instructions are parsed.
		ArrayList<FoldingStep> koraki = PlaneData.getPlaneDataInstance().getLetalo(id).getSeznamKorakov();
		// The sample plane has three steps, so a picture on the third step means every step has
		// been parsed.
		idleUntil(() -> koraki.size() == 3 && koraki.get(2).getSlika() != null);
	}

	@Test
	public void foldingScreenStepsThroughThePlanesSteps() throws Exception {
		launchMain();
		PlaneFoldingMask folding = openFolding(1);
		waitForSteps(1);
		assertEquals("Dart", text(folding, R.id.textImeLetala));
		assertEquals("Step 1/3", text(folding, R.id.stepNumber));
		assertEquals("Fold the sheet in half lengthwise and open it again.", text(folding, R.id.textStep));
		assertEquals(View.VISIBLE, folding.findViewById(R.id.imageStep).getVisibility());
		assertEquals(View.GONE, folding.findViewById(R.id.textPictureNotLoaded).getVisibility());
		assertEquals(context.getString(R.string.nextStep), ShadowToast.getTextOfLatestToast());
		assertFalse(folding.findViewById(R.id.buttonBack).isEnabled());

		folding.findViewById(R.id.buttonForward).performClick();
		assertEquals("Step 2/3", text(folding, R.id.stepNumber));
		// Trace: the button moves to step 2 and the first fling to step 3. The second fling leaves
		// it at 3 because step 3 is the last, and the +100 fling and Back then return to step 1.
		folding.onFling(null, null, -100, 0);
		folding.onFling(null, null, -100, 0);
		assertEquals("Step 3/3", text(folding, R.id.stepNumber));
		assertFalse(folding.findViewById(R.id.buttonForward).isEnabled());
		folding.onFling(null, null, 100, 0);
		folding.findViewById(R.id.buttonBack).performClick();
		assertEquals("Step 1/3", text(folding, R.id.stepNumber));

		folding.findViewById(R.id.buttonHome).performClick();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(folding, Main.class).getFlags());
	}

	private static boolean progressShowing() {
		// Reports whether any progress dialog shown so far is still open.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog && dialog.isShowing())
				return true;
		return false;
	}

	@Test
	public void foldingScreenRetriesAFailedLoadAndMarksAMissingPicture() throws Exception {
		File site = copyOfSite();
		File navodila = new File(site, "planes/dart.xml");
		String cela = Files.readString(navodila.toPath());
		// The second step's text breaks the XML, so parsing stops after the first step.
		Files.writeString(navodila.toPath(), cela.replace("both top", "both & top"));
		// Deleting step1.png leaves the first step without a picture once the load succeeds.
		new File(site, "img/step1.png").delete();
		serve(site);
		launchMain();
		PlaneFoldingMask folding = openFolding(1);
		// A failed parse ends in the retry dialog, and the progress dialog is closed by then.
		idleUntil(() -> retryDialog() != null);
		assertFalse(progressShowing());

		// The XML is restored before Retry so that the second load can parse all three steps.
		Files.writeString(navodila.toPath(), cela);
		retryDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForSteps(1);
		assertFalse(progressShowing());
		assertEquals("Step 1/3", text(folding, R.id.stepNumber));
		// When a step's picture is missing, its image view is hidden and the not-loaded text is
		// shown.
		assertEquals(View.GONE, folding.findViewById(R.id.imageStep).getVisibility());
		assertEquals(View.VISIBLE, folding.findViewById(R.id.textPictureNotLoaded).getVisibility());
	}

	@Test
	public void hintsScreenShowsFiveHintsWithinBounds() throws Exception {
		Main main = launchMain().get();
		main.findViewById(R.id.buttonHints).performClick();
		FoldingHintsMask hints = Robolectric.buildActivity(FoldingHintsMask.class, started(main, FoldingHintsMask.class)).setup().get();
		// There are five hints, and the first has no picture.
		assertEquals("Hint 1/5", text(hints, R.id.stepNumber));
		assertEquals(View.GONE, hints.findViewById(R.id.imageStep).getVisibility());
		assertFalse(hints.findViewById(R.id.buttonBack).isEnabled());

		hints.findViewById(R.id.buttonForward).performClick();
		assertEquals("Hint 2/5", text(hints, R.id.stepNumber));
		assertEquals(context.getString(R.string.hint2), text(hints, R.id.textStep));
		assertEquals(View.VISIBLE, hints.findViewById(R.id.imageStep).getVisibility());
		// Trace: four flings move from hint 2 to 5 and the fourth is ignored at the end. The +100
		// fling and Back then go to 4 and 3, and hint 3 has no picture.
		for (int i = 0; i < 4; i++)
			hints.onFling(null, null, -100, 0);
		assertEquals("Hint 5/5", text(hints, R.id.stepNumber));
		assertFalse(hints.findViewById(R.id.buttonForward).isEnabled());
		hints.onFling(null, null, 100, 0);
		hints.findViewById(R.id.buttonBack).performClick();
		assertEquals("Hint 3/5", text(hints, R.id.stepNumber));
		assertEquals(View.GONE, hints.findViewById(R.id.imageStep).getVisibility());

		hints.findViewById(R.id.buttonHome).performClick();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(hints, Main.class).getFlags());
	}
}
