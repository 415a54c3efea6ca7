package com.garrotro.mastermind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

//---------------------------------------------------------------------------------------
// Actividad para elegir el numero de jugadores
//---------------------------------------------------------------------------------------
public class NumeroJugadoresActivity extends Activity implements View.OnClickListener 
{
	//Botones que capturan la eleccion del numero de jugadores
	
	private ImageButton unJugadorBT, dosJugadoresBT;
	
	//-----------------------------
	//OBJETOS PARA EL MANEJO DE LA ANIMACION VISUAL CON SONIDOS
	
	//	Objeto que lanza audios en el dispositivo
	
	private SoundPool sPool;
	
	//	ID del sonido a reproducir
	
	int sonidoBoton = 0, sonidoAdios = 0;
	
	//	Activador de los sonidos. Siempre activados por defecto
	
	boolean SONIDOS_ACTIVADOS = true;
	
	//	Ventana emergente de confirmacion del fin de aplicacion
	
	private AlertDialog.Builder ventana;
	
	//	TextView del texto principal y TextView del texto en la ventana emergente
	
	private TextView Texto,TextoAnimacionTV;
	
	//	Constante que identifica al dialogo identificativo en el salida de la aplicacion
	
	private static final int DIALOGO_FIN = 1;
		
	//	Declaracion de la imagen para contener la animacion de despedida
	
	private ImageView ImagenAnimacionIV;
	
	//	Objeto AnimationDrawable para cargar la imagen animada. Sera utilizado para
	//	dibujar en pantalla los frames de la imagen animada
		
	private AnimationDrawable Animacion;
	
	//	Fuente para los textos
	
	private Typeface font;
	
	//-----------------------------
	
	//---------------------------------
		
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{
		// Runs every time the farewell dialog is shown, while onCreateDialog runs only the first
		// time. The animation and sound that must repeat on each showing are therefore started
		// here.
		switch (id) 
		{
	        case DIALOGO_FIN:
	        		        	
	        	    // The animation is loaded and started again on every showing, so it plays each
	        	    // time the dialog appears, not only the first.
	        	    Animacion = (AnimationDrawable)getResources().getDrawable(R.drawable.animacion_adios);
	    			ImagenAnimacionIV.setImageDrawable(Animacion);
	    			
	    			Animacion.start();
	    			
	    			//Comprobamos si los sonidos estan activados y si lo estan se lanza el sonido
	    		 	
		    		if(SONIDOS_ACTIVADOS)
	    		 		sPool.play(sonidoAdios, 1f, 1f, 1, 0, 1f);
		    		
	        	break;
	        	
	        default:
	            break;
	     
	    }
		
	}
	
	//---------------------------------
	
	//Metodo preparatrio del dialogo emergente para confirmar el
	//	fin de la aplicacion
	
	@Override
    protected Dialog onCreateDialog(int id) {
		
		//Cargamos la interfaz grafica Inflater que permite recoger el layout definido en XML
		//	para incluirlo en la ventana emergente en tiempo de ejecucion
		
         final LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        
        switch (id) 
		{

			// showDialog builds this dialog once per activity instance. Later showings reuse it
			// and only pass through onPrepareDialog.
			case DIALOGO_FIN:
		        						
					//Recogemos la vista del dialogo imagen definida en XML
					final View inflador = inflater.inflate(R.layout.dialogo_fin_aplicacion, null);
					
					ventana = new AlertDialog.Builder(this); 
					
					ventana.setIcon(android.R.drawable.ic_dialog_info);
					
					ventana.setTitle(getResources().getString(R.string.java_numero_jugadores_01));
					
					ventana.setView(inflador);
					
					//Obtenemos los elementos que compondran las imagenes y el texto de la ventana de dialogo
					
					ImagenAnimacionIV = (ImageView)inflador.findViewById(R.id.animacionIV);
			
					//-----------------------------------------------------------
					
					//Obtenemos la imagen animada de los objetos animados y lo anadimos al objeto
					//	AnimationDrawable para cargar las imagenes del grafico animado
					
					Animacion = (AnimationDrawable)getResources().getDrawable(R.drawable.animacion_adios);
					ImagenAnimacionIV.setImageDrawable(Animacion);
					
					// On the first showing, onPrepareDialog also runs and replaces this drawable
					// with a newly loaded one.
					Animacion.start();
					
					//------------------
					
					//Creamos el objeto tipo fuente y asignamos el fichero de la fuente	 
					font = Typeface.createFromAsset(getAssets(), "African.ttf");
					
					TextoAnimacionTV = (TextView)inflador.findViewById(R.id.pesoUltimoTV);
			
					TextoAnimacionTV.setTypeface(font);
					
					// The positive button has no action of its own. AlertDialog buttons dismiss
					// the dialog, so choosing it just keeps the user on this screen.
					ventana.setPositiveButton(getResources().getString(R.string.java_numero_jugadores_02),new android.content.DialogInterface.OnClickListener() {		
						
							//--------------------------------------
				
							@Override
							public void onClick(DialogInterface dialog, int boton) 
							{				
													
							}
					
				});//------------------Fin						
					
					
					ventana.setNegativeButton(getResources().getString(R.string.java_numero_jugadores_03),new android.content.DialogInterface.OnClickListener() {		
						
						//--------------------------------------
			
						@Override
						public void onClick(DialogInterface dialog, int boton) 
						{				
							
							// Only the negative button closes the activity.
							finish();
												
						}
				
						});//------------------Fin	
					
		    	     Dialog dialogo = ventana.create();
		    	     			    	     
		    	     return dialogo;
				
			default:
		    	
				// Unknown ids produce no dialog.
				return null;
		 
		}
		
    }
	
