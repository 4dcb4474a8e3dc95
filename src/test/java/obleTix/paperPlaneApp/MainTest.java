/*
 * Tests Main's launch against a served copy of the sample site, checking catalogue loading, the
 * order in which catalogue URLs are tried, retry after a failed load, when the about box opens,
 * the banner choice and the options menu. Before each test the unchanged sample site is served,
 * and a test that needs a different site serves a modified temporary copy in its place. launchMain
 * joins the catalogue thread and idles the main looper, so each assertion sees the finished load.
 */
package obleTix.paperPlaneApp;

import static obleTix.paperPlaneApp.ZagonHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import obleTix.Helper.AdData;
import obleTix.Helper.NastavitveHelper;
import obleTix.paperPlaneFolding.NaloziLetalaThread;
import obleTix.paperPlaneFolding.PaperPlane;
import obleTix.paperPlaneFolding.PlaneData;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private static final String planesXml = NaloziLetalaThread.domain_URL + "/planes.xml";
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void serveSampleSite() throws Exception {
		// Serving again stops the previous server, so each test starts from the unchanged site.
		serve(sampleSite);
	}

	@Test
	public void catalogueLoadsAndEnablesTheDifficulties() throws Exception {
		ActivityController<Main> controller = launchMain();
		Main main = controller.get();
		// These checks only make sense after launchMain, which has already handed the loading
		// thread's result to Main.
		assertEquals("Plane data loaded successfully.", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] { R.id.buttonEasy, R.id.buttonNormal, R.id.buttonHard, R.id.buttonHints })
			assertTrue(main.findViewById(id).isEnabled());
		PlaneData planeData = PlaneData.getPlaneDataInstance();
		// The sample site has two easy planes, one hard plane and "Hawk" as the first normal
		// plane.
		assertEquals(2, planeData.getSeznamLetal(PaperPlane.diff_easy).size());
		assertEquals("Hawk", planeData.getSeznamLetal(PaperPlane.diff_norm).get(0).getImeLetala());
		assertEquals(1, planeData.getSeznamLetal(PaperPlane.diff_hard).size());
		assertEquals(planesXml, NastavitveHelper.getLastXmlLocation(context));

		// a resume within the hour keeps the loaded catalogue
		NaloziLetalaThread nalaganje = planeData.naloziLetalaThread;
		// The test then checks that the same thread object is still in place, so no new load was
		// started.
		controller.pause().resume();
		assertSame(nalaganje, PlaneData.getPlaneDataInstance().naloziLetalaThread);
	}

	@Test
	public void planes2IsLoadedWhenPlanesXmlIsNotLinkedAndItsUrlIsNotRemembered() throws Exception {
		File site = copyOfSite();
		// With planes.xml renamed and only planes2.xml linked from directory.html, the catalogue
		// can only be found through the directory page.
		new File(site, "planes.xml").renameTo(new File(site, "planes2.xml"));
		Files.writeString(new File(site, "directory.html").toPath(), "<p><a href=\"/planes2.xml\">Planes</a></p>");
		serve(site);
		assertTrue(launchMain().get().findViewById(R.id.buttonEasy).isEnabled());
		// A catalogue found this way through the directory page is not remembered.
		assertNull(NastavitveHelper.getLastXmlLocation(context));
	}

	@Test
	public void rememberedUrlIsTriedFirstAndTheDirectoryPageWhenItFails() throws Exception {
		File site = copyOfSite();
		// With no directory page, the only route that can succeed is the remembered URL, so
		// enabled buttons show that it was tried.
		new File(site, "directory.html").delete();
		serve(site);
		NastavitveHelper.setLastXmlLocation(context, planesXml);
		assertTrue(launchMain().get().findViewById(R.id.buttonEasy).isEnabled());

		serve(sampleSite);
		// This remembered URL now points at a missing file, so the load must fall back to the
		// directory page, after which the remembered location is planes.xml again.
		NastavitveHelper.setLastXmlLocation(context, NaloziLetalaThread.domain_URL + "/old/planes.xml");
		assertTrue(launchMain().get().findViewById(R.id.buttonEasy).isEnabled());
		assertEquals(planesXml, NastavitveHelper.getLastXmlLocation(context));
	}

	@Test
	public void failedLoadOffersRetryThatLoadsAgain() throws Exception {
		// An empty folder answers every request with 404, so the load fails and the buttons stay
		// disabled.
		serve(Files.createTempDirectory("empty").toFile());
		Main main = launchMain().get();
		assertFalse(main.findViewById(R.id.buttonEasy).isEnabled());
		AlertDialog dialog = retryDialog();
		assertNotNull(dialog);

		serve(sampleSite);
		// The positive button is Retry, which calls the screen's callback; waitForLoad then joins
		// the new loading thread.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForLoad();
		assertTrue(main.findViewById(R.id.buttonEasy).isEnabled());
	}

	@Test
	public void aboutBoxOpensOnANewVersionAndEveryFifthLaunch() throws Exception {
		launchMain();
		// aboutBoxes counts every about box shown so far in the test. The first launch counts as a
		// new version, launches two to four add none, and the fifth adds the second.
		assertEquals(1, aboutBoxes());
		launchMain();
		launchMain();
		launchMain();
		assertEquals(1, aboutBoxes());
		launchMain();
		assertEquals(2, aboutBoxes());
	}

	@Test
	public void adProviderFromTheServerChoosesTheBanner() throws Exception {
		File site = copyOfSite();
		Files.writeString(new File(site, "adprovider.txt").toPath(), "5\n");
		serve(site);
		// The banner is picked from the stored provider, which is still the default 0 when this
		// screen is built.
		assertTrue(banner(launchMain().get()) instanceof AdView);
		// setAdProvider writes the time together with the provider, so a time above 0 means
		// provider 5 is stored.
		idleUntil(() -> NastavitveHelper.getAdsTime(context) > 0);
		assertEquals(5, AdData.getAdData(context));
		assertTrue(banner(launchMain().get()) instanceof MMAdView);
	}

	private static View banner(Activity activity) {
		// The banner is the first child of the ad frame.
		return ((FrameLayout) activity.findViewById(R.id.reklamaLayout)).getChildAt(0);
	}

	@Test
	public void optionsMenuSubmitsOpensSettingsAndShowsAbout() throws Exception {
		Main main = launchMain().get();
		ShadowActivity shadow = shadowOf(main);
		// Menu item 20 opens the submission dialog, 21 starts SettingsMask and 22 opens the about
		// box.
		shadow.clickMenuItem(20);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("planes@submit.example"));
		shadow.clickMenuItem(21);
		assertEquals(SettingsMask.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// The launch has already opened one about box, so the count is compared with its value
		// before the click.
		long prej = aboutBoxes();
		shadow.clickMenuItem(22);
		assertEquals(prej + 1, aboutBoxes());
	}
}
