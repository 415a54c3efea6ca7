/*
 * Imitates a user's finger the way the platform delivers it. A drag is a touch-down on the palette
 * view, then the four drag events sent to the window's view root at the centre of the target hole.
 * The main looper is drained after each event so posted work runs in order. The class also writes
 * settings straight into the default shared-preferences file, and exposes the activity's private
 * sound pool so tests can check playbacks.
 */
package com.garrotro.mastermind;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** What a user's finger does: a press on a palette circle and its drag onto a hole, as the platform delivers them. */
final class Gestos {

	static void arrastra(View color, View hueco) {
		long t = SystemClock.uptimeMillis();
		color.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		int[] pos = new int[2];
		hueco.getLocationInWindow(pos);
		// The hole's centre in window coordinates: a 40×40 hole at (100, 200) gives (120, 220),
		// which the view root routes to that hole.
		float x = pos[0] + hueco.getWidth() / 2f, y = pos[1] + hueco.getHeight() / 2f;
		ViewRootImpl raiz = hueco.getRootView().getViewRootImpl();
		for (int accion : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION,
				DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
			raiz.dispatchDragEvent(DragEvent.obtain(accion, x, y, 0, 0, 0, null, null, null, null, null, true));
			// Draining after each event lets the drop's effects finish before DRAG_ENDED arrives.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Stores a setting where the settings screen stores it. */
	static void ajusta(String clave, Object valor) {
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.garrotro.mastermind_preferences", Context.MODE_PRIVATE).edit();
		if (valor instanceof Boolean) e.putBoolean(clave, (Boolean) valor);
		else e.putString(clave, (String) valor);
		// commit writes synchronously, so the value is stored before the activity under test reads
		// it.
		e.commit();
	}

	static ShadowSoundPool sonidos(Object actividad) {
		// Reads the activity's private field sPool by reflection.
		return shadowOf((SoundPool) ReflectionHelpers.getField(actividad, "sPool"));
	}
}
