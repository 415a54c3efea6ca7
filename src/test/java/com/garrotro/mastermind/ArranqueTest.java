/*
 * Drives the app from its launcher intent, as a device would. It resolves the launcher activity
 * through the package manager, builds it, and draws it for about five seconds so its entry
 * animations run. It then advances the main looper to the ten-second mark and checks that the
 * player-count screen was started and the splash is finishing. The second test presses back on the
 * splash and destroys it, then lets ten seconds pass to show that no delayed start fires
 * afterwards.
 */
package com.garrotro.mastermind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Start: the manifest's launcher shows the splash, then the player-count screen. */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

	@Test
	public void elLanzadorAbreLaEleccionDeJugadoresALosDiezSegundos() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent lanzador = pm.getLaunchIntentForPackage("com.garrotro.mastermind");
		// The class comes from the resolved launcher component rather than from a name, so the
		// test follows whatever the manifest declares.
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		Activity portada = Robolectric.buildActivity(clase, lanzador).setup().get();
		assertEquals("Version 1.0", MastermindActivityTest.texto(portada, R.id.versionBienvenidaTV));

		// Drawn for 5 s, the hidden title, logo and version keep their finished entry animations.
		int fotogramas = 5000 / 16;
		MastermindActivityTest.dibuja(portada, fotogramas);
		for (int id : new int[] {R.id.tituloPuntuacionesIV, R.id.imagenBienvenidaIM, R.id.versionBienvenidaTV})
			assertNotNull(portada.findViewById(id).getAnimation());

		// Idles only the rest of ten seconds. 5000 / 16 truncates to 312 frames, and 312 × 16 =
		// 4992 ms have already passed, so 5008 ms more reaches 10000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000 - fotogramas * 16));

		Intent siguiente = shadowOf(portada).getNextStartedActivity();
		// Resolving through the package manager proves that the intent reaches a real manifest
		// entry, not just a class name.
		String destino = pm.resolveActivity(siguiente, 0).activityInfo.name;
		assertEquals(NumeroJugadoresActivity.class.getName(), destino);
		assertTrue(portada.isFinishing());

		Activity jugadores = Robolectric.buildActivity(NumeroJugadoresActivity.class, siguiente).setup().get();
		String texto = MastermindActivityTest.texto(jugadores, R.id.eligeJugadorTextoTV);
		assertEquals("How many players?", texto);
		System.out.println("Reached " + destino + ": \"" + texto + "\"");
	}

	@Test
	public void atrasEnLaPortadaNoAbreNadaDespues() {
		ActivityController<BienvenidaActivity> c = Robolectric.buildActivity(BienvenidaActivity.class).setup();
		c.get().onBackPressed();
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}
}
