/*
 * Tests the two-player secret-entry screen. Each test reaches it the way a user does: it clicks
 * the two-player button on a real player-count activity and builds the intent that click started.
 * Colours are placed with real drag events through Gestos. The checks cover the game intent
 * carrying the secret as colour-code strings, an empty hole blocking acceptance with a dialog, and
 * back returning to the player count.
 */
package com.garrotro.mastermind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Two-player secret entry, reached from the two-player button. */
@RunWith(RobolectricTestRunner.class)
public class DosJugadoresActivityTest {

	/**
	 * Asserting the target class here means every test starts from the intent the menu really
	 * sends.
	 */
	private DosJugadoresActivity abre() {
		NumeroJugadoresActivity menu = Robolectric.setupActivity(NumeroJugadoresActivity.class);
		menu.findViewById(R.id.eligeJugador2jugadoresIVB).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(DosJugadoresActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DosJugadoresActivity.class, intent).setup().get();
	}

	/**
	 * Hole ids from left to right; the i-th colour dragged lands in huecos[i].
	 */
	private static int[] huecos = {R.id.j2uno1IV, R.id.j2uno2IV, R.id.j2uno3IV, R.id.j2uno4IV, R.id.j2uno5IV};

	@Test
	public void laCombinacionArrastradaAbreLaPartidaDeDosJugadores() {
		DosJugadoresActivity a = abre();
		// Palette circles 3, 1, 6, 2, 5 go into holes 0 to 4. Hole 0 is then overwritten with 4,
		// which gives the expected secret 4, 1, 6, 2, 5.
		int[] colores = {R.id.j2color3IV, R.id.j2color1IV, R.id.j2color6IV, R.id.j2color2IV, R.id.j2color5IV};
		for (int i = 0; i < 5; i++)
			Gestos.arrastra(a.findViewById(colores[i]), a.findViewById(huecos[i]));
		ImageView hueco = (ImageView) a.findViewById(R.id.j2uno1IV);
		// Colour code 3 is drawn as the blue circle, the same mapping as CIRCULOS[3] in the board
		// tests.
		assertEquals(R.drawable.circulo_azul, MastermindActivityTest.dibujo(hueco));

		// A second drop on a hole replaces its colour.
		Gestos.arrastra(a.findViewById(R.id.j2color4IV), hueco);
		assertEquals(R.drawable.circulo_morado, MastermindActivityTest.dibujo(hueco));

		a.findViewById(R.id.j2AceptarIVB).performClick();
		Intent juego = shadowOf(a).getNextStartedActivity();
		assertEquals(MastermindActivity.class.getName(), juego.getComponent().getClassName());
		assertEquals(2, juego.getIntExtra("Jugadores", 0));
		// Each hole's colour code travels as a decimal string, in hole order.
		assertArrayEquals(new String[] {"4", "1", "6", "2", "5"}, juego.getStringArrayExtra("Combinacion"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void unHuecoVacioAvisaYNoEmpieza() {
		DosJugadoresActivity a = abre();
		// Only holes 0 to 3 get a colour, so the fifth stays empty when Accept is pressed.
		for (int i = 0; i < 4; i++)
			Gestos.arrastra(a.findViewById(R.id.j2color1IV), a.findViewById(huecos[i]));
		a.findViewById(R.id.j2AceptarIVB).performClick();

		AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(aviso.isShowing());
		assertEquals("Fill the five holes before you accept.",
				MastermindActivityTest.texto(aviso.findViewById(R.id.textoConflictoIV)));
		// No intent was started and the screen stays open, so the player can go on filling holes.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void atrasVuelveAlNumeroDeJugadores() {
		DosJugadoresActivity a = abre();
		// Calls onKeyDown directly, which exercises the activity's own back handling rather than
		// the framework's default.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(NumeroJugadoresActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
