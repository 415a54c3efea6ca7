package com.garrotro.mastermind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The suppressed checks match what the class does: touch listeners that start drags without
 * performClick, layouts inflated with a null parent, a SimpleDateFormat built without a locale and
 * String.format without a locale for the clock.
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams", "SimpleDateFormat", "DefaultLocale" })
public class MastermindActivity extends Activity {
		
	// Ids 1 to 6 line up with the drawer's list positions, where the header takes position 0. This
	// lets the drawer's default branch pass its position straight to showDialog, so reordering the
	// menu items means renumbering these ids. Positions 3, 4 and 6 are handled in the drawer
	// listener itself and never reach showDialog.
	private static final int DIALOGO_PUNTUACIONES = 1;
	private static final int DIALOGO_AYUDA = 2;
	private static final int DIALOGO_AJUSTES = 3;
	private static final int SOPORTE_SUGERENCIAS = 4;
	private static final int DIALOGO_ACERCA_DE = 5;
	private static final int TERMINAR_PARTIDA = 6;
	private static final int DIALOGO_FIN_PARTIDA = 7;
	private static final int DIALOGO_SALIR_A_MENU = 8;
	private static final int DIALOGO_NUEVO_RECORD = 9;
	// Minutes, then seconds padded to two digits: 65 seconds left prints as 1:05.
	private static final String FORMAT = "%01d:%02d";
	Typeface font;
	TextView CronoTV;
	ImageView CronoIV;
	private AlertDialog.Builder ventana;
	Button botonCombinacionBT, botonContinuarBT;
	ImageView CirculoRojo, CirculoAmarillo, CirculoAzul, CirculoMorado, CirculoVerde, CirculoCeleste;
	// Rows 0 to 9 are guess rows and row 10 shows the secret code drawn by GeneraCombinacion. Each
	// hole's tag holds its colour code, with 0 for an empty hole and 1 to 6 for a placed colour.
	ImageView Circulos[][] = new ImageView[11][5];
	// Row containers for the 11 rows of Circulos. CompruebaCombinacion searches these for a hole
	// still tagged 0.
	LinearLayout PadreLO, Lineas[] = new LinearLayout[11];
	// Hint pegs exist only for the 10 guess rows, one per position of the row.
	ImageView Pistas[][] = new ImageView[10][5];
	LinearLayout LineasPistas[] = new LinearLayout[10];
	// Column 0 holds the count of correct pegs for the row and column 1 the count of misplaced
	// pegs. These counters are shown instead of the hint pegs in counter mode.
	TextView Contadores[][] = new TextView[10][2];
	LinearLayout ContenedorContadoresLO, LineasContadores[] = new LinearLayout[10];
	LinearLayout ContenedorPistasLO;
	TextView PuntosLetreroTV, PuntosMarcadorTV; 
	// Drawable resource id of the palette circle being dragged. MiTouchListener sets it and
	// AsignaTagHueco turns it into a colour code on drop.
	int ColorVista;
	// Image of the dragged colour. The drop handler copies it into the target hole.
	Drawable imagenDrag;
	private Animation AnimacionTween, AnimacionTween2;
	private SoundPool sPool;
	// Sample ids returned by SoundPool.load and later passed to play.
	int sonidoAgujero = 0, sonidoFichaColocada = 0, sonidoPartidaGanada = 0, sonidoPartidaPerdida = 0, sonidoConflictoAjustes = 0,
			sonidoPuertaPiedra = 0, sonidoMovimiento=0, sonidoNuevoRecord=0, sonidoCronometro=0;
	// Countdown length in milliseconds. Each restart after a pause overwrites it with the time
	// that was left.
	long CRONO_TIEMPO;
	final String LOG = "ALEX MASTERMIND";
	// Combinacion holds the secret colour codes, 1 to 6 per position. PistaActual holds one hint
	// code per position of the row being scored: CORRECTO, NO_ENCONTRADO, or the guessed colour
	// while that position waits to be classed as misplaced.
	int[] Combinacion = new int[5], PistaActual = new int[5];
	// Movimientos counts drops on the current row. LineaActual is the index of the row being
	// played. YaComparado marks secret positions already matched, so one secret peg never backs
	// two hints.
	int Movimientos = 0, LineaActual = 0, YaComparado[] = new int[5];
	// CORRECTO and NO_ENCONTRADO lie above the colour range 1 to 6. This lets PistaActual[i]<CORRECTO
	// pick out guesses still waiting for the misplaced pass.
	final int SI = 1, NO_ENCONTRADO = 12, CORRECTO = 10, PARTIDA_GANADA = 1, PARTIDA_PERDIDA = 2;
	// TopeMovimientos is the number of drops that triggers a row check: 5 normally, and fewer when
	// automatic mode prefills pegs. ULTIMO_INTENTO is the number of playable rows, read from
	// preferences.
	int ResultadoPartida = 0, TopeMovimientos = 5, ULTIMO_INTENTO = 10;
	// Point values parsed from string resources in onCreate.
	int PUNTOS_CORRECTO, PUNTOS_DESCOLOCADO, PUNTOS_INTENTO_NO_UTILIZADO, PUNTOS_CORRECTOS_OCULTOS, PUNTOS_DESCOLOCADOS_OCULTOS;
	private String TextoConflicto;
	String TextoGanaPierde = "";
	// The two _ANTERIOR flags remember the hint mode last applied, so cargarConfiguracion only
	// swaps and animates the hint containers when the mode changes. They start false, so the
	// default hint mode counts as a change on the first load.
	boolean SONIDOS_ACTIVADOS = true, MODO_AUTOMATICO = false, PRIMERA_EJECUCION = false, MODO_CONTADOR = false, MODO_PISTAS = true,
			MODO_CONTADOR_ANTERIOR, MODO_PISTAS_ANTERIOR, ANIMACIONES_ACTIVADAS = false, CambioDePistas, CronoActivado=false;
	// PISTAS_DESACTIVADAS takes one of these values. With 1, correct pegs are drawn as wrong; with
	// 2, misplaced pegs are drawn as wrong; any other value, such as 3, hides nothing.
	final int PistasDesactivadasCorrectas = 1, PistasDesactivadasDescolocadas = 2;
	// Puntuacion sums only hint points. PuntuacionTotal adds both bonuses on top, and it is the
	// figure checked against the records.
	int PISTAS_DESACTIVADAS = 3, NumeroJugadores = 1, Puntuacion = 0, PuntuacionTotal=0, BonusTotales=0,
			BonusFactorMultiplicador=0, BonusIntentosNoUtilizados=0, BonusPorDesactivarPistas=0;
	// Digits of the code chosen by the other player, as strings. GeneraCombinacion parses them
	// when two players are set.
	String CombinacionDosJugadores[] = new String[5];
	ArrayList<Puntuaciones> DatosBD = new ArrayList<Puntuaciones>();
	BDAdaptador BDAdapt;
	// PosicionNuevoRecord is 1 to 3 when the score enters the table and 0 otherwise. The two
	// counters are rebuilt for each row in MuestraPista.
	Puntuaciones DatosNuevoRecord;
	int PosicionNuevoRecord=0, ContadorBienColocadas, ContadorMalColocadas;
	boolean NuevoRecord = false;
	private EditText nombreNuevoRecordET;
	// Remembers which end-of-game button led to the record dialog, so the scores dialog's OK
	// button can follow that choice.
	int EleccionFinPartida = 0, OPCION_MENU_PRINCIPAL=1, OPCION_OTRA_PARTIDA=2;
	// VengoDeHacerNuevoRecord is set once a record is saved, so the scores dialog highlights it
	// and navigates on OK. SalirAlMenu makes ReiniciaAplicacion open the player menu instead of a
	// new game.
	private boolean VengoDeHacerNuevoRecord=false, SalirAlMenu=false;
	// Set by the back key so the exit dialog offers confirm and cancel instead of a single OK.
	boolean TeclaAtrasPulsada = false;
    // Kept in a field so the end dialog's cancel listener can remove the delayed score animation
    // before leaving.
    Runnable AnimacionesPuntuacionesDiferidas;
	// Last remaining time reported by the countdown. Any restart resumes from this value.
	long TiempoRestante;
	

	// ********************************************************************************************************  DRAWER  
    private ListView drawer;
    private ArrayList<ItemLV> ArrayLV;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    private NavigationDrawerAdapter NDAdapter;
	// Drawer text size, changed to match the layout picked in onCreate.
	float TamanoTextoNDrawer = 25;
	
	
	// Picks a layout by screen size, loads settings, points and sounds, binds the palette and
	// board views, draws the code and wires up the stopwatch and the side drawer. The order of the
	// setup calls below matters, because later steps use arrays and fields filled by earlier ones.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the screen awake while the board is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		

		DisplayMetrics MetricaDePantalla = getApplicationContext().getResources().getDisplayMetrics();
		int DensidadPantalla = MetricaDePantalla.densityDpi;
		
		int AnchoPantalla = MetricaDePantalla.widthPixels;
		int AltoPantalla = MetricaDePantalla.heightPixels;
		// The first matching rule wins. For example, 480x800 takes the small layout, 1600x2560 the
		// large one, 1200x1920 at 213 dpi the 213 dpi layout (it is below 1500 wide), and
		// 1080x1920 at 480 dpi the default.
		if (AnchoPantalla<=540 && AltoPantalla<=960){
			setContentView(R.layout.activity_mastermind_800x480);   // *************************************************************  PANTALLA ANCHA Y CORTA.
            TamanoTextoNDrawer = 20;
		}else if(AnchoPantalla>=1500 && AltoPantalla>=2000){
			setContentView(R.layout.activity_mastermind_10_pulgadas);     // *************************************************  PANTALLA REALMENTE GRANDE.
            TamanoTextoNDrawer = 35;
		}else if(DensidadPantalla<=213){
			setContentView(R.layout.activity_mastermind_213dpi);       // *****************************************************************  TABLET E 7 PULGADAS. 
            TamanoTextoNDrawer = 35;
		}else{
			setContentView(R.layout.activity_mastermind);              // *************************************************************************  RESTO DE PANTALLAS. 
		}
        // With readAgain false, the XML defaults are written only if defaults have never been
        // applied, so choices the user already made are kept.
        PreferenceManager.setDefaultValues(this, R.xml.activity_preferencias, false);		

