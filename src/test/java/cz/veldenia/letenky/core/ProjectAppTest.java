/*
 * Starts the application declared in the manifest and checks that it is a ProjectApp that also
 * registers itself as App.getInstance(). It then checks that the SL service locator hands back one
 * shared instance per service class. The same instance comes back whether the lookup passes the
 * application, passes no context at all, or passes the application's base context.
 */
package cz.veldenia.letenky.core;

import android.app.Application;

import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.service.CacheService;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.SL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProjectAppTest {

	@Test
	public void manifestApplicationStartsAndServiceLocatorKeepsOneInstancePerClass() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ProjectApp);
		assertSame(app, App.getInstance());

		AppSettingsService settings = SL.get(app, AppSettingsService.class);
		CacheService cache = SL.get(app, CacheService.class);
		// A second lookup with the same context must return the same object, not a new service.
		assertSame(settings, SL.get(app, AppSettingsService.class));
		assertSame(settings, SL.get(AppSettingsService.class));
		// The base context is a different Context object from the application, yet it resolves to
		// the same CacheService.
		assertSame(cache, SL.get(app.getBaseContext(), CacheService.class));
	}
}
