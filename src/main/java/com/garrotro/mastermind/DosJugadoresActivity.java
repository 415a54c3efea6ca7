/*
 * Lets the second player set the secret code by dragging six coloured circles into five holes. A
 * touch on a circle stores its drawable in ColorVista and imagenDrag, which the hole's drag
 * listener reads on drop to show the image and give the hole a colour number from 1 to 6. The
 * accept button checks that no hole still has tag 0, then sends the numbers as strings, with a
 * player count of 2, to MastermindActivity; otherwise it shows a warning dialog. Sounds play
 * through one SoundPool only when the saved preference allows them.
 */
package com.garrotro.mastermind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DosJugadoresActivity extends Activity{

	Drawable imagenDrag;
	ImageView CirculoRojo, CirculoAmarillo, CirculoAzul, CirculoMorado, CirculoVerde, CirculoCeleste, Agujero1, Agujero2, Agujero3, Agujero4, Agujero5, Boton;
	TextView Texto, Texto1;
	/**
	 * Filled in CompruebaCombinacion from the holes, so LineaAgujeros must hold at most five
	 * children.
	 */
	String[] Combinacion=new String[5];
	LinearLayout LineaAgujeros;
	Typeface font;
	private AlertDialog.Builder ventana;
	private Animation AnimacionTween;
	/**
	 * Drawable id of the last circle touched; MiTouchListener sets it and AsignaTagHueco reads it
	 * on drop.
	 */
	int ColorVista=0;
	/**
	 * Stays true until cargarConfiguracion reads the saved preference in onCreate.
	 */
	boolean SONIDOS_ACTIVADOS=true;

	private static final int DIALOGO_AGUJEROS_VACIOS = 1;
	
	ImageView[] Circulos=new ImageView[5];
	
	private SoundPool sPool;
	/**
	 * Sound ids returned by SoundPool.load in onCreate; they stay 0 until then.
	 */
	int sonidoAgujero=0;
	int sonidoFichaColocada=0;
	int sonidoConflictoAjustes=0;
	int sonidoBoton=0;
	

	/**
	 * Runs each time the dialog is shown, unlike onCreateDialog which runs once per id, so the
	 * animation and the sound replay on every warning.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialogo) {
			
	    	switch (id) {
	    	
	    	case DIALOGO_AGUJEROS_VACIOS:
    			ImageView ConflictoImagenIV=(ImageView)dialogo.findViewById(R.id.imagenConflictoIV);
	    		
				AnimacionTween=AnimationUtils.loadAnimation(this, R.anim.animacion_conflicto_pistas);
				ConflictoImagenIV.startAnimation(AnimacionTween);

				if(SONIDOS_ACTIVADOS)
					sPool.play(sonidoConflictoAjustes, 1, 1, 1, 0, 1f);
		     	
	            break;

	    	}
	 }
	        
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// For any id other than DIALOGO_AGUJEROS_VACIOS, dialogo stays null and no dialog is
		// built.
		Dialog dialogo=null;

		LayoutInflater li=(LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View inflador; 
		
    	switch (id) {
    	
    	case DIALOGO_AGUJEROS_VACIOS:
    		inflador=li.inflate(R.layout.dialogo_conflicto_ajustes, null);
			final TextView ConflictoTextoTV=(TextView) inflador.findViewById(R.id.textoConflictoIV);
			final ImageView ConflictoImagenIV=(ImageView)inflador.findViewById(R.id.imagenConflictoIV);
			
    		font = Typeface.createFromAsset(getAssets(), "Mf Texas Spring.ttf");
    		ConflictoTextoTV.setText(getResources().getString(R.string.java_dos_jugadores_01));
    		ConflictoTextoTV.setTypeface(font);
    		AnimacionTween=AnimationUtils.loadAnimation(this, R.anim.animacion_conflicto_pistas);
			ConflictoImagenIV.startAnimation(AnimacionTween);
			
			
    		ventana = new AlertDialog.Builder(this);
    		ventana.setIcon(android.R.drawable.ic_dialog_info);
    		ventana.setTitle("Ooooops...");
    		ventana.setView(inflador);

			// The button has no action of its own; pressing it only dismisses the dialog and
			// leaves the holes as they are.
			ventana.setPositiveButton(getResources().getString(R.string.java_dialog_01), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int boton) {}
                });
    				
    		dialogo=ventana.create();
    		break;
    	}
    		
    	return dialogo;	
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is replaced below by one chosen from screen size and density; every view is
        // looked up after that choice.
        setContentView(R.layout.activity_dos_jugadores);  
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    	DisplayMetrics MetricaDePantalla=getApplicationContext().getResources().getDisplayMetrics();
		int densidad=MetricaDePantalla.densityDpi;
		int ancho=MetricaDePantalla.widthPixels;
		int alto=MetricaDePantalla.heightPixels;
		
		// Screens of at least 1500 by 2000 pixels take the 213dpi layout whatever their density;
		// otherwise density decides, e.g. 160 dpi takes the 213dpi layout and 320 dpi the default
		// one.
		if(ancho>=1500 && alto>=2000 )
			setContentView(R.layout.activity_dos_jugadores_213dpi);
		else{
			if(densidad<=213)
				setContentView(R.layout.activity_dos_jugadores_213dpi);
			else
				setContentView(R.layout.activity_dos_jugadores);
		}
		
		// At most one sound plays at a time.
		sPool=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    	sonidoBoton=sPool.load(this, R.raw.boton, 1);
    	sonidoAgujero=sPool.load(this, R.raw.agujero_vacio, 1);   	
    	sonidoFichaColocada=sPool.load( this, R.raw.ficha_colocada, 1);
    	sonidoConflictoAjustes=sPool.load( this, R.raw.boing, 1);

		Texto=(TextView) findViewById(R.id.j2TextoTV);
		Texto1=(TextView) findViewById(R.id.j2Texto1TV);
		
		font = Typeface.createFromAsset(getAssets(), "African.ttf");
		Texto1.setTypeface(font);

		font = Typeface.createFromAsset(getAssets(), "Mf Texas Spring.ttf");
		Texto.setTypeface(font);

		CirculoRojo=(ImageView) findViewById(R.id.j2color1IV);
		CirculoAmarillo=(ImageView) findViewById(R.id.j2color2IV);
		CirculoAzul=(ImageView) findViewById(R.id.j2color3IV);
		CirculoMorado=(ImageView) findViewById(R.id.j2color4IV);
		CirculoVerde=(ImageView) findViewById(R.id.j2color5IV);
		CirculoCeleste=(ImageView) findViewById(R.id.j2color6IV);
				
		// Each circle's tag holds its drawable id; the touch listener reads it to know which
		// colour and image are being dragged.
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
				
		Agujero1=(ImageView) findViewById(R.id.j2uno1IV);
		Agujero2=(ImageView) findViewById(R.id.j2uno2IV);
		Agujero3=(ImageView) findViewById(R.id.j2uno3IV);
		Agujero4=(ImageView) findViewById(R.id.j2uno4IV);
		Agujero5=(ImageView) findViewById(R.id.j2uno5IV);		
		
		// Tag 0 marks an empty hole; CompruebaCombinacion looks for it to decide whether the code
		// is complete.
		Agujero1.setTag(0);
		Agujero2.setTag(0);
		Agujero3.setTag(0);
		Agujero4.setTag(0);
		Agujero5.setTag(0);
		
		Agujero1.setOnDragListener(new MiDragListener());
		Agujero2.setOnDragListener(new MiDragListener());
		Agujero3.setOnDragListener(new MiDragListener());
		Agujero4.setOnDragListener(new MiDragListener());
		Agujero5.setOnDragListener(new MiDragListener());

		LineaAgujeros=(LinearLayout) findViewById(R.id.j2linea1LO);
		Boton=(ImageView) findViewById(R.id.j2AceptarIVB);
		
		// Sets SONIDOS_ACTIVADOS before any sound can play.
		cargarConfiguracion();
		
		
		Boton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CompruebaCombinacion();
			}
		});
		
     }
    
    
    private final class MiTouchListener implements View.OnTouchListener {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        	// The colour is stored before startDrag, so it is ready when a hole
                        	// receives the drop.
                        	ColorVista=(Integer) view.getTag();
                        	imagenDrag=getResources().getDrawable((Integer) view.getTag());
                        	// The clip carries nothing; the colour reaches the hole through
                        	// ColorVista and imagenDrag.
                        	ClipData data = ClipData.newPlainText("", "");
                                View.DragShadowBuilder sombraMuestra = new View.DragShadowBuilder(view);
                                view.startDrag(data, sombraMuestra,view, 0);
                                return true;
                        } else {
                                // Other touch actions are not consumed.
                                return false;
                        }
                }
    }
    
    /**
     * Attached to every hole: grows it by 20% while a drag is over it, restores its scale when the
     * drag leaves or ends, and on drop shows the dragged image and records its colour number.
     */
    class MiDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {		
			 
    		int accion =event.getAction();
        
		    switch (accion) {	    
		    
		        case DragEvent.ACTION_DRAG_STARTED:
		        		v.setScaleX(1.0f);
		        		v.setScaleY(1.0f);
		                break;
		              
		        case DragEvent.ACTION_DRAG_ENTERED:
		        		v.setScaleX(1.2f);
		        		v.setScaleY(1.2f);

	    			    if(SONIDOS_ACTIVADOS)
	    			    	sPool.play(sonidoAgujero, 1, 1, 1, 0, 1f);
		        	

		                break;
		                
		        case DragEvent.ACTION_DRAG_EXITED: 
		        		v.setScaleX(1.0f);
		        		v.setScaleY(1.0f);
		        		
		                break;
		                
		        case DragEvent.ACTION_DROP:

		        	  	// Lookup by the hole's id resolves to the hole that received the drop.
		        	  	ImageView VistaDrop=(ImageView)findViewById(v.getId());
		        	  	VistaDrop.setImageDrawable(imagenDrag);
		        	  	
			            if(SONIDOS_ACTIVADOS)
			            	sPool.play(sonidoFichaColocada, 1, 1, 1, 0, 1f);

		        	  	AsignaTagHueco(v); 	
		        	  		                
		                break;
		                
		                
		        case DragEvent.ACTION_DRAG_ENDED:
		            		
		        		v.setScaleX(1.0f);
		        		v.setScaleY(1.0f);
		                break;
		                
		            
		        default:
		                break;
        
		    }
		    // Returning true for every event, including ACTION_DRAG_STARTED, keeps the hole
		    // receiving the rest of the drag's events.
		    return true;
		}
    }
    
    
    
    
    /**
     * Turns the dragged drawable into the hole's colour number: circulo_rojo 1, circulo_amarillo
     * 2, circulo_azul 3, circulo_morado 4, circulo_verde 5, circulo_celeste 6. Any other value
     * leaves the tag unchanged, so a hole can still hold 0 after a drop.
     */
    public void AsignaTagHueco(View hueco)
    {
    	switch(ColorVista)
    	{
    		case(R.drawable.circulo_amarillo):
    		    		hueco.setTag(2);
    		break;
    		case(R.drawable.circulo_azul):
    		    		hueco.setTag(3);
    		break;
    		case(R.drawable.circulo_celeste):
    		    		hueco.setTag(6);
    		break;
    		case(R.drawable.circulo_morado):
    		    		hueco.setTag(4);
    		break;
    		case(R.drawable.circulo_rojo):
    		    		hueco.setTag(1);
    		break;
    		case(R.drawable.circulo_verde):
    		    		hueco.setTag(5);
    		break; 		
    	}    	
    }
    
    public void CompruebaCombinacion()
	{
    	// findViewWithTag compares tags with equals, so any hole still holding Integer 0 blocks
    	// the code from being sent.
    	if(LineaAgujeros.findViewWithTag(0)==null)
    	{
    		if(SONIDOS_ACTIVADOS)
				sPool.play(sonidoBoton, 1, 1, 1, 0, 1f);
    		
    		// Holes are read in layout order, so Combinacion[i] is the i-th hole's number as text,
    		// e.g. {"1","3","3","6","2"}.
    		for(int i=0; i<LineaAgujeros.getChildCount(); i++)
    			Combinacion[i]=String.valueOf(LineaAgujeros.getChildAt(i).getTag());
    		
   			Intent IntentActividad = new Intent(this, MastermindActivity.class);
   			IntentActividad.putExtra("Combinacion", Combinacion);
   			IntentActividad.putExtra("Jugadores", 2);
   			startActivity(IntentActividad);
   			// Finishing removes this screen, so Back from the game does not return to code entry.
   			finish();
    	}		
    	else
       		showDialog(DIALOGO_AGUJEROS_VACIOS);
	}
    
    public void cargarConfiguracion() {
		// Reads the preference file by its explicit name; activaSonidos counts as true when it was
		// never saved.
		SharedPreferences customSharedPreference = getSharedPreferences("com.garrotro.mastermind_preferences", Activity.MODE_PRIVATE);
	      
		SONIDOS_ACTIVADOS=customSharedPreference.getBoolean("activaSonidos", true);
	      
	}
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        // Back opens the player-count screen explicitly and finishes this one, rather than just
        // closing it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {            
            	
				Intent IntentActividad=new Intent(this, NumeroJugadoresActivity.class);
				startActivity(IntentActividad);
				finish();
				
	            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
    	// Frees the loaded sounds; no sound may be played after this.
    	sPool.release();
    	super.onDestroy();
    }

	
}