        ArrayLV = obtenerItemsMenuLateral();
        // Integer.valueOf throws NumberFormatException at startup if any of these resources is not
        // a plain integer.
        PUNTOS_CORRECTO = Integer.valueOf(getResources().getString(R.string.puntosCorrecto));
        PUNTOS_DESCOLOCADO = Integer.valueOf(getResources().getString(R.string.puntosDescolado));
        PUNTOS_INTENTO_NO_UTILIZADO = Integer.valueOf(getResources().getString(R.string.puntosIntentoNoUtilizado));
        PUNTOS_CORRECTOS_OCULTOS = Integer.valueOf(getResources().getString(R.string.puntosCorrectosOcultos));
        PUNTOS_DESCOLOCADOS_OCULTOS = Integer.valueOf(getResources().getString(R.string.puntosDescolocadosOcultos)); 
        BDAdapt = new BDAdaptador(this);  // *********************************************   CONEXIÓN PARA MANEJAR LA BASE DE DATOS DE LAS PUNTUACIONES.
		
		// A maximum of one stream means a newly played sound takes over from the one still
		// playing.
		sPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sonidoPuertaPiedra = sPool.load(this, R.raw.puerta_piedra, 1);
		sonidoAgujero = sPool.load(this, R.raw.agujero_vacio, 1);		
		sonidoFichaColocada = sPool.load(this, R.raw.ficha_colocada, 1);
		sonidoPartidaGanada = sPool.load(this, R.raw.partida_ganada, 1);		
		sonidoPartidaPerdida = sPool.load(this, R.raw.partida_perdida, 1);
		sonidoConflictoAjustes = sPool.load(this, R.raw.boing, 1);
		sonidoMovimiento = sPool.load(this, R.raw.movimiento, 1);
		sonidoNuevoRecord = sPool.load(this, R.raw.nuevo_record, 1);
		sonidoCronometro = sPool.load(this, R.raw.cronometro, 1);		
		
        // This font applies only to the combination button. The field is reassigned below and in
        // later dialogs.
        font = Typeface.createFromAsset(getAssets(), "low_ereast_side_medium.ttf");
		botonCombinacionBT = (Button) findViewById(R.id.botonCombinacionBT);
		botonCombinacionBT.setTypeface(font);
		botonContinuarBT = (Button) findViewById(R.id.botonContinuar);
		// Stays disabled until ResultadoPartida enables it at the end of a game.
		botonContinuarBT.setEnabled(false);
		
		CirculoRojo = (ImageView) findViewById(R.id.color1IV);
		CirculoAmarillo = (ImageView) findViewById(R.id.color2IV);
		CirculoAzul = (ImageView) findViewById(R.id.color3IV);
		CirculoMorado = (ImageView) findViewById(R.id.color4IV);
		CirculoVerde = (ImageView) findViewById(R.id.color5IV);
		CirculoCeleste = (ImageView) findViewById(R.id.color6IV);
		
		// Each palette tag holds the colour's drawable id. The touch listener reads it both as the
		// drag image and as the key for AsignaTagHueco.
		CirculoRojo.setTag(R.drawable.circulo_rojo);
		CirculoAmarillo.setTag(R.drawable.circulo_amarillo);
		CirculoAzul.setTag(R.drawable.circulo_azul);
		CirculoMorado.setTag(R.drawable.circulo_morado);
		CirculoVerde.setTag(R.drawable.circulo_verde);
		CirculoCeleste.setTag(R.drawable.circulo_celeste);
		
		CirculoRojo.setOnTouchListener(new MiTouchListener());
		CirculoAmarillo.setOnTouchListener(new MiTouchListener());
		CirculoAzul.setOnTouchListener(new MiTouchListener());
		CirculoMorado.setOnTouchListener(new MiTouchListener());	
		CirculoVerde.setOnTouchListener(new MiTouchListener());	
		CirculoCeleste.setOnTouchListener(new MiTouchListener());
		
		PadreLO = (LinearLayout) findViewById(R.id.masterMindPadreLO);		
		ContenedorPistasLO = (LinearLayout) findViewById(R.id.contenedorPistasLO);		
		ContenedorContadoresLO = (LinearLayout) findViewById(R.id.contenedorContadoresLO);		
		PuntosLetreroTV = (TextView) findViewById(R.id.puntosLetreroTV);
		PuntosMarcadorTV = (TextView) findViewById(R.id.puntosMarcadorTV);
		CronoTV = (TextView) findViewById(R.id.cronoTV);
        CronoIV = (ImageView) findViewById(R.id.cronoIV);
		
		font = Typeface.createFromAsset(getAssets(), "African.ttf");		
		PuntosLetreroTV.setTypeface(font);
		PuntosMarcadorTV.setTypeface(font);
		CronoTV.setTypeface(font);
		
		// CreaMatricesDeControles must come first, because cargarConfiguracion and
		// GeneraCombinacion index the arrays it fills. CompruebaNumeroJugadores must also run
		// before GeneraCombinacion, which needs the two-player code it reads.
		CreaMatricesDeControles();
		cargarConfiguracion();		
		// The help dialog is shown on the first run only. cargarConfiguracion has already stored
		// the flag as false.
		if(PRIMERA_EJECUCION){ 
			PRIMERA_EJECUCION=false;
			showDialog(DIALOGO_AYUDA); 
		}
		CompruebaNumeroJugadores();
		GeneraCombinacion();
		
