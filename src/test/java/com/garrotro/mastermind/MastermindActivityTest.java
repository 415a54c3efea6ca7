/*
 * Tests the game board and provides the helpers the other game tests import. partida builds a
 * two-player game from a secret of colour codes, and fila drops codes into the current row. espera
 * and dibuja move the paused main looper and draw frames, and dibujo and texto read back what
 * views show. The tests cover scoring and clues, the counter and hidden-clue modes, the automatic
 * copy, sounds, the first-run help, the countdown, the drawer and leaving a game.
 */
package com.garrotro.mastermind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The game board, started as the player-count and the secret-entry screens start it. */
@RunWith(RobolectricTestRunner.class)
public class MastermindActivityTest {

	/**
	 * Index 0 is a placeholder, so colour codes 1 to 6 index the palette views and circle
	 * drawables directly.
	 */
	static final int[] PALETA = {0, R.id.color1IV, R.id.color2IV, R.id.color3IV, R.id.color4IV, R.id.color5IV, R.id.color6IV};
	static final int[] CIRCULOS = {0, R.drawable.circulo_rojo, R.drawable.circulo_amarillo, R.drawable.circulo_azul,
			R.drawable.circulo_morado, R.drawable.circulo_verde, R.drawable.circulo_celeste};

	/** A game as the secret-entry screen starts it; the first start's help is shown and closed. */
	static ActivityController<MastermindActivity> partida(String... secreto) {
		// Marks the first run as done, so the first-start help (see laAyudaSaleSoloLaPrimeraVez)
		// does not open over the board.
		Gestos.ajusta("primeraEjecucion", false);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MastermindActivity.class);
		i.putExtra("Jugadores", 2);
		// The secret travels as strings, as the secret-entry screen sends it.
		i.putExtra("Combinacion", secreto);
		ActivityController<MastermindActivity> c = Robolectric.buildActivity(MastermindActivity.class, i).setup();
		// Runs whatever the setup posted before the test touches the board.
		espera(0);
		return c;
	}

	static void espera(int ms) {
		// Advances the main looper's clock by ms and runs every task due by then; 0 runs only what
		// is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Drags the given colour codes into the current row, from its first hole on. */
	static void fila(MastermindActivity a, int... colores) {
		// The row is read once, so five codes fill one whole row even though the fifth drop scores
		// it and advances LineaActual.
		int linea = a.LineaActual;
		for (int j = 0; j < colores.length; j++)
			Gestos.arrastra(a.findViewById(PALETA[colores[j]]), a.Circulos[linea][j]);
	}

	static int dibujo(ImageView v) {
		// Compares resource ids, not pixels: the shadow records which drawable resource the image
		// came from.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static String texto(android.app.Activity v, int id) {
		return texto(v.findViewById(id));
	}

	static String texto(View v, int id) {
		return texto(v.findViewById(id));
	}

	static String texto(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void jugarSoloYGanar() {
		NumeroJugadoresActivity menu = Robolectric.setupActivity(NumeroJugadoresActivity.class);
		menu.findViewById(R.id.eligeJugador1jugadorIVB).performClick();
		// This intent carries no secret, so the board's own secret is read back from Combinacion.
		MastermindActivity a = Robolectric.buildActivity(MastermindActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		espera(0);
		assertEquals(PixelFormat.OPAQUE, a.findViewById(R.id.botonCombinacionBT).getBackground().getOpacity());
		int[] secreto = a.Combinacion;
		for (int j = 0; j < 5; j++) {
			assertTrue(secreto[j] >= 1 && secreto[j] <= 6);
			// Row 10 of Circulos shows the secret itself, drawn in the colours of its codes.
			assertEquals(CIRCULOS[secreto[j]], dibujo(a.Circulos[10][j]));
		}
		// Playing the secret back wins on the first row.
		fila(a, secreto);

		assertEquals(CIRCULOS[secreto[0]], dibujo(a.Circulos[0][0]));
		assertEquals(R.drawable.pista_correcto, dibujo(a.Pistas[0][4]));
		// Five exact matches on the first of ten rows, with nine rows left for the bonus.
		assertEquals("1400", texto(a, R.id.puntosMarcadorTV));
		// After a win the palette is greyed and disabled, the secret button hidden, and only
		// Continue stays usable.
		assertEquals(R.drawable.circulo_gris, dibujo((ImageView) a.findViewById(R.id.color1IV)));
		assertFalse(a.findViewById(R.id.color6IV).isEnabled());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.botonCombinacionBT).getVisibility());
		assertTrue(a.findViewById(R.id.botonContinuar).isEnabled());
	}

	@Test
	public void cadaPosicionDelSecretoCuentaUnaVez() {
		MastermindActivity a = partida("1", "1", "2", "3", "4").get();
		assertEquals(CIRCULOS[3], dibujo(a.Circulos[10][3]));
		// Secret 1,1,2,3,4 against guess 1,2,1,5,5: hole 0 is exact. The guess's 2 and its second
		// 1 are misplaced, with each secret position counted once, and the two 5s match nothing.
		// That gives 1 black, 2 white and 2 empty, worth 100 + 2 × 50 = 200.
		fila(a, 1, 2, 1, 5, 5);
		assertFalse(a.findViewById(R.id.cronoIV).isEnabled());
		int[] pistas = {R.drawable.pista_correcto, R.drawable.pista_descolocado, R.drawable.pista_descolocado,
				R.drawable.pista_incorrecto, R.drawable.pista_incorrecto};
		// Clues are listed black, then white, then empty, not in hole order.
		for (int j = 0; j < 5; j++) assertEquals(pistas[j], dibujo(a.Pistas[0][j]));
		assertEquals("200", texto(a, R.id.puntosMarcadorTV));
		assertEquals(1, a.LineaActual);

		// The scored row takes no more drops; the repeated colour finds only its own exact place.
		Gestos.arrastra(a.findViewById(R.id.color6IV), a.Circulos[0][0]);
		// The hole keeps code 1 as its tag, so the drop of code 6 on the scored row had no effect.
		assertEquals(1, a.Circulos[0][0].getTag());
		// Five 4s against 1,1,2,3,4 match only the last position exactly: one black and no whites,
		// 100 more for 300.
		fila(a, 4, 4, 4, 4, 4);
		assertEquals(R.drawable.pista_correcto, dibujo(a.Pistas[1][4]));
		assertEquals(R.drawable.pista_incorrecto, dibujo(a.Pistas[1][0]));
		assertEquals("300", texto(a, R.id.puntosMarcadorTV));
	}

	@Test
	public void fallarElUltimoIntentoPierdeYLaSiguienteEsDeDosJugadores() {
		Gestos.ajusta("numeroIntentos", "1");
		Gestos.ajusta("activaAnimaciones", false);
		MastermindActivity a = partida("1", "1", "1", "1", "1").get();
		assertEquals(View.VISIBLE, a.Lineas[0].getVisibility());
		// Rows beyond the attempt count stay hidden.
		assertEquals(View.INVISIBLE, a.Lineas[1].getVisibility());
		fila(a, 2, 2, 2, 2, 2);
		assertEquals(a.PARTIDA_PERDIDA, a.ResultadoPartida);
		assertTrue(Gestos.sonidos(a).wasResourcePlayed(R.raw.partida_perdida));
		a.findViewById(R.id.botonContinuar).performClick();
		// Continuing after a lost two-player game opens secret entry for the next one.
		assertEquals(DosJugadoresActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void modoContadorMuestraLasCuentas() {
		Gestos.ajusta("modoContador", true);
		Gestos.ajusta("modoPistas", false);
		MastermindActivity a = partida("1", "1", "2", "3", "4").get();
		assertEquals(View.VISIBLE, a.ContenedorContadoresLO.getVisibility());
		assertEquals(View.GONE, a.ContenedorPistasLO.getVisibility());
		fila(a, 1, 2, 1, 5, 5);
		// The same row as in cadaPosicionDelSecretoCuentaUnaVez, counted as 1 exact and 2
		// misplaced.
		assertEquals("1", texto(a, R.id.cont1_1TV));
		assertEquals("2", texto(a, R.id.cont1_2TV));
		// Both numbers stand out from the board behind them.
		int tablero = ((BitmapDrawable) a.findViewById(R.id.masterMindPadreLO).getBackground()).getBitmap().getPixel(32, 32);
		for (int id : new int[] {R.id.cont1_1TV, R.id.cont1_2TV}) {
			int numero = ((TextView) a.findViewById(id)).getCurrentTextColor();
			// Luminance runs from 0 to 1; each number must be more than 0.3 brighter than the
			// board.
			assertTrue(Color.luminance(numero) - Color.luminance(tablero) > 0.3f);
		}
	}

	@Test
	public void pistasNegrasOcultasSumanSuBonus() {
		Gestos.ajusta("pistasDesactivadas", "1");
		MastermindActivity a = partida("1", "1", "2", "3", "4").get();
		assertEquals(R.drawable.icono_lupa_activado, dibujo((ImageView) a.findViewById(R.id.lupaIV)));
		assertEquals(R.drawable.pista_correcto, dibujo((ImageView) a.findViewById(R.id.pistaLupaIV)));
		fila(a, 1, 2, 1, 5, 5);
		// The exact match in hole 0 shows as an empty clue while the whites still show. The same
		// row scored 200 with all clues shown, so hiding its one black adds 50.
		assertEquals(R.drawable.pista_incorrecto, dibujo(a.Pistas[0][0]));
		assertEquals(R.drawable.pista_descolocado, dibujo(a.Pistas[0][1]));
		assertEquals("250", texto(a, R.id.puntosMarcadorTV));
	}

	@Test
	public void modoAutomaticoCopiaLosAciertos() {
		Gestos.ajusta("activaAutomatico", true);
		MastermindActivity a = partida("1", "2", "3", "4", "5").get();
		// Holes 0 and 1 match, and automatic mode copies those colours into row 1.
		fila(a, 1, 2, 6, 6, 6);
		assertEquals(CIRCULOS[2], dibujo(a.Circulos[1][1]));
		// Only the three holes left are dropped before the row is scored.
		for (int j = 2; j < 5; j++) Gestos.arrastra(a.findViewById(R.id.color6IV), a.Circulos[1][j]);
		// Three drops complete row 1, so row 2 is current.
		assertEquals(2, a.LineaActual);
	}

	@Test
	public void sinSonidosNadaSuena() {
		Gestos.ajusta("activaSonidos", false);
		MastermindActivity a = partida("1", "1", "2", "3", "4").get();
		fila(a, 1, 1, 2, 3, 4);
		// With sounds off, neither the winning sound nor the drop sound is played.
		assertTrue(Gestos.sonidos(a).getResourcePlaybacks(R.raw.partida_ganada).isEmpty());
		assertTrue(Gestos.sonidos(a).getResourcePlaybacks(R.raw.ficha_colocada).isEmpty());
	}

	@Test
	public void laAyudaSaleSoloLaPrimeraVez() {
		Robolectric.setupActivity(NumeroJugadoresActivity.class).findViewById(R.id.eligeJugador1jugadorIVB).performClick();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MastermindActivity.class).putExtra("Jugadores", 1);
		// primeraEjecucion is never set in this test, so this build counts as the first run and
		// shows the help.
		Robolectric.buildActivity(MastermindActivity.class, i).setup();
		AlertDialog ayuda = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Help", shadowOf(ayuda).getTitle().toString());
		// Clearing the recorded dialogs lets the second build show that it opens none.
		ShadowDialog.reset();
		Robolectric.buildActivity(MastermindActivity.class, i).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Lets the drawer slide: it moves only while the window is drawn. */
	static void desliza(MastermindActivity a) {
		// 40 frames of 16 ms give the drawer 640 ms of drawn time.
		dibuja(a, 40);
		espera(0);
	}

	/** Draws the window that many frames of 16 ms, as the screen does; views animate only while drawn. */
	static void dibuja(android.app.Activity a, int fotogramas) {
		View decor = a.getWindow().getDecorView();
		// One bitmap the size of the window is reused for every frame.
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < fotogramas; i++) {
			// The clock moves 16 ms before each frame, so animations see time pass between draws.
			espera(16);
			decor.draw(new Canvas(b));
		}
	}

	static int segundos(MastermindActivity a) {
		String[] ms = texto(a, R.id.cronoTV).split(":");
		// Parses "m:ss" into seconds: "1:00" gives 60.
		return Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
	}

	@Test
	public void cuentaAtrasSeParaConElMenuYLaPausaYPierdeAlAcabar() {
		Gestos.ajusta("cronoTiempo", "60000");
		ActivityController<MastermindActivity> c = partida("1", "1", "2", "3", "4");
		MastermindActivity a = c.get();
		// Tapping the timer icon starts the countdown and hides the icon.
		a.findViewById(R.id.cronoIV).performClick();
		espera(0);
		assertEquals(View.GONE, a.findViewById(R.id.cronoIV).getVisibility());
		assertEquals("1:00", texto(a, R.id.cronoTV));

		shadowOf(a).clickMenuItem(android.R.id.home);
		desliza(a);
		assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
		int retenido = segundos(a);
		espera(30000);
		// While the drawer is open, 30 s pass without the count changing.
		assertEquals(retenido, segundos(a));
		shadowOf(a).clickMenuItem(android.R.id.home);
		desliza(a);
		espera(2000);
		// Once the drawer is closed again, 2 s are enough for the count to fall.
		assertTrue(segundos(a) < retenido);

		retenido = segundos(a);
		c.pause();
		espera(30000);
		c.resume();
		espera(0);
		// Being paused for 30 s costs at most one second of the count.
		assertTrue(retenido - segundos(a) <= 1);
		// Runs down to 9 s left, where the digits turn red; 11 s more take the count past zero.
		espera((segundos(a) - 9) * 1000);
		assertEquals(Color.RED, ((TextView) a.findViewById(R.id.cronoTV)).getCurrentTextColor());
		espera(11000);
		assertEquals("Time up!", texto(a, R.id.cronoTV));
		assertEquals(a.PARTIDA_PERDIDA, a.ResultadoPartida);
	}

	@Test
	public void elBotonDeInicioAbreYCierraElMenuConSusOpciones() {
		MastermindActivity a = partida("1", "1", "2", "3", "4").get();
		DrawerLayout menu = (DrawerLayout) a.findViewById(R.id.drawer_layout);
		shadowOf(a).clickMenuItem(android.R.id.home);
		desliza(a);
		assertTrue(menu.isDrawerOpen(Gravity.START));
		assertEquals("Menu", a.getActionBar().getTitle().toString());

		ListView lista = (ListView) a.findViewById(R.id.drawer);
		// Eight rows including the header and the footer, which leaves six options at positions 1
		// to 6, as opcion numbers them.
		assertEquals(8, lista.getCount());
		assertEquals(1, lista.getHeaderViewsCount());
		assertEquals(1, lista.getFooterViewsCount());
		// Child 3 is the row that opcion(a, 3) taps to open the settings.
		View ajustes = lista.getChildAt(3);
		assertEquals("Settings", texto(ajustes, R.id.textViewLV));
		assertEquals(android.R.drawable.ic_menu_manage, dibujo((ImageView) ajustes.findViewById(R.id.imagenLV)));

		// A finger on the footer's logo chooses nothing: no dialog, the game goes on.
		View pie = lista.getChildAt(7);
		// The footer's centre in the list's coordinates.
		float x = pie.getLeft() + pie.getWidth() / 2f, y = pie.getTop() + pie.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A matching up event 50 ms later completes a tap on the footer.
		lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		espera(1000);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(a.isFinishing());

		shadowOf(a).clickMenuItem(android.R.id.home);
		desliza(a);
		assertFalse(menu.isDrawerOpen(Gravity.START));
	}

	static void atras(MastermindActivity a) {
		// Calls onKeyDown directly, so the game's own back handling decides what happens.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		espera(0);
	}

	/** A tap on the drawer's row at that position (the header is 0). */
	static void opcion(MastermindActivity a, int posicion) {
		ListView lista = (ListView) a.findViewById(R.id.drawer);
		// The position is passed as the id as well.
		lista.performItemClick(lista.getChildAt(posicion), posicion, posicion);
		espera(0);
	}

	static String siguiente(MastermindActivity a) {
		// Takes the oldest started intent recorded for the activity, so each call sees the next
		// start.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void salirDelJuegoVuelveAlMenuYPreguntaSiYaSeJugo() {
		MastermindActivity a = partida("1", "1", "2", "3", "4").get();
		// Row 6 leaves the game, and a two-player game goes back to secret entry.
		opcion(a, 6);
		assertEquals(DosJugadoresActivity.class.getName(), siguiente(a));
		assertTrue(a.isFinishing());

		Gestos.ajusta("primeraEjecucion", false);
		Intent solo = new Intent(RuntimeEnvironment.getApplication(), MastermindActivity.class).putExtra("Jugadores", 1);
		a = Robolectric.buildActivity(MastermindActivity.class, solo).setup().get();
		// A one-player game with no scored rows leaves on back without asking.
		atras(a);
		assertEquals(NumeroJugadoresActivity.class.getName(), siguiente(a));

		a = partida("1", "1", "1", "1", "1").get();
		fila(a, 2, 2, 2, 2, 2);
		// With a scored row, back asks before leaving.
		atras(a);
		AlertDialog pregunta = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Leave this game? Its score will be lost.", texto(pregunta.findViewById(R.id.textoConflictoIV)));
		pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		espera(0);
		// The negative button keeps the game open.
		assertNull(shadowOf(a).getNextStartedActivity());
		atras(a);
		// The second back shows the same dialog again, and this time it accepts leaving.
		pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		espera(0);
		assertEquals(DosJugadoresActivity.class.getName(), siguiente(a));
	}
}
