package com.garrotro.mastermind;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own showDialog calls onPrepareDialog only the first time, before the dialog's onCreate.
 * The activities rely on the platform's order (create, then prepare on every showing), so the platform's
 * code runs instead.
 */
@Implements(Activity.class)
public class DialogosDeLaPlataforma extends ShadowActivity {

	@RealObject private Activity actividad;

	@Implementation
	protected void showDialog(int id) {
		reflector(Plataforma.class, actividad).showDialog(id);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(Plataforma.class, actividad).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface Plataforma {
		@Direct void showDialog(int id);
		@Direct boolean showDialog(int id, Bundle args);
	}
}
