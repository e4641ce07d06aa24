/*
 * Resolves the package's launcher intent from the manifest, builds the activity it names, and
 * asserts that it is MainActivity with the locate button in its layout.
 */
package br.com.talsaria.localizadorinteligente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void abreAActivityLauncherDoManifest() throws Exception {
		// A null intent here, meaning no launcher entry, fails the test.
		Intent inicio = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("br.com.talsaria.localizadorinteligente");
		Class<?> classe = Class.forName(inicio.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) classe, inicio).setup().get();
		assertEquals(MainActivity.class, activity.getClass());
		assertNotNull(activity.findViewById(R.id.btnLocalizar));
	}
}
