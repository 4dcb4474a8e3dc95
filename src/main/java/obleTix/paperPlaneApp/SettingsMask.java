/*
 * Shows the preference screen defined in the app_settings XML resource; PreferenceActivity saves
 * changes to the default shared preferences.
 */
package obleTix.paperPlaneApp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingsMask extends PreferenceActivity {

	private SettingsMask activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		addPreferencesFromResource(R.xml.app_settings);
	}
}
