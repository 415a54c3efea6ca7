/*
 * Opens settings, help, about and support mail from the game's drawer and checks what each one
 * does. The settings tests drive PreferenciasActivity through its own list: pulsa clicks the row
 * whose preference key matches, and elige then picks a value in the list dialog that row opens.
 * The checks cover how the counter and clue modes exclude each other, how the automatic mode
 * follows them and the hidden-clue choice, summaries that track values, locks during a
 * counter-mode game, and saved changes reaching the game when it resumes.
 */
package com.garrotro.mastermind;

import static com.garrotro.mastermind.MastermindActivityTest.espera;
import static com.garrotro.mastermind.MastermindActivityTest.fila;
import static com.garrotro.mastermind.MastermindActivityTest.opcion;
import static com.garrotro.mastermind.MastermindActivityTest.partida;
import static com.garrotro.mastermind.MastermindActivityTest.texto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, help, about and support mail, from the game's drawer. */
@RunWith(RobolectricTestRunner.class)
public class MenuLateralTest {

	/** The settings screen, opened from the drawer as the game opens it. */
	private static PreferenciasActivity ajustes(MastermindActivity a) {
		// Drawer row 3 starts the settings screen.
		opcion(a, 3);
		Intent i = shadowOf(a).getNextStartedActivity();
		// Resolving the intent proves it reaches the manifest's settings activity.
		assertEquals(PreferenciasActivity.class.getName(),
				a.getPackageManager().resolveActivity(i, 0).activityInfo.name);
		return Robolectric.buildActivity(PreferenciasActivity.class, i).setup().get();
	}

	/** A tap on the setting's row, as the settings list delivers it. */
	private static void pulsa(PreferenciasActivity p, String clave) {
		ListAdapter filas = p.getListView().getAdapter();
		// Scans every row: a key that is absent clicks nothing, and the row's position also serves
		// as its id.
		for (int i = 0; i < filas.getCount(); i++)
			if (clave.equals(((Preference) filas.getItem(i)).getKey()))
				p.getListView().performItemClick(null, i, i);
		espera(0);
	}

	/** Chooses the entry with that value in the list the setting opens. */
	private static void elige(PreferenciasActivity p, String clave, String valor) {
		pulsa(p, clave);
		// The index comes from the entry values, so the dialog's rows must be in the same order as
		// getEntryValues.
		int i = ((ListPreference) p.findPreference(clave)).findIndexOfValue(valor);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
		espera(0);
	}

	private static String resumen(PreferenciasActivity p, String clave) {
		// Fails if the preference has no summary.
		return p.findPreference(clave).getSummary().toString();
	}

	@Test
	public void losAjustesGuardadosSeAplicanAlVolverAlJuego() {
		ActivityController<MastermindActivity> c = partida("1", "1", "2", "3", "4");
		MastermindActivity a = c.get();
		fila(a, 1, 2, 1, 5, 5);
		// Two scored rows, so when attempts drop to 3 the current row is still within them.
		fila(a, 1, 2, 1, 5, 5);
		// Pausing before opening settings lets resume re-read them, as returning from the settings
		// screen would.
		c.pause();
		PreferenciasActivity p = ajustes(a);
		CharSequence[] intentos = {"3", "4", "5", "6", "7", "8", "9", "10"};
		// The attempt choices run from 3 to 10.
		assertArrayEquals(intentos, ((ListPreference) p.findPreference("numeroIntentos")).getEntryValues());
		pulsa(p, "modoContador");
		elige(p, "numeroIntentos", "3");
		c.resume();
		assertEquals(View.VISIBLE, a.ContenedorContadoresLO.getVisibility());
		// With three attempts, row 3 is hidden after resume.
		assertEquals(View.INVISIBLE, a.Lineas[3].getVisibility());
	}

