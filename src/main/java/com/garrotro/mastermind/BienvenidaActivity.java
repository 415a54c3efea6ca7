/*
 * Shows the splash screen: the title image, the logo and the version text each start their own
 * tween animation. After 10 seconds a delayed task opens the player-count screen and finishes this
 * activity, so Back does not return to the splash.
 */
package com.garrotro.mastermind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class BienvenidaActivity extends Activity {
	
	private TextView version;
	private Typeface font;
	private ImageView titulo, logo;
	private Animation AnimacionTween;
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bienvenida);
		
		titulo=(ImageView) findViewById(R.id.tituloPuntuacionesIV);
		logo=(ImageView) findViewById(R.id.imagenBienvenidaIM);
    	version=(TextView) findViewById(R.id.versionBienvenidaTV);
    	
		// The font comes from the app's assets; only the version text uses it.
		font = Typeface.createFromAsset(getAssets(), "Mf Texas Spring.ttf");
    	version.setTypeface(font);
	    AnimacionTween=AnimationUtils.loadAnimation(this, R.anim.animacion_bienvenida_1);
	    titulo.startAnimation(AnimacionTween);
	    AnimacionTween=AnimationUtils.loadAnimation(this, R.anim.animacion_bienvenida_2);
	    logo.startAnimation(AnimacionTween);
	    AnimacionTween=AnimationUtils.loadAnimation(this, R.anim.animacion_bienvenida_3);
	    version.startAnimation(AnimacionTween);
  	    
		titulo.setVisibility(View.INVISIBLE);
		logo.setVisibility(View.INVISIBLE);
		version.setVisibility(View.INVISIBLE);
		
		 // The Runnable is posted to a Handler created on the main thread, so it runs there after
		 // 10000 ms unless onDestroy removes it first.
		 mHandler.postDelayed(new Runnable(){
		      public void run() { 
		    	// The next screen is reached by action name, so the manifest must declare an
		    	// intent filter with this action.
		    	Intent actividaPrincipal=new Intent("com.garrotro.mastermind.NumeroJugadoresActivity");
		        startActivity(actividaPrincipal);
				finish();
		      }
		    }, 10000); 
	}

	// Leaving the splash early drops the pending start of the next screen.
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