		if(ANIMACIONES_ACTIVADAS){
			AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_tablero);
			PadreLO.startAnimation(AnimacionTween);
			if(SONIDOS_ACTIVADOS){ sPool.play(sonidoPuertaPiedra, 1, 1, 1, 0, 1f); }
		}
		
		// Tapping the stopwatch swaps the icon for the clock text and starts the countdown. The
		// first drop without a running clock disables this icon, so the timer can only be started
		// before play begins.
		CronoIV.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v){
	        	CronoIV.setVisibility(View.GONE);
				CronoTV.setVisibility(View.VISIBLE);
	        	CuentaAtras();
	        }
	    });


        // DRAWER *************************************************************************************************
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        drawer = (ListView) findViewById(R.id.drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The division happens first: a 1080 px screen gives 270*3 = 810 px, and 1000 px gives
        // 250*3 = 750.
        int AnchoNDrawer = (AnchoPantalla/4)*3;  // El NDrawer va a ocupar 3/4 de la pantalla.
        DrawerLayout.LayoutParams params=(DrawerLayout.LayoutParams)drawer.getLayoutParams();
        params.width=AnchoNDrawer;
        drawer.setLayoutParams(params);

        View Cabecera = getLayoutInflater().inflate(R.layout.cabecera_opcion, null);
        View Pie = getLayoutInflater().inflate(R.layout.pie_opcion, null);
        ImageView PieIV = (ImageView) Pie.findViewById(R.id.pieLogoIV);
        // Square logo two thirds of the drawer width: 810 gives 270*2 = 540 px.
        PieIV.getLayoutParams().width = (AnchoNDrawer/3)*2;
        PieIV.getLayoutParams().height = (AnchoNDrawer/3)*2;
        // The header takes list position 0, which shifts every menu item to positions 1 to 6.
        drawer.addHeaderView(Cabecera);
        // Passing false makes the footer unselectable, so it cannot fire the click listener.
        drawer.addFooterView(Pie, null, false);

        NDAdapter = new NavigationDrawerAdapter(this, ArrayLV, getApplicationContext(), TamanoTextoNDrawer); // Creación del adaptador.
        drawer.setAdapter(NDAdapter);

        // Captura la pulsación del menú lateral.
        drawer.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i;
                drawerLayout.closeDrawers();
                // Positions follow obtenerItemsMenuLateral plus the header. Position 3 opens
                // settings, 4 starts an email, 6 leaves the game, and 1, 2 and 5 open the dialog
                // with the matching id.
                switch(position){
                    case 3:
                        i = new Intent("com.garrotro.mastermind.PreferenciasActivity");
                        // Passes the current row to the settings screen.
                        i.putExtra("LineaActual", LineaActual);
                        startActivity(i);
                        break;
                    case 4:
                        // The chooser lists only apps that take this message type. If none exists,
                        // the toast reports it instead of crashing.
                        Intent j = new Intent(android.content.Intent.ACTION_SEND);
                        j.setType("message/rfc822");
                        j.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.correo_soporte_email)});
                        j.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.correo_soporte_asunto));
                        try {
                            startActivity(Intent.createChooser(j, getResources().getString(R.string.correo_soporte_intent)));
                        } catch (android.content.ActivityNotFoundException e) {
                            Toast.makeText(MastermindActivity.this, getResources().getString(R.string.correo_soporte_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 6:
                        CierraActividad();
                        break;
                    default:
                        showDialog(position);
                        break;
                }
            }
        });

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);// Configura la sombra del drawer

        // Asocia el ActionBarDrawerToggle al DrawerLayout
        toggle = new ActionBarDrawerToggle(this,drawerLayout,R.drawable.ic_drawer,R.string.app_name, R.string.hello_world) {
            // Cuando el drawer est cerrado.
            @Override
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(getResources().getString(R.string.app_name));
                invalidateOptionsMenu();

                if(CronoActivado){
                    // A CountDownTimer cannot be resumed, so a new one is built from the time left
                    // at the last tick.
                    CRONO_TIEMPO = TiempoRestante;
                    CuentaAtras();
                }
            }

            // Cuando el drawer esta completamente abierto.
            @Override
            public void onDrawerOpened(View drawerView) {
                if(CronoActivado){ CuentaAtras.cancel(); }
                getActionBar().setTitle("Menu");
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(toggle);
	}
	
	@Override
   	protected void onPostCreate(Bundle savedInstanceState) {
       	// syncState sets the drawer toggle icon to match the drawer's restored open or closed
       	// state.
       	super.onPostCreate(savedInstanceState);
        // Sincronizamos el ActionBarDrawerToggle
       	toggle.syncState();
   	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	        // Pasa el evento del ActionBarDrawerToggle para procesar el item seleccionado.
	        if(toggle.onOptionsItemSelected(item)){ return true; }
	        return super.onOptionsItemSelected(item);
	}
	
	private ArrayList<ItemLV> obtenerItemsMenuLateral(){
	    // The order of the items fixes their drawer positions, 1 to 6 after the header, which the
	    // click listener and the dialog ids depend on.
	    ArrayList<ItemLV> items = new ArrayList<ItemLV>();
	    items.add(new ItemLV(R.drawable.icono_puntuaciones, getResources().getString(R.string.java_mastermind_01)));
	    items.add(new ItemLV(android.R.drawable.ic_menu_help, getResources().getString(R.string.java_mastermind_02)));
	    items.add(new ItemLV(android.R.drawable.ic_menu_manage, getResources().getString(R.string.java_mastermind_03)));
	    items.add(new ItemLV(android.R.drawable.sym_action_email, getResources().getString(R.string.correo_soporte_menu)));
	    items.add(new ItemLV(android.R.drawable.ic_menu_info_details, getResources().getString(R.string.java_mastermind_04)));
	    items.add(new ItemLV(android.R.drawable.ic_menu_close_clear_cancel, getResources().getString(R.string.java_mastermind_05)));
	    return(items);
	}
	
	// ***********************************************************************************************************************************	
	
	public void CreaMatricesDeControles(){
		// View ids are built from Spanish number words plus a column number. Row 3 (index 2),
		// column 2 resolves "tres2IV", its hint "ptres2IV" and its counter "cont3_2TV". Every
		// hole, including the secret row, starts tagged 0 and gets a drag listener.
		int resID;		
		String numeros_en_letra[] = {"uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve", "diez", "once"};
		String recurso;
		for(int i=0; i<11; i++){
			for(int j=0; j<5; j++){
				recurso = numeros_en_letra[i] + (j+1) + "IV";
				resID = getResources().getIdentifier(recurso, "id", getPackageName());
				Circulos[i][j] = (ImageView) findViewById(resID);
				// Tag 0 marks the hole as empty. CompruebaCombinacion refuses to score a row while
				// any hole still has it.
				Circulos[i][j].setTag(0);	
				Circulos[i][j].setOnDragListener(new MiDragListener());
				
				// Only rows 0 to 9 have hint pegs and counters; row 10 is the secret row.
				if(i<10){
					recurso = "p" + numeros_en_letra[i] + (j+1) + "IV";
					resID = getResources().getIdentifier(recurso, "id", getPackageName());
					Pistas[i][j] = (ImageView) findViewById(resID);
					
					if(j<2){
						recurso = "cont" + (i+1) + "_" + (j+1) + "TV";
						resID = getResources().getIdentifier(recurso, "id", getPackageName());
						Contadores[i][j] = (TextView) findViewById(resID);						
						// The font here is the one assigned just before this method is called in
						// onCreate.
						Contadores[i][j].setTypeface(font);
					}
				}							
			}
		}
		// Row container ids follow the row number: index 0 resolves "linea1LO", "pista1LO" and
		// "contador1LO".
		for(int i=0; i<11; i++){
			recurso = "linea" + (i+1) + "LO";
			resID = getResources().getIdentifier(recurso, "id", getPackageName());
			Lineas[i] = (LinearLayout) findViewById(resID);
			
			if(i<10){ 
				recurso = "pista" + (i+1) + "LO";
				resID = getResources().getIdentifier(recurso, "id", getPackageName());
				LineasPistas[i] = (LinearLayout) findViewById(resID);
				
				recurso = "contador" + (i+1) + "LO";
				resID = getResources().getIdentifier(recurso, "id", getPackageName());
				LineasContadores[i] = (LinearLayout) findViewById(resID);				
			}
		}
		MuestraNumerosIntentos();
	}	
	
	public void GeneraCombinacion(){
		// Fills Combinacion and shows each code on the secret row. Math.random()*6 lies in [0,6),
		// so the cast plus 1 gives 1 to 6; for example, 0.95 gives 5.7, then 5, then colour 6. In
		// two-player mode each string is parsed instead.
		int NumeroAleatorio;
		for(int j=0; j<5; j++){
    		if(NumeroJugadores==2){ NumeroAleatorio = Integer.valueOf(CombinacionDosJugadores[j]); }
    			else{ NumeroAleatorio = (int) (Math.random() * 6) + 1; }
    		
    		Combinacion[j] = NumeroAleatorio;
    	    // Codes use the same colour order as AsignaTagHueco; a code outside 1 to 6 leaves the
    	    // hole image unchanged.
    	    switch(NumeroAleatorio){
            	case 1:{ Circulos[10][j].setImageDrawable(getResources().getDrawable(R.drawable.circulo_rojo)); break;}
    	    	case 2:{ Circulos[10][j].setImageDrawable(getResources().getDrawable(R.drawable.circulo_amarillo)); break;}
    	    	case 3:{ Circulos[10][j].setImageDrawable(getResources().getDrawable(R.drawable.circulo_azul)); break;}
    	    	case 4:{ Circulos[10][j].setImageDrawable(getResources().getDrawable(R.drawable.circulo_morado)); break;}
    	    	case 5:{ Circulos[10][j].setImageDrawable(getResources().getDrawable(R.drawable.circulo_verde)); break;}
    	    	case 6:{ Circulos[10][j].setImageDrawable(getResources().getDrawable(R.drawable.circulo_celeste)); break;}
    	    	default:{ break; }
    	    }	
    	}		
	}
	
	// Attached to every board hole. Returning true for every event keeps the hole receiving the
	// rest of the drag, including the drop.
	class MiDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			final int accion = event.getAction();
			switch (accion) {
				case DragEvent.ACTION_DRAG_STARTED:
					v.setScaleX(1f);
					v.setScaleY(1f);
					break;
					
				case DragEvent.ACTION_DRAG_ENTERED:
					// The hole under the drag is shown at double size, with a sound.
					v.setScaleX(2f);
					v.setScaleY(2f);
					if(SONIDOS_ACTIVADOS){ sPool.play(sonidoAgujero, 1, 1, 1, 0, 1f); }
					break;
					
				case DragEvent.ACTION_DRAG_EXITED:
					v.setScaleX(1f);
					v.setScaleY(1f);
					break;
					
				case DragEvent.ACTION_DRAG_ENDED:
					v.setScaleX(1f);
					v.setScaleY(1f);
					break;
					
				// The first drop made without a running clock disables the stopwatch for the rest
				// of this game.
				case DragEvent.ACTION_DROP:
					if(!CronoActivado){ 
						CronoIV.setImageResource(R.drawable.cronometro_deshabilitado);
						CronoIV.setEnabled(false); 
					}
					// Looks up the view by its own id, which gives back the hole that received the
					// drop.
					ImageView VistaDrop = (ImageView) findViewById(v.getId());
					VistaDrop.setImageDrawable(imagenDrag);
					if(SONIDOS_ACTIVADOS){ sPool.play(sonidoFichaColocada, 1, 1, 1, 0, 1f); }					
					AsignaTagHueco(v);					
					// The pre-increment checks on the TopeMovimientos-th drop. Drops onto an
					// already filled hole also count, so the check can fire while a hole is still
					// empty; CompruebaCombinacion then does nothing and each later drop tries
					// again.
					if(++Movimientos >= TopeMovimientos){ CompruebaCombinacion(v); }
					break;
					
				default:
					break;
			}
			return true;
		}
	}
	
	// On a press, the touched palette circle starts a drag with itself as the shadow. Its colour
	// is stored in fields because the drop event reads it from there, not from the empty ClipData.
	// Other touch actions are left unhandled.
	private final class MiTouchListener implements View.OnTouchListener {
		@Override	
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				ColorVista = (Integer) view.getTag();
				imagenDrag = getResources().getDrawable((Integer) view.getTag());
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
				view.startDrag(data, shadowBuilder, view, 0);
				return true;
			} else{ return false; }
		}
	}
	
	public void AsignaTagHueco(View hueco){
		// Converts the dragged drawable id to the code stored on the hole: red 1, yellow 2, blue
		// 3, purple 4, green 5, light blue 6, matching GeneraCombinacion. An unknown id leaves the
		// tag unchanged.
		switch(ColorVista){
	    	case R.drawable.circulo_amarillo: hueco.setTag(2); break;
	    	case R.drawable.circulo_azul: hueco.setTag(3); break;
	    	case R.drawable.circulo_celeste: hueco.setTag(6); break;
	    	case R.drawable.circulo_morado: hueco.setTag(4); break;
	    	case R.drawable.circulo_rojo: hueco.setTag(1); break;
	    	case R.drawable.circulo_verde: hueco.setTag(5); break;
	    	default: break;
	    }
	}
	
	public void CompruebaCombinacion(View vista){
		// Scores the current row against Combinacion, but only once every hole holds a colour. An
		// exact match on all five pegs wins. Otherwise the misplaced pass runs, the hints are
		// shown, the row is locked and play moves to the next row or ends on the last.
		int Posicion=0, Aciertos=0;
		boolean Encontrado;
		if(Lineas[LineaActual].findViewWithTag(0)==null){			
			// New arrays clear the marks left by the previous row.
			PistaActual = new int[5];
			YaComparado = new int[5];
			// Exact pass: a matching position becomes CORRECTO and its secret peg is marked as
			// used, so the misplaced pass cannot claim it.
			for(Posicion=0; Posicion<5; Posicion++){
				int TagDelCirculo = (Integer) Circulos[LineaActual][Posicion].getTag();
				if(TagDelCirculo==Combinacion[Posicion]){
					Aciertos++;
					PistaActual[Posicion] = CORRECTO;
					YaComparado[Posicion] = SI;
				}else{
					PistaActual[Posicion] = TagDelCirculo;
				}
			}
			if(Aciertos==5){
                BonusIntentosNoUtilizados = 0;
                // Adds one factor per row left unused after this one, which is
                // ULTIMO_INTENTO-LineaActual-1 rows. With 10 rows and a win on index 3, i runs
                // from 3 to 8, giving 6 factors; a win on the last row, index 9, adds none.
                for(int i=LineaActual; ((i==0) || (i+1 < ULTIMO_INTENTO)); i++){
                    BonusIntentosNoUtilizados+=BonusFactorMultiplicador;
                }
                PuntuacionTotal+=BonusIntentosNoUtilizados;
				PuntosMarcadorTV.setText(String.valueOf(PuntuacionTotal));
				// The bonus is already in PuntuacionTotal here, and MuestraPista then adds the
				// five correct-peg points and refreshes the score.
				MuestraPista();
				ResultadoPartida(PARTIDA_GANADA);
			}else{
				// Misplaced pass: each non-exact guess claims the first unused secret position
				// holding its colour. For secret 1 1 2 3 4 and guess 2 1 1 5 5, position 1 is
				// exact, the 2 claims secret position 2, the guess 1 at position 2 claims secret
				// position 0, and both 5s find nothing: 1 correct and 2 misplaced.
				for(int i=0; i<5; i++){
					Encontrado = false;
					if(PistaActual[i]<CORRECTO){
						for(int j=0; j<5; j++){
							if(Combinacion[j]==PistaActual[i] && i!=j && YaComparado[j]!=SI){
								Encontrado = true;
								YaComparado[j] = SI;
								break;
							}
						}
						// A guess that claims nothing becomes NO_ENCONTRADO; claimed guesses keep
						// their colour code, which MuestraPista reads as misplaced.
						if(Encontrado==false){ PistaActual[i] = NO_ENCONTRADO; }
					}
				}
				MuestraPista();
				vista.setScaleX(1f);
				vista.setScaleY(1f);
				// The drop count restarts for the next row.
				Movimientos = 0;
				
				// Locks the scored row before the index moves on.
				ActivaDesactivaLinea(LineaActual, "Desactivar");				
				LineaActual++;				
				// Running past the last playable row ends the game as a loss.
				if(LineaActual==ULTIMO_INTENTO){
					ResultadoPartida(PARTIDA_PERDIDA);
				}else{
					// In automatic mode the new row is prefilled with last row's exact pegs, which
					// lowers TopeMovimientos.
					if(MODO_AUTOMATICO){ TagsAutomaticos(); }					
					AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_linea);
					Lineas[LineaActual].startAnimation(AnimacionTween);
				}				
			}
		}
	}
	
	public void MuestraPista(){
		// Paints the hint pegs of LineaActual from PistaActual and fills its two counters. Points
		// are added for every correct and misplaced peg even when that kind is hidden, in which
		// case it is drawn as a wrong peg. Each scored row with a hint kind hidden also adds the
		// hidden-hint bonus once.
		ContadorBienColocadas=0;
		ContadorMalColocadas=0;
		for(int i=0; i<5; i++){
			switch(PistaActual[i]){
	    		case CORRECTO: 
	    			if(PISTAS_DESACTIVADAS==PistasDesactivadasCorrectas){ 
	    				Pistas[LineaActual][i].setImageDrawable(getResources().getDrawable(R.drawable.pista_incorrecto)); }
	    				else{ Pistas[LineaActual][i].setImageDrawable(getResources().getDrawable(R.drawable.pista_correcto)); }
                        Puntuacion += PUNTOS_CORRECTO;
                        PuntuacionTotal += PUNTOS_CORRECTO;
                        ContadorBienColocadas++;
	    			break;
	    		case NO_ENCONTRADO: 
	    			Pistas[LineaActual][i].setImageDrawable(getResources().getDrawable(R.drawable.pista_incorrecto));
	    			break;
	    		// Any code other than CORRECTO and NO_ENCONTRADO is a colour left by the misplaced
	    		// pass, so it counts as misplaced.
	    		default: 
	    			if(PISTAS_DESACTIVADAS==PistasDesactivadasDescolocadas){ 
	    				Pistas[LineaActual][i].setImageDrawable(getResources().getDrawable(R.drawable.pista_incorrecto)); }
	    				else{ Pistas[LineaActual][i].setImageDrawable(getResources().getDrawable(R.drawable.pista_descolocado)); }
                        Puntuacion += PUNTOS_DESCOLOCADO;
                        PuntuacionTotal += PUNTOS_DESCOLOCADO;
                        ContadorMalColocadas++;
	    			break;
			}
		}        
		// The bonus is added once per scored row, so with correct pegs hidden, three scored rows
		// add 3 times PUNTOS_CORRECTOS_OCULTOS.
		if (PISTAS_DESACTIVADAS==PistasDesactivadasCorrectas){
			BonusPorDesactivarPistas+=PUNTOS_CORRECTOS_OCULTOS;
            PuntuacionTotal+=PUNTOS_CORRECTOS_OCULTOS;
        }else if(PISTAS_DESACTIVADAS==PistasDesactivadasDescolocadas){
			BonusPorDesactivarPistas+=PUNTOS_DESCOLOCADOS_OCULTOS;
            PuntuacionTotal+=PUNTOS_DESCOLOCADOS_OCULTOS;
        }

		if(LineaActual < ULTIMO_INTENTO){
			// Circulos has 11 rows, so LineaActual+1 stays in bounds even for row 9.
			ActivaDesactivaLinea(LineaActual+1, "Activar"); }

		PuntosMarcadorTV.setText(String.valueOf(PuntuacionTotal));
		// The counters show the tallies built in the loop above: for example 1 correct and 2
		// misplaced.
		Contadores[LineaActual][0].setText(String.valueOf(ContadorBienColocadas));
		Contadores[LineaActual][1].setText(String.valueOf(ContadorMalColocadas));
	}
	
	public void ActivaDesactivaLinea(int Linea, String Accion){
		// Any Accion other than "Activar" disables the row.
		for(int j=0; j<5; j++){
			if(Accion.equals("Activar")){ Circulos[Linea][j].setEnabled(true); }
				else{ Circulos[Linea][j].setEnabled(false); }				
		}
	}
	
	public void ResultadoPartida(int Resultado){
		// The timer is stopped and flagged off first, so no later tick or onFinish ends the game a
		// second time.
		if(CronoActivado){
			CronoActivado = false;
			CuentaAtras.cancel();				
		}		
		// Enabling the continue button is the only way forward to PausaFinalPartida.
		botonContinuarBT.setEnabled(true);
		switch(Resultado){
			case PARTIDA_GANADA:
				// The outcome is stored for the end dialog, which picks its image and text from
				// it.
				ResultadoPartida = PARTIDA_GANADA;
				if(SONIDOS_ACTIVADOS){ sPool.play(sonidoPartidaGanada, 1, 1, 1, 0, 1f); }
				break;	
			case PARTIDA_PERDIDA:
				ResultadoPartida = PARTIDA_PERDIDA;
				if(SONIDOS_ACTIVADOS){ sPool.play(sonidoPartidaPerdida, 1, 1, 1, 0, 1f); }
				break;
		}
		
		// The palette is greyed out and disabled to show play is over.
		CirculoRojo.setImageDrawable(getResources().getDrawable(R.drawable.circulo_gris));
		CirculoAmarillo.setImageDrawable(getResources().getDrawable(R.drawable.circulo_gris));
		CirculoAzul.setImageDrawable(getResources().getDrawable(R.drawable.circulo_gris));
		CirculoMorado.setImageDrawable(getResources().getDrawable(R.drawable.circulo_gris));
		CirculoVerde.setImageDrawable(getResources().getDrawable(R.drawable.circulo_gris));
		CirculoCeleste.setImageDrawable(getResources().getDrawable(R.drawable.circulo_gris));
		
		CirculoRojo.setEnabled(false);
		CirculoAmarillo.setEnabled(false);
		CirculoAzul.setEnabled(false);
		CirculoMorado.setEnabled(false);
		CirculoVerde.setEnabled(false);
		CirculoCeleste.setEnabled(false);
		
		// The combination button spins out and is then hidden, and the continue button is animated
		// in.
		AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_giro_rotacion);
		botonCombinacionBT.startAnimation(AnimacionTween);
		botonCombinacionBT.setVisibility(View.INVISIBLE);
		
		AnimacionTween2 = AnimationUtils.loadAnimation(this, R.anim.animacion_continuar);
		botonContinuarBT.startAnimation(AnimacionTween2);
	}
	
	public void MuestraNumerosIntentos(){
		// Rows from ULTIMO_INTENTO up to 9 are hidden: with 8 rows, rows 8 and 9 disappear.
		// Visible rows after the current one are disabled. Row 10, the secret row, is never
		// touched here.
		for(int i=0; i<10; i++){
			if(i>=ULTIMO_INTENTO){
				Lineas[i].setVisibility(View.INVISIBLE);
				LineasPistas[i].setVisibility(View.INVISIBLE);
				LineasContadores[i].setVisibility(View.INVISIBLE);
			}else{
				Lineas[i].setVisibility(View.VISIBLE);
				LineasPistas[i].setVisibility(View.VISIBLE);
				LineasContadores[i].setVisibility(View.VISIBLE);
			
				if(i>LineaActual){ ActivaDesactivaLinea(i, "Desactivar"); }				
			}		
		}
	}
	
	public void cargarConfiguracion(){
		// Reads the settings; list values arrive as strings and are parsed. This runs from
		// onCreate and again on every onResume, so changes made in the settings screen take effect
		// on return.
		SharedPreferences prefs = getSharedPreferences("com.garrotro.mastermind_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        ULTIMO_INTENTO = Integer.valueOf(prefs.getString("numeroIntentos", "10"));
        SONIDOS_ACTIVADOS = prefs.getBoolean("activaSonidos", true);
        MODO_AUTOMATICO = prefs.getBoolean("activaAutomatico", false);
        PISTAS_DESACTIVADAS = Integer.valueOf(prefs.getString("pistasDesactivadas", "3"));
		ANIMACIONES_ACTIVADAS = prefs.getBoolean("activaAnimaciones", true);
        PRIMERA_EJECUCION = prefs.getBoolean("primeraEjecucion", true);
		MODO_CONTADOR = prefs.getBoolean("modoContador", false);
		MODO_PISTAS = prefs.getBoolean("modoPistas", true);
		CRONO_TIEMPO = Long.valueOf(prefs.getString("cronoTiempo", "60000"));
		
		// A change in either mode flag triggers the container swap below.
		if(MODO_CONTADOR_ANTERIOR!=MODO_CONTADOR){ MODO_CONTADOR_ANTERIOR=MODO_CONTADOR; CambioDePistas=true; }
		if(MODO_PISTAS_ANTERIOR!=MODO_PISTAS){ MODO_PISTAS_ANTERIOR=MODO_PISTAS; CambioDePistas=true; }		
		if(CambioDePistas){
			// Counter mode takes precedence over peg mode. It also stores "3", because hiding a
			// hint kind only applies to pegs, and resets PISTAS_DESACTIVADAS to match.
			if(MODO_CONTADOR){
				if(ANIMACIONES_ACTIVADAS){
					AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_pista_1);
					ContenedorPistasLO.startAnimation(AnimacionTween);
					AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_pista_2);
					ContenedorContadoresLO.startAnimation(AnimacionTween);
				}
				ContenedorContadoresLO.setVisibility(View.VISIBLE);
				ContenedorPistasLO.setVisibility(View.GONE);
				editor.putString("pistasDesactivadas", "3");				
				editor.commit();
				PISTAS_DESACTIVADAS = 3;
			}else if(MODO_PISTAS){
				if(ANIMACIONES_ACTIVADAS){
					AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_pista_1);
					ContenedorContadoresLO.startAnimation(AnimacionTween);
					AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_pista_2);
					ContenedorPistasLO.startAnimation(AnimacionTween);
				}
				ContenedorPistasLO.setVisibility(View.VISIBLE);
				ContenedorContadoresLO.setVisibility(View.GONE);
			}
			CambioDePistas=false; 
		}

        // Fewer rows give a larger bonus per unused row: 10 rows gives
        // 1*PUNTOS_INTENTO_NO_UTILIZADO, and 6 rows gives 5 times it.
        BonusFactorMultiplicador = (11-ULTIMO_INTENTO)*PUNTOS_INTENTO_NO_UTILIZADO;	
		// The first-run flag is stored as false at once, so only the first launch shows the help
		// dialog.
		if(PRIMERA_EJECUCION){ 
			editor.putBoolean("primeraEjecucion", false);
			editor.commit();
		}    
		
		ImageView IconoLupa = (ImageView) findViewById(R.id.lupaIV);
		ImageView IconoPistaLupa = (ImageView) findViewById(R.id.pistaLupaIV);
		IconoPistaLupa.setVisibility(View.VISIBLE);
		
		// The magnifier icon and the small peg next to it show which hint kind is hidden; with
		// none hidden, the peg is hidden.
		switch(PISTAS_DESACTIVADAS){
            case PistasDesactivadasCorrectas:
            	IconoLupa.setImageDrawable(getResources().getDrawable(R.drawable.icono_lupa_activado));
            	IconoPistaLupa.setImageDrawable(getResources().getDrawable(R.drawable.pista_correcto));
            	break;
            case PistasDesactivadasDescolocadas:
            	IconoLupa.setImageDrawable(getResources().getDrawable(R.drawable.icono_lupa_activado));
            	IconoPistaLupa.setImageDrawable(getResources().getDrawable(R.drawable.pista_descolocado));
            	break;
            default:
            	IconoLupa.setImageDrawable(getResources().getDrawable(R.drawable.icono_lupa_desactivado));
            	IconoPistaLupa.setVisibility(View.INVISIBLE);
            	break;
        }
		// The row count may have changed in settings, so the visible rows are recomputed.
		MuestraNumerosIntentos();		
	}
	
	public void TagsAutomaticos(){
		// Needs LineaActual of 1 or more, since it reads the previous row; it is called only after
		// the index has moved on. Each exact peg from the last row is copied into the new row and
		// lowers TopeMovimientos by one. With 3 exact pegs the row is checked after 2 drops. At
		// most 4 pegs can be copied, since 5 would have been a win.
		int Ficha=0;
		TopeMovimientos=5;
		for(int i=0; i<5; i++){
			int TagDeCirculoAnterior = (Integer) Circulos[LineaActual-1][i].getTag();
			if(TagDeCirculoAnterior==Combinacion[i]){ 
				TopeMovimientos--;
				Circulos[LineaActual][i].setTag(Combinacion[i]);	
				switch(Combinacion[i]){
			    	case 1: Ficha = R.drawable.circulo_rojo; break;
			    	case 2: Ficha = R.drawable.circulo_amarillo; break;
			    	case 3: Ficha = R.drawable.circulo_azul; break;
			    	case 4: Ficha = R.drawable.circulo_morado; break;
			    	case 5: Ficha = R.drawable.circulo_verde; break;
			    	case 6: Ficha = R.drawable.circulo_celeste; break;
			    	default: break;
			    }	
				Circulos[LineaActual][i].setImageDrawable(getResources().getDrawable(Ficha));
			}
		}
	}
	
	// Expects CargaDatos to return at least three entries ranked best first. A tie with an entry
	// takes that entry's place. With a new record the database is left open for
	// InsertaNuevoRecordEnBBDD, which closes it.
	public void CompruebaNuevoRecord(){
		BDAdapt.abrir();
		DatosBD = BDAdapt.CargaDatos();
		PosicionNuevoRecord = 0;
		NuevoRecord = false;
		
		// The score is compared with the ranked entries from best to worst; the first one it ties
		// or beats sets the position. Against 500, 300 and 200, a score of 300 lands at position
		// 2, and 150 is no record.
		for(int i=0; i<3; i++){
			if(PuntuacionTotal>=DatosBD.get(i).getPuntuacion()){
				PosicionNuevoRecord = i+1;
				NuevoRecord = true;	
				break;
			}
		}		
		// With a record, the database stays open for the insert.
		if(!NuevoRecord){ BDAdapt.cerrar(); }
	}
	
	public void InsertaNuevoRecordEnBBDD(){
		String NombreJugador;
		// An empty field uses the default name from resources; otherwise the text is trimmed and
		// upper-cased.
		if(nombreNuevoRecordET.getText().toString().isEmpty()){
			NombreJugador=getResources().getString(R.string.java_dialog_11);
		}else{
			NombreJugador=nombreNuevoRecordET.getText().toString().trim().toUpperCase();
		}
		// A name of 10 or more characters keeps its first 9: "ABCDEFGHIJ" becomes "ABCDEFGHI".
		if(NombreJugador.length()>=10){ NombreJugador=NombreJugador.substring(0, 9); }
		// Record date as day/month/two-digit year.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
	    String currentDateandTime = sdf.format(new Date());
		DatosNuevoRecord = new Puntuaciones(0, NombreJugador, PuntuacionTotal, currentDateandTime);
		
		// Lower entries shift down before the new one is written. At position 1, the old second
		// moves to third, the old first to second, and the new score goes first, while the old
		// third is overwritten. Each write uses the list read in CompruebaNuevoRecord, so the
		// order of the writes does not change the values moved.
		switch(PosicionNuevoRecord){
			case 1: 
				BDAdapt.Actualizar(DatosBD.get(1), "3");
				BDAdapt.Actualizar(DatosBD.get(0), "2");
				BDAdapt.Actualizar(DatosNuevoRecord, "1");
				break;
			case 2: 
				BDAdapt.Actualizar(DatosBD.get(1), "3");
				BDAdapt.Actualizar(DatosNuevoRecord, "2");
				break;
			case 3: 
				BDAdapt.Actualizar(DatosNuevoRecord, "3");
				break;
		}
		BDAdapt.cerrar();
	}
	
	public void PausaFinalPartida(View v){
		// With animations on, the end dialog runs the record check itself; without them the check
		// happens here and goes straight to name entry or the next game.
		if(ANIMACIONES_ACTIVADAS){
			showDialog(DIALOGO_FIN_PARTIDA);
		}else{
			CompruebaNuevoRecord();
			if(NuevoRecord){
				showDialog(DIALOGO_NUEVO_RECORD);
			}else{
				ReiniciaAplicacion();
			}
		}	
	}
	
	public void ReiniciaAplicacion(){
		// The menu request is used once and cleared. Otherwise one player restarts this activity
		// with a new random code, and two players go back to the code-entry screen.
		if(SalirAlMenu){
			SalirAlMenu=false;
			LLamaActividad(NumeroJugadoresActivity.class);
		}else{
			if(NumeroJugadores==1){ LLamaActividad(this.getClass()); }
				else{ LLamaActividad(DosJugadoresActivity.class); }
		}
	}
	
	public void CompruebaNumeroJugadores(){
		// The player count defaults to 1 when the intent lacks it; only two players bring a code.
		Intent IntentActividad = getIntent();
		Bundle extras = IntentActividad.getExtras();
		NumeroJugadores = extras.getInt("Jugadores", 1);
		if(NumeroJugadores==2){
			CombinacionDosJugadores = extras.getStringArray("Combinacion");
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// With showDialog, this runs once per id and the dialog is reused on later shows, with
		// onPrepareDialog refreshing it. Every game starts a new activity, so the end-of-game
		// dialogs are rebuilt for each game.
		Dialog dialogo=null;
		final Handler mHandler = new Handler();
		LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		switch(id){
		
			case DIALOGO_PUNTUACIONES:
				View inflador = li.inflate(R.layout.dialogo_puntuaciones, null);
				TextView SubTituloPuntTV = (TextView) inflador.findViewById(R.id.subTituloPuntuacionesTV);
				TextView puntNombre1TV = (TextView) inflador.findViewById(R.id.puntNombre1TV);
				TextView puntPuntos1TV = (TextView) inflador.findViewById(R.id.puntPuntos1TV);
				TextView puntFecha1TV = (TextView) inflador.findViewById(R.id.puntFecha1TV);
				TextView puntNombre2TV = (TextView) inflador.findViewById(R.id.puntNombre2TV);
				TextView puntPuntos2TV = (TextView) inflador.findViewById(R.id.puntPuntos2TV);
				TextView puntFecha2TV = (TextView) inflador.findViewById(R.id.puntFecha2TV);
				TextView puntNombre3TV = (TextView) inflador.findViewById(R.id.puntNombre3TV);
				TextView puntPuntos3TV = (TextView) inflador.findViewById(R.id.puntPuntos3TV);
				TextView puntFecha3TV = (TextView) inflador.findViewById(R.id.puntFecha3TV);
				
				font = Typeface.createFromAsset(getAssets(), "African.ttf");
				SubTituloPuntTV.setTypeface(font);
				font = Typeface.createFromAsset(getAssets(), "Mf Texas Spring.ttf");
				puntNombre1TV.setTypeface(font);
				puntPuntos1TV.setTypeface(font);
				puntFecha1TV.setTypeface(font);
				puntNombre2TV.setTypeface(font);
				puntPuntos2TV.setTypeface(font);
				puntFecha2TV.setTypeface(font);
				puntNombre3TV.setTypeface(font);
				puntPuntos3TV.setTypeface(font);
				puntFecha3TV.setTypeface(font);
				
				// The top three are read at creation time; later shows reload them in
				// onPrepareDialog.
				BDAdapt.abrir();
				DatosBD = BDAdapt.CargaDatos();
				puntNombre1TV.setText(DatosBD.get(0).getNombre());
				puntNombre2TV.setText(DatosBD.get(1).getNombre());
				puntNombre3TV.setText(DatosBD.get(2).getNombre());
				puntPuntos1TV.setText(DatosBD.get(0).getPuntuacion().toString());
				puntPuntos2TV.setText(DatosBD.get(1).getPuntuacion().toString());
				puntPuntos3TV.setText(DatosBD.get(2).getPuntuacion().toString());
				puntFecha1TV.setText(DatosBD.get(0).getFecha());
				puntFecha2TV.setText(DatosBD.get(1).getFecha());
				puntFecha3TV.setText(DatosBD.get(2).getFecha());
				BDAdapt.cerrar();
				// After saving a record, its row is drawn in magenta and animated. These colours
				// are set only when the dialog is first built.
				if(VengoDeHacerNuevoRecord){ 
					AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_record);
					switch(PosicionNuevoRecord){
						case 1:
							puntNombre1TV.setTextColor(Color.MAGENTA);
							puntPuntos1TV.setTextColor(Color.MAGENTA);
							puntFecha1TV.setTextColor(Color.MAGENTA);
							puntNombre1TV.startAnimation(AnimacionTween);
							puntPuntos1TV.startAnimation(AnimacionTween);
							puntFecha1TV.startAnimation(AnimacionTween);
							break;
						case 2:							
							puntNombre2TV.setTextColor(Color.MAGENTA);
							puntPuntos2TV.setTextColor(Color.MAGENTA);
							puntFecha2TV.setTextColor(Color.MAGENTA);
							puntNombre2TV.startAnimation(AnimacionTween);
							puntPuntos2TV.startAnimation(AnimacionTween);
							puntFecha2TV.startAnimation(AnimacionTween);
							break;
						default:
							puntNombre3TV.setTextColor(Color.MAGENTA);
							puntPuntos3TV.setTextColor(Color.MAGENTA);
							puntFecha3TV.setTextColor(Color.MAGENTA);
							puntNombre3TV.startAnimation(AnimacionTween);
							puntPuntos3TV.startAnimation(AnimacionTween);
							puntFecha3TV.startAnimation(AnimacionTween);
							break;
					}
				}				
				ventana = new AlertDialog.Builder(this);
			    ventana.setIcon(R.drawable.medalla_oro_icono);
			    ventana.setTitle(getResources().getString(R.string.java_dialog_08));
			    ventana.setView(inflador);
			    ventana.setPositiveButton(getResources().getString(R.string.java_dialog_01), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int boton){ 
						// Opened from the drawer, OK just closes the dialog. After a record, it
						// goes to the menu or a new game, following the end-of-game button that
						// led here.
						if(VengoDeHacerNuevoRecord){
							VengoDeHacerNuevoRecord=false;
							if(EleccionFinPartida==OPCION_MENU_PRINCIPAL){
								LLamaActividad(NumeroJugadoresActivity.class);
							}else{								
								ReiniciaAplicacion();
							}
						}						
					}
				});
			    ventana.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						// As with the button, opened from the menu the game goes on.
						if(VengoDeHacerNuevoRecord){ ReiniciaAplicacion(); }
					}
			    });				
				dialogo = ventana.create();
				break;
				
			case DIALOGO_ACERCA_DE:
				inflador = li.inflate(R.layout.activity_bienvenida, null);
				TextView version = (TextView) inflador.findViewById(R.id.versionBienvenidaTV);				
				font = Typeface.createFromAsset(getAssets(), "Mf Texas Spring.ttf");
				version.setTypeface(font);				
				ventana = new AlertDialog.Builder(this);
			    ventana.setIcon(android.R.drawable.ic_menu_info_details);
			    ventana.setTitle(getResources().getString(R.string.java_dialog_10));
			    ventana.setView(inflador);
			    ventana.setPositiveButton(getResources().getString(R.string.java_dialog_01), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int boton){}
				});
				dialogo = ventana.create();
				break;
				
			case DIALOGO_AYUDA:
				inflador = li.inflate(R.layout.dialogo_ayuda, null);
				
				TextView AyudaTitulo1TV = (TextView) inflador.findViewById(R.id.ayudaTitulo1TV);
				TextView AyudaTitulo2TV = (TextView) inflador.findViewById(R.id.ayudaTitulo2TV);
				TextView AyudaTitulo3TV = (TextView) inflador.findViewById(R.id.ayudaTitulo3TV);
				TextView AyudaTitulo4TV = (TextView) inflador.findViewById(R.id.ayudaTitulo4TV);
				TextView AyudaTitulo5TV = (TextView) inflador.findViewById(R.id.ayudaTitulo5TV);
				TextView AyudaTexto1TV = (TextView) inflador.findViewById(R.id.ayudaTexto1TV);
				TextView AyudaTexto2TV = (TextView) inflador.findViewById(R.id.ayudaTexto2TV);
				TextView AyudaTexto3TV = (TextView) inflador.findViewById(R.id.ayudaTexto3TV);
				TextView AyudaTexto4TV = (TextView) inflador.findViewById(R.id.ayudaTexto4TV);
				TextView AyudaTexto5TV = (TextView) inflador.findViewById(R.id.ayudaTexto5TV);
				TextView AyudaTexto6TV = (TextView) inflador.findViewById(R.id.ayudaTexto6TV);
				TextView AyudaTexto7TV = (TextView) inflador.findViewById(R.id.ayudaTexto7TV);
				TextView AyudaTexto8TV = (TextView) inflador.findViewById(R.id.ayudaTexto8TV);		
				TextView AyudaTexto9TV = (TextView) inflador.findViewById(R.id.ayudaTexto9TV);
				TextView AyudaTexto10TV = (TextView) inflador.findViewById(R.id.ayudaTexto10TV);
				TextView AyudaTexto11TV = (TextView) inflador.findViewById(R.id.ayudaTexto11TV);
				TextView AyudaTexto12TV = (TextView) inflador.findViewById(R.id.ayudaTexto12TV);
				TextView AyudaTexto13TV = (TextView) inflador.findViewById(R.id.ayudaTexto13TV);
				TextView AyudaTexto14TV = (TextView) inflador.findViewById(R.id.ayudaTexto14TV);
				TextView AyudaTexto15TV = (TextView) inflador.findViewById(R.id.ayudaTexto15TV);
				
				font = Typeface.createFromAsset(getAssets(), "African.ttf");
				AyudaTitulo1TV.setTypeface(font);
				AyudaTitulo2TV.setTypeface(font);
				AyudaTitulo3TV.setTypeface(font);
				AyudaTitulo4TV.setTypeface(font);
				AyudaTitulo5TV.setTypeface(font);
				font = Typeface.createFromAsset(getAssets(), "Mf Texas Spring.ttf");
				AyudaTexto1TV.setTypeface(font);
				AyudaTexto2TV.setTypeface(font);
				AyudaTexto3TV.setTypeface(font);
				AyudaTexto4TV.setTypeface(font);
				AyudaTexto5TV.setTypeface(font);
				AyudaTexto6TV.setTypeface(font);
				AyudaTexto7TV.setTypeface(font);
				AyudaTexto8TV.setTypeface(font);
				AyudaTexto9TV.setTypeface(font);
				AyudaTexto10TV.setTypeface(font);
				AyudaTexto11TV.setTypeface(font);
				AyudaTexto12TV.setTypeface(font);
				AyudaTexto13TV.setTypeface(font);
				AyudaTexto14TV.setTypeface(font);		
				AyudaTexto15TV.setTypeface(font);
				
				ventana = new AlertDialog.Builder(this);
			    ventana.setIcon(android.R.drawable.ic_menu_help);
			    ventana.setTitle(getResources().getString(R.string.java_mastermind_02));
			    ventana.setView(inflador);
			    ventana.setPositiveButton(getResources().getString(R.string.java_dialog_01), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int boton){}
				});
				dialogo = ventana.create();
				break;
				
			case DIALOGO_FIN_PARTIDA:
				inflador = li.inflate(R.layout.dialogo_fin_partida, null);
				ventana = new AlertDialog.Builder(this);
			    ventana.setIcon(android.R.drawable.ic_dialog_info);
			    ventana.setTitle(getResources().getString(R.string.app_name));
			    ventana.setView(inflador);
				
				// The dialog first shows the win or loss animation. After 4 seconds the delayed
				// runnable swaps it for the score breakdown.
				final LinearLayout animacionLO = (LinearLayout) inflador.findViewById(R.id.animacionLO);
				final LinearLayout marcadoresLO = (LinearLayout) inflador.findViewById(R.id.marcadoresLO);
				final TextView marcador1TV = (TextView) inflador.findViewById(R.id.marcador1TV); 
				final TextView marcador2TV = (TextView) inflador.findViewById(R.id.marcador2TV);
				final TextView marcador3TV = (TextView) inflador.findViewById(R.id.marcador3TV);
				final TextView marcador4TV = (TextView) inflador.findViewById(R.id.marcador4TV);
				final TextView marcador5TV = (TextView) inflador.findViewById(R.id.marcador5TV);
				final TextView marcador6TV = (TextView) inflador.findViewById(R.id.marcador6TV);
				final TextView marcador7TV = (TextView) inflador.findViewById(R.id.marcador7TV);
				final TextView marcador8TV = (TextView) inflador.findViewById(R.id.marcador8TV);
				ImageView ImagenAnimacionIV = (ImageView) inflador.findViewById(R.id.imagenGanaPierdeIV);
				TextView TextoAnimacionTV = (TextView) inflador.findViewById(R.id.textoGanaPierdeIV);
				font = Typeface.createFromAsset(getAssets(), "African.ttf");
				TextoAnimacionTV.setTypeface(font);
				marcador1TV.setTypeface(font);
				marcador2TV.setTypeface(font);
				marcador3TV.setTypeface(font);
				marcador4TV.setTypeface(font);
				marcador5TV.setTypeface(font);
				marcador6TV.setTypeface(font);
				marcador7TV.setTypeface(font);
				marcador8TV.setTypeface(font);
				marcador1TV.setTextColor(Color.WHITE);
				marcador3TV.setTextColor(Color.WHITE);
				marcador5TV.setTextColor(Color.WHITE);
				marcador7TV.setTextColor(Color.WHITE);
				marcador2TV.setTextColor(Color.CYAN);
				marcador4TV.setTextColor(Color.GREEN);
				marcador6TV.setTextColor(Color.RED);
				marcador8TV.setTextColor(Color.MAGENTA);
				// ResultadoPartida was stored before the continue button could be pressed, so it
				// is always set here.
				switch(ResultadoPartida){
					case PARTIDA_GANADA:
						ImagenAnimacionIV.setImageDrawable(getResources().getDrawable(R.drawable.pulgar_arriba));
						TextoGanaPierde = getResources().getString(R.string.java_dialog_02);
						break;
					case PARTIDA_PERDIDA:	
						ImagenAnimacionIV.setImageDrawable(getResources().getDrawable(R.drawable.pulgar_abajo));
						TextoGanaPierde = getResources().getString(R.string.java_dialog_03);
						break;
				}				
				TextoAnimacionTV.setText(TextoGanaPierde);				
				AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_gana_pierde);
				ImagenAnimacionIV.startAnimation(AnimacionTween);
				// The breakdown shows hint points, the unused-row bonus, the hidden-hint bonus and
				// the total, each with its own animation.
				AnimacionesPuntuacionesDiferidas = new Runnable(){	            
		            public void run() {
		                if(SONIDOS_ACTIVADOS){ sPool.play(sonidoMovimiento, 1, 1, 1, 0, 1f); }
		            	animacionLO.setVisibility(View.GONE);
		            	marcadoresLO.setVisibility(View.VISIBLE);
		            	marcador2TV.setText(String.valueOf(Puntuacion));
		            	marcador4TV.setText(String.valueOf(BonusIntentosNoUtilizados));
                        marcador6TV.setText(String.valueOf(BonusPorDesactivarPistas));
		            	marcador8TV.setText(String.valueOf(PuntuacionTotal));
		            	AnimacionTween = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animacion_puntuacion_1);
		            	marcador2TV.startAnimation(AnimacionTween);
		            	AnimacionTween = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animacion_puntuacion_2);
		            	marcador4TV.startAnimation(AnimacionTween);
                        AnimacionTween = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animacion_puntuacion_3);
                        marcador6TV.startAnimation(AnimacionTween);
		            	AnimacionTween = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animacion_puntuacion_4);
		            	marcador8TV.startAnimation(AnimacionTween);
	            }};
	            mHandler.postDelayed(AnimacionesPuntuacionesDiferidas, 4000);
		            
	            // The record check runs while the dialog is built, so both buttons know whether to
	            // ask for a name.
	            CompruebaNuevoRecord();
	            // A new game with a record first asks for the name and stores the choice for the
	            // scores dialog.
	            ventana.setPositiveButton(getResources().getString(R.string.java_dialog_04), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int boton){
						SalirAlMenu=false;
						if(NuevoRecord){ 
							EleccionFinPartida=OPCION_OTRA_PARTIDA;
							showDialog(DIALOGO_NUEVO_RECORD);
						}else{ ReiniciaAplicacion(); }
					}
				});
	            
				// Going to the menu with a record sets SalirAlMenu, so the name dialog's cancel
				// path also ends at the menu.
				ventana.setNegativeButton(getResources().getString(R.string.java_dialog_05), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int boton){
						if(NuevoRecord){
							SalirAlMenu = true;
							EleccionFinPartida=OPCION_MENU_PRINCIPAL;
							showDialog(DIALOGO_NUEVO_RECORD);
						}else{
							LLamaActividad(NumeroJugadoresActivity.class);
						}
					}
				});
				
				// Cancelling removes the pending score animation and starts the next game without
				// asking for a name.
				ventana.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						mHandler.removeCallbacks(AnimacionesPuntuacionesDiferidas);
						ReiniciaAplicacion();
					}
			    });
				dialogo = ventana.create();
				break;
				
			case DIALOGO_SALIR_A_MENU:
				inflador = li.inflate(R.layout.dialogo_conflicto_ajustes, null);
				TextView ConflictoTextoTV = (TextView) inflador.findViewById(R.id.textoConflictoIV);
				ImageView ConflictoImagenIV = (ImageView) inflador.findViewById(R.id.imagenConflictoIV);
				font = Typeface.createFromAsset(getAssets(), "Mf Texas Spring.ttf");
				ConflictoTextoTV.setTypeface(font);
				// TextoConflicto is set by the caller before showDialog.
				ConflictoTextoTV.setText(TextoConflicto);
				AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_conflicto_pistas);
				ConflictoImagenIV.startAnimation(AnimacionTween);						
				ventana = new AlertDialog.Builder(this);
				ventana.setIcon(android.R.drawable.ic_dialog_info);
			    ventana.setTitle("Ooooops...");
			    ventana.setView(inflador);
				// The flag is consumed here, so the confirm and cancel buttons follow the back key
				// that set it. Because the dialog is built once, these buttons stay for later
				// shows.
				if(TeclaAtrasPulsada){
                    TeclaAtrasPulsada = false;
                    ventana.setPositiveButton(getResources().getString(R.string.java_dialog_06), new DialogInterface.OnClickListener(){
    					@Override
    					public void onClick(DialogInterface dialog, int boton){ CierraActividad(); }
    				});
				    ventana.setNegativeButton(getResources().getString(R.string.java_dialog_07), new DialogInterface.OnClickListener(){
    					@Override
    					public void onClick(DialogInterface dialog, int boton){}
    				});
				}else{
				    ventana.setPositiveButton(getResources().getString(R.string.java_dialog_01), new DialogInterface.OnClickListener(){
    					@Override
    					public void onClick(DialogInterface dialog, int boton){}
    				});
				}
				dialogo = ventana.create();
				break;
				
			case DIALOGO_NUEVO_RECORD:
				inflador = li.inflate(R.layout.dialogo_nuevo_record, null);
				TextView SubTituloNRecordTV = (TextView) inflador.findViewById(R.id.subTituloNuevoRecordTV);
				TextView SubTituloNRecord2TV = (TextView) inflador.findViewById(R.id.subTitulo2NuevoRecordTV);
				TextView PuntosNRecordTV = (TextView) inflador.findViewById(R.id.puntosNuevoRecordTV);
				PuntosNRecordTV.setTextColor(Color.MAGENTA);
				// Shows the total that will be saved.
				PuntosNRecordTV.setText(String.valueOf(PuntuacionTotal));
				nombreNuevoRecordET = (EditText) inflador.findViewById(R.id.nombreNuevoRecordET);
				font = Typeface.createFromAsset(getAssets(), "African.ttf");
				SubTituloNRecordTV.setTypeface(font);
				PuntosNRecordTV.setTypeface(font);
				font = Typeface.createFromAsset(getAssets(), "Mf Texas Spring.ttf");
				SubTituloNRecord2TV.setTypeface(font);			
				AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_record_2);
				PuntosNRecordTV.startAnimation(AnimacionTween);	
				if(SONIDOS_ACTIVADOS){ sPool.play(sonidoNuevoRecord, 1, 1, 1, 0, 1f); }
				ventana = new AlertDialog.Builder(this);
				ventana.setIcon(R.drawable.medalla_oro_icono);
			    ventana.setTitle(getResources().getString(R.string.java_dialog_09));
			    ventana.setView(inflador);
				ventana.setPositiveButton(getResources().getString(R.string.java_dialog_01), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int boton){
						// OK saves the record, which also closes the database, and then shows the
						// scores with the new entry highlighted.
						InsertaNuevoRecordEnBBDD();
						VengoDeHacerNuevoRecord = true;
						showDialog(DIALOGO_PUNTUACIONES);
					}
				});
				ventana.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling still saves the record and closes the database before moving
						// on.
						InsertaNuevoRecordEnBBDD();
						ReiniciaAplicacion();
					}
			    });
				dialogo = ventana.create();
				break;
		}
		return dialogo;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		ImageView  ConflictoImagenIV;
		switch (id) {
			case DIALOGO_PUNTUACIONES:
				TextView SubTituloPuntTV = (TextView) dialog.findViewById(R.id.subTituloPuntuacionesTV);
				final TextView puntNombre1TV = (TextView) dialog.findViewById(R.id.puntNombre1TV);
				final TextView puntPuntos1TV = (TextView) dialog.findViewById(R.id.puntPuntos1TV);
				final TextView puntFecha1TV = (TextView) dialog.findViewById(R.id.puntFecha1TV);
				final TextView puntNombre2TV = (TextView) dialog.findViewById(R.id.puntNombre2TV);
				final TextView puntPuntos2TV = (TextView) dialog.findViewById(R.id.puntPuntos2TV);
				final TextView puntFecha2TV = (TextView) dialog.findViewById(R.id.puntFecha2TV);
				TextView puntNombre3TV = (TextView) dialog.findViewById(R.id.puntNombre3TV);
				TextView puntPuntos3TV = (TextView) dialog.findViewById(R.id.puntPuntos3TV);
				TextView puntFecha3TV = (TextView) dialog.findViewById(R.id.puntFecha3TV);
				
				font = Typeface.createFromAsset(getAssets(), "African.ttf");
				SubTituloPuntTV.setTypeface(font);
				font = Typeface.createFromAsset(getAssets(), "Mf Texas Spring.ttf");
				puntNombre1TV.setTypeface(font);
				puntPuntos1TV.setTypeface(font);
				puntFecha1TV.setTypeface(font);
				puntNombre2TV.setTypeface(font);
				puntPuntos2TV.setTypeface(font);
				puntFecha2TV.setTypeface(font);
				puntNombre3TV.setTypeface(font);
				puntPuntos3TV.setTypeface(font);
				puntFecha3TV.setTypeface(font);
				
				BDAdapt.abrir();
				DatosBD = BDAdapt.CargaDatos();
				puntNombre1TV.setText(DatosBD.get(0).getNombre());
				puntNombre2TV.setText(DatosBD.get(1).getNombre());
				puntNombre3TV.setText(DatosBD.get(2).getNombre());
				puntPuntos1TV.setText(DatosBD.get(0).getPuntuacion().toString());
				puntPuntos2TV.setText(DatosBD.get(1).getPuntuacion().toString());
				puntPuntos3TV.setText(DatosBD.get(2).getPuntuacion().toString());
				puntFecha1TV.setText(DatosBD.get(0).getFecha());
				puntFecha2TV.setText(DatosBD.get(1).getFecha());
				puntFecha3TV.setText(DatosBD.get(2).getFecha());
				BDAdapt.cerrar();
				break;
				
			case DIALOGO_SALIR_A_MENU:
				ConflictoImagenIV = (ImageView) dialog.findViewById(R.id.imagenConflictoIV);
				AnimacionTween = AnimationUtils.loadAnimation(this, R.anim.animacion_conflicto_pistas);
				ConflictoImagenIV.startAnimation(AnimacionTween);
				if(SONIDOS_ACTIVADOS){ sPool.play(sonidoConflictoAjustes, 1, 1, 1, 0, 1f); }
				break;
				
			default:
				break;
		}
	}
	
	public void CierraActividad(){
		// The timer is cancelled only when running, since it stays null until first started.
		if(CronoActivado){ CuentaAtras.cancel(); }
		if(NumeroJugadores==2){ LLamaActividad(DosJugadoresActivity.class); }
			else{ LLamaActividad(NumeroJugadoresActivity.class); }
	}
	
	public void LLamaActividad(Class ActividadASaltar){
		// Every jump passes one player and finishes this activity, so back never returns to a
		// finished board.
		Intent IntentActividad = new Intent(this, ActividadASaltar);
		IntentActividad.putExtra("Jugadores", 1);
        startActivity(IntentActividad);
        finish();
	}
	
	public void ActivaDesactivaCartelCombinacion(View v){
	}
	
	// Null until CuentaAtras first runs; each restart replaces it with a new timer.
	CountDownTimer CuentaAtras;
	
	public void CuentaAtras(){
		// Sets the running flag that onPause, the drawer and ResultadoPartida check before
		// cancelling.
		CronoActivado = true;
		CuentaAtras = new CountDownTimer(CRONO_TIEMPO, 1000){
			public void onTick(long millisUntilFinished){
				TiempoRestante = millisUntilFinished;
				// Minutes are taken within the hour and seconds within the minute: 75000 ms gives
				// 1 minute and 75-60 = 15 seconds, shown as 1:15.
				Long Minutos = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -   
	                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
				Long Segundos = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
		                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
				CronoTV.setText(String.format(FORMAT, Minutos, Segundos));
				// Under 11 seconds each tick beeps, turns the clock red and plays its animation.
				if(millisUntilFinished<11000){ 
					if(SONIDOS_ACTIVADOS){ sPool.play(sonidoCronometro, 1, 1, 1, 0, 1f); }
					AnimacionTween = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animacion_cronometro);
					CronoTV.setTextColor(Color.RED);
					CronoTV.startAnimation(AnimacionTween);
				}
			}
			public void onFinish(){
				// Running out of time counts as a loss; the flag is cleared first, so
				// ResultadoPartida does not cancel a finished timer.
				CronoActivado = false;
				CronoTV.setText(getResources().getString(R.string.java_mastermind_06));
				ResultadoPartida(PARTIDA_PERDIDA);
			}
		}.start();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // The back key is always consumed. Once a row has been scored it asks for confirmation
	    // first; before that it leaves directly.
	    boolean VolverAtras = true;
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        if(LineaActual>0){
	        	TeclaAtrasPulsada=true;
	        	TextoConflicto = getResources().getString(R.string.java_dialog_12);
	        	showDialog(DIALOGO_SALIR_A_MENU);
	        }else{
	        	CierraActividad();	
	        }
	    } else {
	    	VolverAtras = super.onKeyDown(keyCode, event);
	    }
	    return VolverAtras;
	}
	
	@Override
	protected void onResume(){
		// A timer cancelled in onPause restarts from the last remaining time.
		if(CronoActivado){
			CRONO_TIEMPO = TiempoRestante;
			CuentaAtras();
		}
		cargarConfiguracion();
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		// CronoActivado stays true, so onResume knows to restart the clock.
		if(CronoActivado){ CuentaAtras.cancel(); }
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		// Frees the loaded sounds along with the activity.
		sPool.release();
		super.onDestroy();
	}


    // CLASE PARA IMPLEMENTAR LAS OPCIONES DEL MENÚ LATERAL.
    public class ItemLV{
        /**
         * Text and icon resource id for one drawer row; the list of these is passed to
         * NavigationDrawerAdapter.
         */
        protected String opcion;
        protected Integer rutaImagen;
        // Constructor para la clase.
        public ItemLV(Integer rutaImagen, String textoOpcion){
            this.rutaImagen=rutaImagen;
            this.opcion=textoOpcion;
        }
    }
	
}
