/*
 * Plays games to their end and follows the dialogs that come after: the result with its animated
 * score breakdown, the new-record name entry, and the score table. Scores are read back through
 * BDAdaptador from the app's database. Unless guarda overwrites ids 1 to 3, each test sees the
 * table the database starts with, whose rows the assertions show as MASTERM1 3000, MASTERM2 2000
 * and MASTERM3 1000, dated 01/01/14. Dialog buttons are pressed through pulsa, which drains the
 * main looper, so the next dialog is already open when dialogo reads it.
 */
package com.garrotro.mastermind;

import static com.garrotro.mastermind.MastermindActivityTest.dibujo;
import static com.garrotro.mastermind.MastermindActivityTest.espera;
import static com.garrotro.mastermind.MastermindActivityTest.fila;
import static com.garrotro.mastermind.MastermindActivityTest.opcion;
import static com.garrotro.mastermind.MastermindActivityTest.partida;
import static com.garrotro.mastermind.MastermindActivityTest.siguiente;
import static com.garrotro.mastermind.MastermindActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** End of a game, new records and the score table (bdmastermind.db). */
@RunWith(RobolectricTestRunner.class)
public class FinDePartidaTest {

	/** A two-player game won on its first row of ten: 500 points and 900 of bonus. */
	private static MastermindActivity ganada() {
		// The guess uses codes 1 to 5 in the secret's order, so the first row is five exact
		// matches.
		MastermindActivity a = partida("1", "2", "3", "4", "5").get();
		fila(a, 1, 2, 3, 4, 5);
		return a;
	}

	private static AlertDialog dialogo() {
		// Works because each step opens a new dialog, and the latest one recorded is the one on
		// screen.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void pulsa(int boton) {
		dialogo().getButton(boton).performClick();
		// Idling runs the work the click posted, such as dismissing this dialog and opening the
		// next.
		espera(0);
	}

	/** The stored rows, best first, as "NAME points". */
	private static String tabla() {
		// Opens its own adapter on the application context, so it reads what the activity
		// committed, and closes it when done.
		BDAdaptador bd = new BDAdaptador(RuntimeEnvironment.getApplication()).abrir();
		StringBuilder s = new StringBuilder();
		for (Puntuaciones p : bd.CargaDatos()) s.append(p.getNombre()).append(' ').append(p.getPuntuacion()).append(", ");
		bd.cerrar();
		return s.toString();
	}

	private static void guarda(int... puntos) {
		BDAdaptador bd = new BDAdaptador(RuntimeEnvironment.getApplication()).abrir();
		// Overwrites ids "1" to "3" with R1 to R3 and the first three values of puntos, so at
		// least three are needed. The 0 in the row is not what selects it; the id string passed
		// alongside does.
		for (int i = 0; i < 3; i++) bd.Actualizar(new Puntuaciones(0, "R" + (i + 1), puntos[i], "01/01/14"), String.valueOf(i + 1));
		bd.cerrar();
	}

