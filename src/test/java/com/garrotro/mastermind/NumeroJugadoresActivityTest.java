/*
 * Robolectric tests for the player-count screen: clicking each choice button must start the right
 * next activity and finish this one. The heading must read in Spanish under the "es" qualifier and
 * in English under "fr". Pressing back must show a farewell dialog with an animation and a knock
 * sound, and the dialog's two buttons must either keep or close the screen. The abre helper builds
 * and sets up a fresh activity for each case; atras sends back and returns the dialog that
 * appears.
 */
package com.garrotro.mastermind;

import static com.garrotro.mastermind.MastermindActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** The player-count screen and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class NumeroJugadoresActivityTest {

	private NumeroJugadoresActivity abre() {
		return Robolectric.buildActivity(NumeroJugadoresActivity.class,
				new Intent("com.garrotro.mastermind.NumeroJugadoresActivity")).setup().get();
	}

	@Test
	public void cadaBotonAbreSuPantallaYCierraEsta() {
		NumeroJugadoresActivity a = abre();
		a.findViewById(R.id.eligeJugador1jugadorIVB).performClick();
		Intent juego = shadowOf(a).getNextStartedActivity();
		assertEquals(MastermindActivity.class.getName(), juego.getComponent().getClassName());
		// Defaulting to 0 means a missing "Jugadores" extra fails this check against 1.
		assertEquals(1, juego.getIntExtra("Jugadores", 0));
		assertTrue(a.isFinishing());

		// A new activity is built because the first one is already finishing.
		a = abre();
		a.findViewById(R.id.eligeJugador2jugadoresIVB).performClick();
		assertEquals(DosJugadoresActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	@Config(qualifiers = "es")
	public void enEspanolSigueEnEspanol() {
		assertEquals("¿Cuántos jugadores?", texto(abre(), R.id.eligeJugadorTextoTV));
	}

	@Test
	@Config(qualifiers = "fr")
	public void otroIdiomaPasaAIngles() {
		assertEquals("How many players?", texto(abre(), R.id.eligeJugadorTextoTV));
	}

	private static AlertDialog atras(NumeroJugadoresActivity a) {
		// onKeyDown must return true, meaning the activity consumed the back key.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Idling the main looper runs queued work so the dialog is shown before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void atrasMuestraLaDespedidaCadaVezYSeguirSeQueda() {
		NumeroJugadoresActivity a = abre();
		ShadowSoundPool sonidos = Gestos.sonidos(a);
		AlertDialog adios = atras(a);
		assertTrue(adios.isShowing());
		assertEquals("Leave Mastermind?", shadowOf(adios).getTitle().toString());
		assertTrue(((AnimationDrawable) ((ImageView) adios.findViewById(R.id.animacionIV)).getDrawable()).isRunning());
		assertTrue(sonidos.wasResourcePlayed(R.raw.toque_puerta));

		adios.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(adios.isShowing());
		// The positive button only dismisses the dialog and keeps the screen open.
		assertFalse(a.isFinishing());

		// Clearing the played sounds makes the next check prove the knock plays again on a second
		// back press.
		sonidos.clearPlayed();
		// assertSame requires that the same dialog instance is shown again rather than a new one.
		assertSame(adios, atras(a));
		assertTrue(adios.isShowing());
		assertTrue(sonidos.wasResourcePlayed(R.raw.toque_puerta));
		adios.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void sinSonidosLaDespedidaCalla() {
		// The setting is applied before the activity is built.
		Gestos.ajusta("activaSonidos", false);
		NumeroJugadoresActivity a = abre();
		atras(a);
		assertFalse(Gestos.sonidos(a).wasResourcePlayed(R.raw.toque_puerta));
	}
}