	//Metodo preparatorio de la venta principal
		
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numero_jugadores);
        //	IMPORTANTE EL SIGUIENTE METODO.
        //Evita que la pantalla se apague. Esto podria producir
        //	que la pantalla se apague en mitad de una partida, por
        //	lo que habria que empezar a rellenar los huecos.
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		//------------------------------------
		// Si el idioma del dispositivo no es espanol, se usan los literales en ingles
		
		if(!Locale.getDefault().getLanguage().equals("es"))
		{
			String IdiomaDelSistema = "en";
			
		 	// Only non-Spanish devices are switched, and always to English. Locale.setDefault
		 	// changes the default for the whole process, not just this screen.
		 	Locale locale = new Locale(IdiomaDelSistema);
		 	Locale.setDefault(locale);
		 	Configuration config = new Configuration();
		 	config.locale = locale;
		 	getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		//------------------------------------
        
        Texto = (TextView)findViewById(R.id.eligeJugadorTextoTV);
        
        unJugadorBT = (ImageButton)findViewById(R.id.eligeJugador1jugadorIVB);
        dosJugadoresBT = (ImageButton)findViewById(R.id.eligeJugador2jugadoresIVB);
        
        //Creamos el objeto tipo fuente y asignamos el fichero de la fuente
        
        font = Typeface.createFromAsset(getAssets(), "low_ereast_side_medium.ttf");

        //Asignamos al objeto TextView la fuente elegida
        
        Texto.setTypeface(font);
        // Set after the configuration update so this text follows the chosen language, even though
        // the layout was inflated before the change.
        Texto.setText(getResources().getString(R.string.layout_numero_jugadores_01));
        
        //---------------------------------
		//			OBJETOS PARA EL MANEJO DE LA ANIMACION
		
		//Objeto para lanzar audios por el dispositivo
		
		sPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);  
		
		//Instanciacion de los objetos que contendran los sonidos del programa  
		 		 
		sonidoBoton = sPool.load(this, R.raw.boton, 1);
		// load returns the ids at once but decodes in the background, so a play call made before
		// loading ends produces no sound. With a pool of one stream, a new sound cuts off one
		// still playing.
		sonidoAdios = sPool.load(this, R.raw.toque_puerta, 1);
		
		//---------------------------------
				
		unJugadorBT.setOnClickListener(this);
		dosJugadoresBT.setOnClickListener(this);
		
		// Read last; until then SONIDOS_ACTIVADOS keeps its default true. It is read only here, so
		// a change in the preferences applies when this activity is created again.
		cargarConfiguracion();
		
    }
	
	//---------------------------------------------------------------------------------------
	
	@Override
	public void onClick(View v) 
	{
		
    	//Lanza el audio correspondiente al pulsar el boton
    	
		if(SONIDOS_ACTIVADOS)
    		sPool.play(sonidoBoton, 1f, 1f, 1, 0, 1f);
		
		switch(v.getId()) 
		{
		
			case R.id.eligeJugador1jugadorIVB:
							
							Intent actividad1jugador = new Intent(this,MastermindActivity.class);
						
							actividad1jugador.putExtra("Jugadores",1);
							
							startActivity(actividad1jugador);
							
							// finish removes this screen from the back stack, so leaving the game
							// does not return to the player choice.
							finish();
							
				break;
			
			case R.id.eligeJugador2jugadoresIVB:
				
							Intent actividad2jugador = new Intent(this,DosJugadoresActivity.class);
							
							actividad2jugador.putExtra("Jugadores",1);
							
							startActivity(actividad2jugador);
							
							finish();
				    	    
		     	 break;
		}
		
	}
	
	//----------------------------------------
	
	//Carga la configuracion de sonidos desde las preferencias de la aplicacion
	public void cargarConfiguracion()
	{
		
		// This name is the package's default preferences file, the one a PreferenceActivity
		// writes, so sound settings saved there are seen here. A missing key counts as sounds on.
		SharedPreferences PreferenciasOpciones;
		
		//Cargamos el fichero que contendra los ajustes asociados a las preferencias
		//	de la aplicacion
		
		PreferenciasOpciones = getSharedPreferences("com.garrotro.mastermind_preferences", MODE_PRIVATE);
		
		//Establecemos los valores de los sonidos. true->activados; false->desactivados
		
		SONIDOS_ACTIVADOS = PreferenciasOpciones.getBoolean("activaSonidos", true);
						
	}
	
	//----------------------------------------
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		
	    // BACK is always consumed: it opens the confirmation instead of closing the activity,
	    // which only the dialog's negative button does. Other keys keep the default handling.
	    boolean consumido = true;
	    
	    //Se comprueba si es el boton fisico BACK pulsado
	   	    
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	
	    	//Muestra la ventana emergente de confirmacion del fin de ejecucion
	    		    	   
	        showDialog(DIALOGO_FIN);
	        		        	
	    } 
	    else 
	    
			consumido = super.onKeyDown(keyCode, event);
	    
	    return consumido;
        
	}
	
	@Override
	protected void onDestroy()
	{
		sPool.release();
		super.onDestroy();
	}
	
}
//---------------------------------------------------------------------------------------------