	@Test
	public void elFinMuestraElResultadoYLuegoElDesglose() {
		// Only two attempts, so the second wrong row ends the game as lost.
		Gestos.ajusta("numeroIntentos", "2");
		MastermindActivity a = partida("1", "1", "1", "1", "1").get();
		// Only the first hole of row one matches, worth 100, and row two scores nothing. So the
		// two breakdown entries checked below both read 100.
		fila(a, 1, 2, 2, 2, 2);
		fila(a, 2, 2, 2, 2, 2);
		a.findViewById(R.id.botonContinuar).performClick();
		AlertDialog fin = dialogo();
		assertEquals(R.drawable.pulgar_abajo, dibujo((ImageView) fin.findViewById(R.id.imagenGanaPierdeIV)));
		assertEquals("You lose…", texto(fin.findViewById(R.id.textoGanaPierdeIV)));
		assertEquals(View.GONE, fin.findViewById(R.id.marcadoresLO).getVisibility());
		// Four seconds let the result animation finish and the breakdown take its place.
		espera(4000);
		assertEquals(View.GONE, fin.findViewById(R.id.animacionLO).getVisibility());
		assertEquals("100", texto(fin.findViewById(R.id.marcador2TV)));
		assertEquals("100", texto(fin.findViewById(R.id.marcador8TV)));
		// The negative button on a lost game goes back to choosing the number of players.
		pulsa(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(NumeroJugadoresActivity.class.getName(), siguiente(a));
	}

	@Test
	public void unRecordSeGuardaSeMarcaYSigueConOtraPartida() {
		MastermindActivity a = ganada();
		a.findViewById(R.id.botonContinuar).performClick();
		AlertDialog fin = dialogo();
		assertEquals(R.drawable.pulgar_arriba, dibujo((ImageView) fin.findViewById(R.id.imagenGanaPierdeIV)));
		espera(4000);
		// The bonus is 900 for the nine rows left unused. Added to 500 for five exact matches, it
		// makes the 1400 total.
		assertEquals("900", texto(fin.findViewById(R.id.marcador4TV)));
		assertEquals("1400", texto(fin.findViewById(R.id.marcador8TV)));
		pulsa(DialogInterface.BUTTON_POSITIVE);

		assertEquals("1400", texto(dialogo().findViewById(R.id.puntosNuevoRecordTV)));
		((EditText) dialogo().findViewById(R.id.nombreNuevoRecordET)).setText("  ana maria lopez ");
		pulsa(DialogInterface.BUTTON_POSITIVE);
		// The typed name is trimmed, upper-cased and cut to nine characters, so "  ana maria lopez
		// " becomes "ANA MARIA". 1400 beats only the third row's 1000, so it takes third place.
		assertEquals("MASTERM1 3000, MASTERM2 2000, ANA MARIA 1400, ", tabla());
		AlertDialog puntuaciones = dialogo();
		TextView fecha = (TextView) puntuaciones.findViewById(R.id.puntFecha3TV);
		assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date()), fecha.getText().toString());
		// The row just added is set apart in magenta in the table shown next.
		assertEquals(Color.MAGENTA, fecha.getCurrentTextColor());
		pulsa(DialogInterface.BUTTON_POSITIVE);
		// Accepting the table starts the next two-player game at its secret-entry screen.
		assertEquals(DosJugadoresActivity.class.getName(), siguiente(a));
	}

	@Test
	public void elPuestoDelRecordDesplazaLosDeAbajo() {
		Gestos.ajusta("activaAnimaciones", false);
		// Each case is a starting table, and despues holds the table after a 1400 record. The
		// record goes first, second, third, or ties the old second at 1400 and goes ahead of it.
		// Each time the old third drops off.
		int[][] antes = {{1300, 1200, 1100}, {1500, 1300, 1100}, {3000, 2000, 1000}, {3000, 1400, 1000}};
		String[] despues = {"NUEVO 1400, R1 1300, R2 1200, ", "R1 1500, NUEVO 1400, R2 1300, ",
				"R1 3000, R2 2000, NUEVO 1400, ", "R1 3000, NUEVO 1400, R2 1400, "};
		for (int i = 0; i < antes.length; i++) {
			guarda(antes[i]);
			MastermindActivity a = ganada();
			a.findViewById(R.id.botonContinuar).performClick();
			((EditText) dialogo().findViewById(R.id.nombreNuevoRecordET)).setText("nuevo");
			pulsa(DialogInterface.BUTTON_POSITIVE);
			assertEquals(despues[i], tabla());
		}
		// With 1500 in third place, 1400 is no record: no dialog opens and continuing goes
		// straight to the next game.
		guarda(3000, 2000, 1500);
		// Clears the dialogs from earlier rounds so the null check sees only this game's.
		ShadowDialog.reset();
		MastermindActivity a = ganada();
		a.findViewById(R.id.botonContinuar).performClick();
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(DosJugadoresActivity.class.getName(), siguiente(a));
	}

	@Test
	public void unNombreVacioOCanceladoTambienSeGuarda() {
		Gestos.ajusta("activaAnimaciones", false);
		MastermindActivity a = ganada();
		a.findViewById(R.id.botonContinuar).performClick();
		// Accepting without typing stores the name as PLAYER.
		pulsa(DialogInterface.BUTTON_POSITIVE);
		assertEquals("MASTERM1 3000, MASTERM2 2000, PLAYER 1400, ", tabla());

		a = ganada();
		a.findViewById(R.id.botonContinuar).performClick();
		((EditText) dialogo().findViewById(R.id.nombreNuevoRecordET)).setText("luis");
		// Cancelling the name dialog still saves what was typed.
		dialogo().cancel();
		espera(0);
		assertEquals("MASTERM1 3000, MASTERM2 2000, LUIS 1400, ", tabla());
		assertEquals(DosJugadoresActivity.class.getName(), siguiente(a));
	}

	@Test
	public void laTablaDelMenuSeLeeDeNuevoCadaVez() {
		Gestos.ajusta("activaAnimaciones", false);
		MastermindActivity a = partida("1", "2", "3", "4", "5").get();
		// Drawer row 1 opens the score table.
		opcion(a, 1);
		AlertDialog tabla = dialogo();
		assertEquals("MASTERM1", texto(tabla.findViewById(R.id.puntNombre1TV)));
		assertEquals("2000", texto(tabla.findViewById(R.id.puntPuntos2TV)));
		assertEquals("01/01/14", texto(tabla.findViewById(R.id.puntFecha3TV)));
		pulsa(DialogInterface.BUTTON_POSITIVE);
		assertFalse(tabla.isShowing());
		// The reopened table is cancelled rather than closed with its button, and the game carries
		// on.
		opcion(a, 1);
		tabla.cancel();
		espera(0);
		assertFalse(a.isFinishing());

		fila(a, 1, 2, 3, 4, 5);
		a.findViewById(R.id.botonContinuar).performClick();
		((EditText) dialogo().findViewById(R.id.nombreNuevoRecordET)).setText("eva");
		pulsa(DialogInterface.BUTTON_POSITIVE);
		// The same dialog object is shown again after the record and now holds the new row. So its
		// contents are refilled on each showing, not only when it was first created.
		assertTrue(tabla.isShowing());
		assertEquals("EVA", texto(tabla.findViewById(R.id.puntNombre3TV)));
	}

	@Test
	public void unIdQueNoEstaNoCambiaLaTablaLeida() {
		BDAdaptador bd = new BDAdaptador(RuntimeEnvironment.getApplication()).abrir();
		List<Puntuaciones> filas = bd.CargaDatos();
		// An id with no row gives back a row with id 0 rather than null. The list loaded before it
		// still has its third row.
		assertEquals(0, (int) bd.CargarID("9").getId());
		assertEquals("MASTERM3 1000", filas.get(2).getNombre() + " " + filas.get(2).getPuntuacion());
		bd.cerrar();
	}
}