	@Test
	public void losModosSeExcluyenYElAutomaticoLosSigue() {
		Gestos.ajusta("primeraEjecucion", false);
		PreferenciasActivity p = ajustes(partida("1", "1", "2", "3", "4").get());
		CheckBoxPreference contador = (CheckBoxPreference) p.findPreference("modoContador");
		CheckBoxPreference pistas = (CheckBoxPreference) p.findPreference("modoPistas");
		SwitchPreference automatico = (SwitchPreference) p.findPreference("activaAutomatico");

		// Checking counter mode unchecks clue mode and turns automatic mode off and disables it.
		pulsa(p, "modoContador");
		assertTrue(contador.isChecked());
		assertFalse(pistas.isChecked());
		assertFalse(automatico.isChecked());
		assertFalse(automatico.isEnabled());
		assertEquals("Not available in counter mode", resumen(p, "activaAutomatico"));
		// While counter mode is on, changing which clues are hidden leaves automatic mode off and
		// disabled.
		elige(p, "pistasDesactivadas", "2");
		assertFalse(automatico.isChecked());
		assertFalse(automatico.isEnabled());
		// Unchecking counter mode rechecks clue mode and makes automatic mode available again.
		pulsa(p, "modoContador");
		assertTrue(pistas.isChecked());
		assertTrue(automatico.isEnabled());

		// Unchecking clue mode checks counter mode, and checking it again unchecks counter mode.
		pulsa(p, "modoPistas");
		assertTrue(contador.isChecked());
		assertFalse(automatico.isEnabled());
		pulsa(p, "modoPistas");
		assertFalse(contador.isChecked());

		// Hiding black clues turns automatic mode off and disables it.
		elige(p, "pistasDesactivadas", "1");
		assertFalse(automatico.isChecked());
		assertFalse(automatico.isEnabled());
		assertEquals("Off: not available while black clues are hidden", resumen(p, "activaAutomatico"));
		assertEquals("Black clues are hidden", resumen(p, "pistasDesactivadas"));
		// Hiding white clues instead makes automatic mode available again and turns it on.
		elige(p, "pistasDesactivadas", "2");
		assertTrue(automatico.isChecked());
		assertTrue(automatico.isEnabled());
		assertEquals("White clues are hidden", resumen(p, "pistasDesactivadas"));
		assertEquals("On: exact matches are copied into the next row", resumen(p, "activaAutomatico"));
		elige(p, "pistasDesactivadas", "3");
		assertEquals("All clues are shown", resumen(p, "pistasDesactivadas"));

		// The countdown's summary is in minutes: 120000 reads "2 minutes" and 180000 "3 minutes".
		assertEquals("1 minute", resumen(p, "cronoTiempo"));
		elige(p, "cronoTiempo", "120000");
		assertEquals("2 minutes", resumen(p, "cronoTiempo"));
		elige(p, "cronoTiempo", "180000");
		assertEquals("3 minutes", resumen(p, "cronoTiempo"));
	}

	@Test
	public void conModoContadorYPartidaEmpezadaLosModosSeBloquean() {
		Gestos.ajusta("modoContador", true);
		Gestos.ajusta("modoPistas", false);
		MastermindActivity a = partida("1", "1", "2", "3", "4").get();
		fila(a, 1, 2, 1, 5, 5);
		PreferenciasActivity p = ajustes(a);
		// Once a counter-mode game has a scored row, both mode checkboxes are locked.
		assertFalse(p.findPreference("modoContador").isEnabled());
		assertFalse(p.findPreference("modoPistas").isEnabled());
		assertEquals("Cannot be changed during a game", resumen(p, "modoPistas"));
	}

	@Test
	public void ayudaYAcercaDe() {
		MastermindActivity a = partida("1", "1", "2", "3", "4").get();
		// Drawer row 2 opens help, and row 5 below opens about.
		opcion(a, 2);
		AlertDialog ayuda = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Help", shadowOf(ayuda).getTitle().toString());
		assertEquals("Scoring", texto(ayuda.findViewById(R.id.ayudaTitulo4TV)));
		assertEquals("A white peg: a right colour in the wrong place.", texto(ayuda.findViewById(R.id.ayudaTexto8TV)));

		opcion(a, 5);
		AlertDialog acerca = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("About", shadowOf(acerca).getTitle().toString());
		assertEquals("Version 1.0", texto(acerca.findViewById(R.id.versionBienvenidaTV)));
	}

	@Test
	public void correoDeSoporteOAvisoSinAplicacion() {
		MastermindActivity a = partida("1", "1", "2", "3", "4").get();
		opcion(a, 4);
		Intent selector = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		// The mail is wrapped in a chooser, so its fields are read from the chooser's
		// EXTRA_INTENT.
		Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertEquals("message/rfc822", correo.getType());
		assertArrayEquals(new String[] {"mastermind.support@example.com"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Mastermind: support and suggestions", correo.getStringExtra(Intent.EXTRA_SUBJECT));

		// With activity checking on, the second try finds no app to handle the mail, and the game
		// answers with a toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		opcion(a, 4);
		assertEquals("There is no mail app on this device.", ShadowToast.getTextOfLatestToast());
	}
}
