package obleTix.paperPlaneApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;
import obleTix.paperPlaneFolding.PlaneData;

/**
 * Serves a site as the app's content server, launches Main as the launcher does, and runs the main
 * looper while the app's threads work; shared by the tests and StartMain.
 */
class ZagonHelper {

	static final File sampleSite = new File("stubs/site");
	private static ContentServer streznik;

	/**
	 * Serves the folder as http://paperplanes.example in place of the site served before.
	 */
	static void serve(File folder) throws IOException {
		if (streznik != null)
			streznik.stop();
		streznik = new ContentServer(folder, 0).useAsProxy();
	}

	/**
	 * A copy of the sample site that a test may change.
	 */
	static File copyOfSite() throws IOException {
		Path kopija = Files.createTempDirectory("site");
		try (Stream<Path> poti = Files.walk(sampleSite.toPath())) {
			for (Path pot : (Iterable<Path>) poti::iterator) {
				Path cilj = kopija.resolve(sampleSite.toPath().relativize(pot).toString());
				if (Files.isDirectory(pot))
					Files.createDirectories(cilj);
				else
					Files.copy(pot, cilj);
			}
		}
		return kopija.toFile();
	}

	static ActivityController<Main> launchMain() throws InterruptedException {
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		waitForLoad();
		return main;
	}

	/**
	 * Waits for the running catalogue load and hands its message to Main.
	 */
	static void waitForLoad() throws InterruptedException {
		idle();
		PlaneData.getPlaneDataInstance().naloziLetalaThread.join();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds, failing after ten seconds.
	 */
	static void idleUntil(BooleanSupplier pogoj) throws InterruptedException {
		for (int i = 0; i < 1000 && !pogoj.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(pogoj.getAsBoolean());
	}

	/**
	 * The retry dialog when it is the latest dialog shown, else null.
	 */
	static AlertDialog retryDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence sporocilo = dialog == null ? null : shadowOf(dialog).getMessage();
		return sporocilo != null && sporocilo.toString().startsWith("There has been an error loading") ? dialog : null;
	}

	static long aboutBoxes() {
		String naslov = RuntimeEnvironment.getApplication().getString(R.string.app_name);
		int stevilo = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && naslov.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
				stevilo++;
		return stevilo;
	}
}
