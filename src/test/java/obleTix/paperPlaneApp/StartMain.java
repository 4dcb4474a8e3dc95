package obleTix.paperPlaneApp;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: serves the sample site in stubs/site as the content server, launches Main
 * under Robolectric and prints what the screen shows once the catalogue has loaded. Its name keeps
 * it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

	@Test
	public void start() throws Exception {
		ZagonHelper.serve(ZagonHelper.sampleSite);
		Main main = ZagonHelper.launchMain().get();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		for (int id : new int[] { R.id.buttonEasy, R.id.buttonNormal, R.id.buttonHard, R.id.buttonHints }) {
			Button gumb = (Button) main.findViewById(id);
			System.out.println(gumb.getText() + ": " + (gumb.isEnabled() ? "enabled" : "disabled"));
		}
	}
}
