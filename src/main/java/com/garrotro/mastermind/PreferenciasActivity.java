package com.garrotro.mastermind;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;

/**
 * Options screen. Counter mode and clue mode are kept as opposites, and automatic mode is switched
 * off and disabled whenever counter mode is on or black clues are hidden. The choice of attempts
 * is limited to the lines still left in the current game.
 */
public class PreferenciasActivity extends PreferenceActivity {
	
	/**
	 * Line the game is on, passed in by the caller, 0 when the extra is absent. It is expected
	 * within 0..10, since CalculaNumeroDeIntentos sizes an array as 10 - LineaActual.
	 */
	private int LineaActual = 0;
	/**
	 * Stored values of pistasDesactivadasLP for hiding black or white clues. Any other value gets
	 * the java_preferencias_06 summary.
	 */
	private String OCULTANDO_NEGRAS = "1", OCULTANDO_BLANCAS = "2";
	
	private CheckBoxPreference modoContadorCBP, modoPistasCBP;
	private SwitchPreference modoAutomaticoSP;
	private ListPreference pistasDesactivadasLP, numeroIntentosLP, cronoTiempoLP;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Preferences are loaded before the findPreference lookups below, which find only keys
		// already added. The casts there must match the types declared in the XML.
		addPreferencesFromResource(R.xml.activity_preferencias);
		//	Establezco la imagen de fondo en el ListView de preferencias.
		//	Este metodo getListView() es importante utilizarlo ya que recoge toda la lista
		//	de preferencias y el fondo lo aplicaremos a todas las preferencias.
		
		getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.fondo_combinacion_madera_sin_marco));
		
		//Recogemos la linea actual en la que estamos
		 
		LineaActual = getIntent().getExtras().getInt("LineaActual", 0);
		
		modoContadorCBP = (CheckBoxPreference) findPreference("modoContador");
		modoPistasCBP = (CheckBoxPreference) findPreference("modoPistas");
		modoAutomaticoSP = (SwitchPreference) findPreference("activaAutomatico");
		pistasDesactivadasLP = (ListPreference) findPreference("pistasDesactivadas");
		numeroIntentosLP = (ListPreference) findPreference("numeroIntentos");
		cronoTiempoLP = (ListPreference) findPreference("cronoTiempo");
		
		//Calculamos los numeros de intentos posibles segun el valor del
		//	numero actual de la linea
		CalculaNumeroDeIntentos();
		//Comprobamos el estado actual de los modos de juego
		CompruebaModoDeJuego();
		//Establecemos el sumario de cronoTiempo
		CompruebaTiempo();
		
		//	----------------------------------------------
		//	Establecemos una escucha a la opcion de activar modo contador
		
		modoContadorCBP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			// Change listeners receive the new value before it is stored, so they read newValue
			// rather than the preference. Returning true lets the change be saved.
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				boolean value = (Boolean) newValue;
				
				//	Mediante este valor booleano conocemos si el modo contador esta activado o no
				//	true-> activado, false-> desactivado
				
				if(value == true){
					
					// setChecked on the other options does not call their change listeners, so the
					// summaries that follow are set here by hand.
					modoPistasCBP.setChecked(false);
					modoAutomaticoSP.setChecked(false);
					modoAutomaticoSP.setEnabled(false);
					//	Establezco el sumario de la opcion Modo automatico a off, ya que con el
					//	modo contador no dispondremos de ayudas
					modoAutomaticoSP.setSummary(getResources().getString(R.string.java_preferencias_01));
					//	Establezco el sumario de la opcion Elege las pistas a desactivar
					//	ya que con el modo contador no dispondremos de ayudas
					pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_01));
					
				}else{
					
					// Turning counter mode off turns clue mode on, keeping the two modes opposite.
					modoPistasCBP.setChecked(true);
					//	Al estar activada la opcion modo pistas, insertamos el sumario correspondiente
					//	a esta activacion a la opcion Elege las pistas a desactivar
					pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_02));
					//	Y comprobamos el estado actual de la opcion Elegir las pistas a desactivar
					//	para capturar su valor y establecer su sumario en consecuencia
					CompruebaPistasDesactivadas();
					
				}
				
				return true;
				
			}
			
		});
		
		//	----------------------------------------------
		//	Establecemos una escucha a la opcion de activar modo pistas
		
		modoPistasCBP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				boolean value = (Boolean) newValue;
			
				//	Mediante el valor booleano conocemos si el modo pistas esta activado o no

				if(value){
				
					// Clue mode on means counter mode off; automatic mode then follows the
					// clue-hiding value.
					modoContadorCBP.setChecked(false);
					//Comprobamos el estado actual de la opcion Elegir las pistas a desactivar
					//	para capturar su valor y establecer el sumario
					//	Tambien en este metodo establecemos el estado actual de la opcion Modo automatico
					//	en funcion del valor capturado
					//	También desactivaremos la opcion modo automatico si el valor obtenido
					//	en Elegir las pistas a desactivar indica negras
					CompruebaPistasDesactivadas();
					
				}else{
					
					// Clue mode off falls back to counter mode, which allows no automatic mode.
					modoContadorCBP.setChecked(true);
					//	Si la opcion modo pistas ha sido desactivada entonces establecemos
					//	adecuadamente los sumarios de las opciones Elegir las pistas a desactivar
					//	y modo automatico
					modoAutomaticoSP.setEnabled(false);
					modoAutomaticoSP.setChecked(false);
					modoAutomaticoSP.setSummary(getResources().getString(R.string.java_preferencias_01));
					pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_01));
					
				}
				
				return true;
				
			}
			
		});
		
		// -------------------------------------------------
		//	Establecemos una escucha a la opcion elegir pistas a desactivar
		
		pistasDesactivadasLP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				//	Capturamos el valor introducido en el objeto ListPreference
				//	mediante el valor newValue de tipo String ya que se trata
				//	de un valor tipo entry
				
				String value = (String) newValue;
				
				// In counter mode the value is only stored: automatic mode stays off and both
				// summaries keep the counter-mode text.
				if(modoContadorCBP.isChecked()){ return true; }
				
				//	Si el valor recogido desactiva las pistas negras
				
				if(value.equals(OCULTANDO_NEGRAS)){
				
					// Hiding black clues leaves automatic mode unavailable: it is switched off and
					// disabled.
					modoAutomaticoSP.setEnabled(false);
					modoAutomaticoSP.setChecked(false);
					modoAutomaticoSP.setSummary(getResources().getString(R.string.java_preferencias_03));
					//	Insertamos el sumario correspondiente a la ocultacion de pistas negras
					pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_04));
					
				}else{
					
					if(value.equals(OCULTANDO_BLANCAS)){
						//	Insertamos el sumario correspondiente a la ocultacion de pistas blancas
						
						pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_05));
						
					}else{
						
						pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_06));
						
					}
					
					//	Las pistas negras se muestran, por lo que se activa el modo automatico
					modoAutomaticoSP.setEnabled(true);
					// Whenever black clues stay visible, automatic mode is both enabled and
					// checked, not just enabled.
					modoAutomaticoSP.setChecked(true);
					modoAutomaticoSP.setSummary(getResources().getString(R.string.java_preferencias_07));
					
				}
				
				return true;
				
			}
			
		});
		
		//	--------------------------------------------------
		//	Establecemos una escuha a la opcion CronoTiempo
		
		cronoTiempoLP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				//	Capturamos el valor introducido en el objeto ListPreference
				//	mediante el valor newValue de tipo String ya que se trata
				//	de un valor tipo entry
						
				String value = (String) newValue;
				
				// Values are milliseconds: 60000 is 1 minute, 120000 is 2 minutes. Any other value
				// takes the java_preferencias_11 summary.
				if(value.equals("60000")){		//1 minuto
				
					cronoTiempoLP.setSummary(getResources().getString(R.string.java_preferencias_09));
					
				}else if(value.equals("120000")){	//2 minutos
					
					cronoTiempoLP.setSummary(getResources().getString(R.string.java_preferencias_10));
					
				}else{
					
					cronoTiempoLP.setSummary(getResources().getString(R.string.java_preferencias_11));
					
				}
				
				return true;
				
			}
			
		});
			
	}
	
	//---------------------------------------------------------------
	public void CalculaNumeroDeIntentos(){
		
		//Dimensionamos el vector para que contenga solo las lineas
		//	que quedan desde la linea actual hasta la 10
		
		//	Este array determinara las opciones del objeto ListPreference
		//	numeroIntentosLP

		CharSequence[] NuevosValores = new String[10-LineaActual];
		
		// Example: LineaActual 3 gives 7 entries, "4" to "10", and LineaActual 0 gives "1" to
		// "10". LineaActual 10 gives an empty list, and above 10 the array size is negative and
		// its creation throws.
		int Indice = 0;
		
		//Para cada linea establecemos sus valores

		for(int i=LineaActual+1; i <= 10; i++, Indice++)
			NuevosValores[Indice] = String.valueOf(i);
		
		// Entries and values are the same strings, so the stored value is the attempt number
		// itself.
		numeroIntentosLP.setEntries(NuevosValores);		//Se establece el array con las lineas de juegos
		//	Y establecemos como valores a los mismos
		numeroIntentosLP.setEntryValues(NuevosValores);
			
	}
	
	//---------------------------------------------------------------
	//Metodo que compruba el estado del modo contador y actua en consecuencia
	
	public void CompruebaModoDeJuego() {
		
		//Si el modo contador esta activado
	
		if(modoContadorCBP.isChecked()){
		
			modoAutomaticoSP.setChecked(false);
			modoAutomaticoSP.setEnabled(false);
			modoAutomaticoSP.setSummary(getResources().getString(R.string.java_preferencias_01));
			pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_01));
			
			// Once the game has started and counter mode is on, both mode options are locked with
			// a warning summary.
			if(LineaActual > 0){
				//	Si estamos jugando la partida no permitimos cambiar el modo de juego
				modoContadorCBP.setEnabled(false);
				modoPistasCBP.setEnabled(false);
				//	Establecemos su sumario de aviso
				modoContadorCBP.setSummary(getResources().getString(R.string.java_preferencias_08));
				modoPistasCBP.setSummary(getResources().getString(R.string.java_preferencias_08));
				
			}
			
		}else{
			//	Comprobamos el estado actual de la opcion elegir pistas a desactivar
			//	y establecemos la opcion modo automatico si las pistas negras no se desactivan
			CompruebaPistasDesactivadas();
		}
		
	}
	
	//--------------------------------------------------------------
	
	public void CompruebaPistasDesactivadas(){
		
		//Capturamos el valor del objeto pistasDesactivadasLP para su
		//	comprobacion y para establecer el sumario
						
		if(pistasDesactivadasLP.getValue().equals(OCULTANDO_NEGRAS))
		{

			// Same rules as the pistasDesactivadasLP listener, applied to the stored value when
			// the screen opens and after a mode change.
			modoAutomaticoSP.setEnabled(false);
			modoAutomaticoSP.setChecked(false);
			modoAutomaticoSP.setSummary(getResources().getString(R.string.java_preferencias_03));
			//	Insertamos el sumario correspondiente a la ocultacion de pistas negras
			pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_04));
			
		}else{
			
			if(pistasDesactivadasLP.getValue().equals(OCULTANDO_BLANCAS)){
				//	Insertamos el sumario correspondiente a las pistas blancas ocultadas
				pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_05));
				
			}else{
				
				pistasDesactivadasLP.setSummary(getResources().getString(R.string.java_preferencias_06));
				
			}
		
			modoAutomaticoSP.setEnabled(true);
			modoAutomaticoSP.setChecked(true);
			//	Establecemos el sumario de esta opcion para que describa que esta ACTIVADA
			//	ya que las pistas negras se muestran
			modoAutomaticoSP.setSummary(getResources().getString(R.string.java_preferencias_07));			
		}
		
	}
	
	/**
	 * Same mapping as the cronoTiempoLP listener, but from the stored value, to set the summary
	 * when the screen opens.
	 */
	public void CompruebaTiempo(){
		
		if(cronoTiempoLP.getValue().equals("60000")){		//1 minuto
		
			cronoTiempoLP.setSummary(getResources().getString(R.string.java_preferencias_09));
			
		}else if(cronoTiempoLP.getValue().equals("120000")){	//2 minutos
		
			cronoTiempoLP.setSummary(getResources().getString(R.string.java_preferencias_10));
			
		}else{
			
			cronoTiempoLP.setSummary(getResources().getString(R.string.java_preferencias_11));
			
		}
		
	}
	
}
