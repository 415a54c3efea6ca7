/*
 * Fills the navigation drawer list: each row shows the image resource and text of one
 * MastermindActivity.ItemLV, in the given text size and a font from assets. A row is inflated only
 * when no recycled view is offered; a VistaItem holder stored in the view's tag keeps its two
 * child views, so recycled rows skip the lookups. getItem and getCount read the same list passed
 * to the constructor, and getView gives each row that list's image and text.
 */
package com.garrotro.mastermind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NavigationDrawerAdapter extends ArrayAdapter {

   protected Activity activity;
   protected ArrayList<MastermindActivity.ItemLV> items;
   protected Context Contexto;
   Typeface font;
  


@Override
public Object getItem(int position) {
       return items.get(position);
   }

   public int getCount() {
       return items.size();
   }
   
   /**
    * Size given to TextView.setTextSize, which reads it as scaled pixels; applied once to each
    * newly inflated row.
    */
   protected float TamanoTexto;

   public NavigationDrawerAdapter(Activity activity, ArrayList<MastermindActivity.ItemLV> items, Context context, float Tamano) {
       super(activity, R.layout.listitem_opcion, items);
       this.activity = activity;
       this.items = items;
       Contexto = context;
       TamanoTexto = Tamano;
   }
   
   /**
    * Holds a row's two child views so a recycled row needs no further findViewById calls.
    */
   static class VistaItem {
       ImageView imagen;
       TextView opcion;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
       View vi = convertView;
       VistaItem vistaitem;
       
       // A recycled row keeps the size and font set when it was first inflated; only its image and
       // text change below.
       if (convertView == null) {
           LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           vi = inflater.inflate(R.layout.listitem_opcion, null);

           vistaitem= new VistaItem();
           vistaitem.imagen=(ImageView) vi.findViewById(R.id.imagenLV);
           vistaitem.opcion=(TextView) vi.findViewById(R.id.textViewLV);
           vistaitem.opcion.setTextSize(TamanoTexto);
           
   		   // A new Typeface is created for each newly inflated row, and font keeps the last one.
   		   font = Typeface.createFromAsset(Contexto.getAssets(), "Mf Texas Spring.ttf");
   		   vistaitem.opcion.setTypeface(font);
   		       		   

           vi.setTag(vistaitem);
       }
       else
       
       vistaitem = (VistaItem) vi.getTag();
       // Runs for new and recycled rows alike, so a row always shows the item at its current
       // position.
       vistaitem.imagen.setImageResource(items.get(position).rutaImagen);
       vistaitem.opcion.setText(items.get(position).opcion );
	  	          	        
       return vi;
   }
}
