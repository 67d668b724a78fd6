/*
 * Builds the "more" menu screen as a fragment. The screen offers links to other fragments, and it
 * shows several panels as overlay views that are added with miInterfaz.setLayer and removed with
 * miInterfaz.removeLayerById. The newspaper, prizes and promo-code panels first send a request
 * through ConnectToServerAsyncTask. Each passes a Runnable that only builds its panel when
 * isErrorManager() reports no error, and that panel then reads its content from receivedData.
 * Every panel view gets its own layout id as its view id, so the remove call can find it again by
 * that same layout resource id.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Layer;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageOptions;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.tools.Functions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fragment whose inflated view holds every menu entry. Every helper below reads its widgets
 * through getView(), so none of them can run before onCreateView has returned.
 */
public class Mas extends CommonFragment{
	
	/**
	 * Runs after onCreateView, so getView() is already the inflated R.layout.mas. The reputation
	 * row follows a config flag. The ranking row follows whether the Play Games service is
	 * supported on this activity.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// These three calls only fill the existing view tree and attach listeners. They do not
		// depend on one another, but all three need getView() to be non-null.
		loadResources();
		loadTextos();
		setListeners();
		
		//Ocultar o mostrar el botón de reputación
		if(Config.config_reputacion_activa)
			getView().findViewById(R.id.mas_rl_reputacion).setVisibility(View.VISIBLE);
		else
			getView().findViewById(R.id.mas_rl_reputacion).setVisibility(View.GONE);
		
		//Ocultar o mostrar el boton de PlayGames
		if(PlayGames.getInstance().isSupported(getActivity()))
			getView().findViewById(R.id.mas_rl_ranking).setVisibility(View.VISIBLE);
		else
			getView().findViewById(R.id.mas_rl_ranking).setVisibility(View.GONE);
	}
	
	/**
	 * The view is inflated with attachToRoot false, because the fragment manager adds the returned
	 * view to the container itself.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mas, container, false);
	}	
	
	/**
	 * Both CDN image names embed Config.id_equipo. For id_equipo 7 the first name is
	 * "mobile.personalizada.menu_background_7.jpg", and Config.cdn.getUrl turns that name into the
	 * address to load.
	 */
	private void loadResources(){
		// The image is shown with a fade-in animation loaded from resources. It uses the
		// background image options for both the background and the logo.
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.menu_background_"+Config.id_equipo+".jpg"),
				getView().findViewById(R.id.mas_iv_background), 
				AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in),
				ImageOptions.getInstance().getImageBackgroundOptions());
		
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.brightness_logo_"+Config.id_equipo+".png"),
				getView().findViewById(R.id.mas_iv_brightness_logo), 
				AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in),
				ImageOptions.getInstance().getImageBackgroundOptions());
	}
	
	/**
	 * Wires one click listener per menu entry. Simple entries replace the current fragment through
	 * miInterfaz.cambiarDeFragment. The others open an overlay panel, either directly or after a
	 * server request.
	 */
	private void setListeners(){
		//Reputacion
		getView().findViewById(R.id.mas_iv_reputacion).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Reputacion());
			}
		});
		
		
		//PERIODICO
		getView().findViewById(R.id.mas_tv_periodico).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The Runnable is handed to the request holder. When it runs, it skips building
				// the panel if isErrorManager() reports that the request failed.
				Runnable rNews = new Runnable() {
					
					@Override
					public void run() 
					{
						if(!isErrorManager()) {
							loadPeriodico();	
						}
					}
				};
				// The holder carries the script name, no extra parameters, the value 2, null and
				// the callback. The same shape is used for premios.php, and for
				// codigo_promocional.php, which adds a parameter string.
				new ConnectToServerAsyncTask().execute(new Connect_Holder("noticias.php", null, 2, null, rNews));
				
			}
		});
		
		//FICHA DE EQUIPO
		getView().findViewById(R.id.mas_tv_ficha_de_equipo).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new FichaEquipo());
			}
		});
		
		//GOOGLE PLAY GAMES
		getView().findViewById(R.id.mas_tv_playgames).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View vv) {
				// A signed-in player goes straight to the leaderboards. Anyone else first gets a
				// confirmation panel offering to log in.
				if(PlayGames.getInstance().isSignedIn()){
					PlayGames.getInstance().showLeaderboards(getActivity());
				}else{
					// Layer.inflar may return null, in which case nothing is shown. Every panel
					// builder in this class checks the result before using it.
					final View v = Layer.inflar(getActivity(), R.layout.inc_alerta_playgames, null, false);
					if(v != null){
						// Setting the layout id as the view id lets the cancel and ok handlers
						// remove exactly this panel with removeLayerById.
						v.setId(R.layout.inc_alerta_playgames);
						
						((TextView)v.findViewById(R.id.inc_alerta_playgames_tv_msg)).setText(Lang.get("alertas", "play_games"));
						
						((TextView)v.findViewById(R.id.inc_alerta_playgames_cancel)).setText(Lang.get("comun", "btn_cancelar"));
						v.findViewById(R.id.inc_alerta_playgames_cancel).setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								miInterfaz.removeLayerById(R.layout.inc_alerta_playgames);
							}
						});
						
						((TextView)v.findViewById(R.id.inc_alerta_playgames_ok)).setText(Lang.get("comun", "btn_aceptar"));
						v.findViewById(R.id.inc_alerta_playgames_ok).setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								miInterfaz.removeLayerById(R.layout.inc_alerta_playgames);
								// The panel is removed before login starts. Once sign-in state
								// changes, updateGPS can reveal the ranking row and open the
								// leaderboards.
								PlayGames.getInstance().login();
							}
						});
						miInterfaz.setLayer(v);
					}
				};
			}
		});
		
		//Ayuda
		getView().findViewById(R.id.mas_iv_ayuda).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View vv) {
				// Help is opened with a Bundle argument "tipo" set to 0. The Ayuda fragment reads
				// this argument from its arguments.
				Ayuda ay = new Ayuda();
				Bundle b = new Bundle();
				b.putInt("tipo", 0);
				ay.setArguments(b);
				miInterfaz.cambiarDeFragment(ay);
			}
		});
		
		//Soporte
		getView().findViewById(R.id.mas_iv_soporte).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View vv) {
				miInterfaz.cambiarDeFragment(new Soporte());
			}
		});
		
		//Mi cuenta
		getView().findViewById(R.id.mas_iv_mi_cuenta).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View vv) {
				miInterfaz.cambiarDeFragment(new MiCuenta());
			}
		});
		
		//Tabla de puntos
		getView().findViewById(R.id.mas_iv_tabla_de_puntos).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadTablaDePuntos();		
			}
		});
		
		//Premios
		getView().findViewById(R.id.mas_iv_premios).setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				loadMasPremios();
			}
		});
		
		//Codigos promocionales
		getView().findViewById(R.id.mas_tv_promo).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				loadCodigosPromocionales();
			}
		});
		
		//Mensajes
		getView().findViewById(R.id.mas_tv_mensajes).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				miInterfaz.cambiarDeFragment(new Mensajes());
			}
		});
    }
	
	/**
	 * Builds the newspaper layer from the news in receivedData, which the noticias.php request has
	 * just stored.
	 */
	private void loadPeriodico()
	{
		// The list key "noticias" selects the array under datos, and each entry's "titulo" and
		// "texto" fill one row.
		loadLista(R.layout.periodico, Lang.get("seccion", "periodico"), "noticias", "titulo", "texto");
	}
	
	/**
	 * Asks the server for the prizes and, when that request did not end in error, shows them in a
	 * layer like the newspaper's.
	 */
	private void loadMasPremios()
	{
		// The callback is built before the request is sent. It reads the prize list only when
		// isErrorManager() is false.
		Runnable rPremios = new Runnable() 
		{
			@Override
			public void run() 
			{
				if(!isErrorManager())
				{
					loadLista(R.layout.premios, Lang.get("comun", "premios"), "premios", "nombre", "descripcion");
				}
			}
		};
		// Uses the same request shape as the newspaper, so the reply lands in receivedData before
		// loadLista reads "premios" from it.
		new ConnectToServerAsyncTask().execute(new Connect_Holder("premios.php", null, 2, null, rPremios));
	}
	
	/**
	 * Shows a layer with the title and, for each entry of the list datos.<lista> in receivedData,
	 * its title and text. As in the other layers, the layout id is the layer's id.
	 */
	private void loadLista(final int layout, String titulo, String lista, String claveTitulo, String claveTexto)
	{
		// No parent is passed to the inflater, so the panel's root layout parameters come from the
		// layout alone. The panel is attached later by setLayer.
		View v = Layer.inflar(getActivity(), layout, null, false);
		if(v != null)
		{
			// The close handler captures the final layout parameter. This is why the id given to
			// removeLayerById always matches the id set here.
			v.setId(layout);
			
			v.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					miInterfaz.removeLayerById(layout);
				}
			});
			
			((TextView)v.findViewById(R.id.lista_tv_titulo)).setText(titulo);
			
			ViewGroup ll = v.findViewById(R.id.lista_ll_lista);
			// Reads datos.<lista> with optJSONArray, which yields null instead of throwing when
			// the key is missing or is not an array.
			JSONArray entradas = Data.getInstance(receivedData).getJSONObject("datos").toJSONObject().optJSONArray(lista);
			// The null check sits inside the loop condition. A missing list therefore produces a
			// panel with only its title and no rows, rather than failing.
			for(int i = 0; entradas != null && i < entradas.length(); i++)
			{
				// Each row is inflated against the list container so it gets that container's
				// layout parameters, but with attach false. It is then added explicitly, in the
				// server's order.
				View item = Layer.inflar(getActivity(), R.layout.item_lista, ll, false);
				if(item != null)
				{
					Data entrada = Data.getInstance(entradas.optJSONObject(i));
					((TextView)item.findViewById(R.id.item_lista_tv_titulo)).setText(entrada.getString(claveTitulo).toString());
					((TextView)item.findViewById(R.id.item_lista_tv_texto)).setText(entrada.getString(claveTexto).toString());
					ll.addView(item);
				}
			}
			
			// The panel is shown only after all rows exist. With three entries, the list holds
			// three item_lista rows at this point.
			miInterfaz.setLayer(v);
		}
	}
	
	/**
	 * Opens the promo-code entry panel. The typed code is sent with op=recoger, and only a request
	 * that ends without error swaps this panel for the reward panel.
	 */
	private void loadCodigosPromocionales()
	{
		// Unlike the other panels, this one is inflated against
		// miInterfaz.getParentViewContainer(), so its root takes layout parameters from that
		// container.
		final View v = Layer.inflar(getActivity(), R.layout.inc_codigos_promocionales, miInterfaz.getParentViewContainer(), false);
		if(v != null)
		{
			v.setId(R.layout.inc_codigos_promocionales);
			
			v.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					miInterfaz.removeLayerById(R.layout.inc_codigos_promocionales);
				}
			});
			
			((TextView)v.findViewById(R.id.inc_codigos_promocionales_tv_cod_pro)).setText(Lang.get("promociones", "codigos_promocionales"));	
			((TextView)v.findViewById(R.id.inc_codigos_promocionales_tv_introduce)).setText(Lang.get("promociones", "introducir_cod"));
			((TextView)v.findViewById(R.id.inc_codigos_promocionales_tv_validar)).setText(Lang.get("promociones", "validar"));
			
			// The focus request is posted so it runs after the panel is attached and laid out. A
			// focus request made before that point would have no effect.
			v.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The panel root asks for focus with the same direction value that is used in
					// the focus and touch handlers below.
					v.requestFocus(163);
				}
			});
		
			final EditText et = v.findViewById(R.id.inc_codigos_promocionales_et_codigo);
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
			
			// Each focus change on the code field, gained or lost, logs the new state and sends
			// focus back to the panel root.
			et.setOnFocusChangeListener(new View.OnFocusChangeListener() 
			{
				@Override
				public void onFocusChange(View vv, boolean hasFocus) 
				{
					Functions.myLog("zzz", "Ahora "+(hasFocus? "tengo":"no tengo")+" el focus");
					// Here v is the outer panel root, not the field, because the callback's own
					// view parameter is named vv.
					v.requestFocus(163);
				}
			});
	
			// In this handler the parameter v shadows the panel, so the focus request below goes
			// to the touched field itself.
			v.findViewById(R.id.inc_codigos_promocionales_et_codigo).setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocus(163);
					// Returning false leaves the touch unconsumed, so the field still handles it
					// normally, including cursor placement.
					return false;
				}
			});
			
			v.findViewById(R.id.inc_codigos_promocionales_iv_validar).setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					// The code is read when the validate button is pressed, not when the layer
					// opens. It is appended, encoded, to the op=recoger request.
					String codigo = et.getEditableText().toString();
					
					// On success the entry panel is closed first, then the reward panel is built
					// from the reply that is now in receivedData.
					Runnable rValidar = new Runnable() 
					{	
						@Override
						public void run() 
						{
							if(!isErrorManager())
							{
								miInterfaz.removeLayerById(R.layout.inc_codigos_promocionales);
								loadCodigosPromocionalesRecoger();
							}						
						}
					};
					// Uri.encode escapes the code so it cannot break the parameter string. For
					// example, "AB&C 1" is sent as "codigo=AB%26C%201".
					new ConnectToServerAsyncTask().execute(new Connect_Holder("codigo_promocional.php", "op=recoger&codigo="+Uri.encode(codigo), 2, null, rValidar));
				}
			});
			
			miInterfaz.setLayer(v);
		}
	}
	
	/**
	 * Shows the reward from datos.premio. Its "tipo" selects one of three sections: 1 for shields
	 * with an amount, 2 for cash with an amount, and 4 for an equipment item with its stats and
	 * image.
	 */
	private void loadCodigosPromocionalesRecoger()
	{
		// The reward object is read once and reused for each field lookup in the branches below.
		final JSONObject premio = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("premio").toJSONObject();
		final View v = Layer.inflar(getActivity(), R.layout.inc_codigos_promocionales_recoger, null, false);

		if(v != null)
		{
			v.setId(R.layout.inc_codigos_promocionales_recoger);
	
			((TextView)v.findViewById(R.id.inc_codigos_promocionales_recoger_tv_titulo)).setText(Lang.get("promociones", "codigos_promocionales"));
			((TextView)v.findViewById(R.id.inc_codigos_promocionales_recoger_tv_aceptar)).setText(Lang.get("comun", "btn_aceptar"));
			
			v.findViewById(R.id.inc_codigos_promocionales_recoger_iv_aceptar).setOnClickListener(new OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					miInterfaz.removeLayerById(R.layout.inc_codigos_promocionales_recoger);
				}
			});
				
			// All three sections are looked up up front. Only the one matching "tipo" is made
			// visible, so the others keep their visibility from the layout.
			final View vEscudos = v.findViewById(R.id.inc_codigos_promocionales_recoger_ll_escudos);
			final View vCash = v.findViewById(R.id.inc_codigos_promocionales_recoger_ll_cash);
			final View vEquipamientos = v.findViewById(R.id.inc_codigos_promocionales_recoger_ll_equipamientos);
			
			//Comprobar tipo de premio para ver que mostrar
			if(Data.getInstance(premio).getInt("tipo").toInt() == 1)
			{
				//Escudos
				vEscudos.setVisibility(View.VISIBLE);
			
				// Shield rewards use a per-team image named with Config.id_equipo. The amount is
				// shown with a leading "+" before the formatted "cantidad".
				ImageDownloader.setImageCache(
						Config.cdn.getUrl("mobile.personalizada.reward_shield_"+Config.id_equipo+".png"),
						vEscudos.findViewById(R.id.item_daily_escudos_iv), 
						AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
				
				((TextView)vEscudos.findViewById(R.id.item_daily_escudos_tv_cantidad)).setText("+" + Functions.formatearNumero(Data.getInstance(premio).getInt("cantidad").toInt()));
				((TextView)vEscudos.findViewById(R.id.item_daily_escudos_tv_shields)).setText(Lang.get("comun", "escudos"));
			
				((TextView)vEscudos.findViewById(R.id.item_daily_escudos_tv_cantidad)).setTextColor(Color.parseColor("#ffffff"));
				((TextView)vEscudos.findViewById(R.id.item_daily_escudos_tv_shields)).setTextColor(Color.parseColor("#ffffff"));
			}
			else if(Data.getInstance(premio).getInt("tipo").toInt() == 2)
			{
				//Cash
				vCash.setVisibility(View.VISIBLE);
				
				((TextView)vCash.findViewById(R.id.item_daily_presupuesto_tv_cantidad)).setText("+" + Functions.formatearNumero(Data.getInstance(premio).getInt("cantidad").toInt()));
				((TextView)vCash.findViewById(R.id.item_daily_presupuesto_tv_cash)).setText(Lang.get("comun", "cash"));
				
				((TextView)vCash.findViewById(R.id.item_daily_presupuesto_tv_cantidad)).setTextColor(Color.parseColor("#ffffff"));
				((TextView)vCash.findViewById(R.id.item_daily_presupuesto_tv_cash)).setTextColor(Color.parseColor("#ffffff"));
			}
			
			else if(Data.getInstance(premio).getInt("tipo").toInt() == 4)
			{
				//Equipamientos
				vEquipamientos.setVisibility(View.VISIBLE);
				
				((TextView)vEquipamientos.findViewById(R.id.item_daily_equipamientos_tv_nombre)).setText(
						Data.getInstance(premio).getJSONObject("datos").getString("nombre").toString());
				((TextView)vEquipamientos.findViewById(R.id.item_daily_equipamientos_tv_ataque)).setText(
						Functions.formatearNumero(Data.getInstance(premio).getJSONObject("datos").getInt("ataque").toInt()));
				((TextView)vEquipamientos.findViewById(R.id.item_daily_equipamientos_tv_defensa)).setText(
						Functions.formatearNumero(Data.getInstance(premio).getJSONObject("datos").getInt("defensa").toInt()));
				((TextView)vEquipamientos.findViewById(R.id.item_daily_equipamientos_tv_duracion)).setText("x" +
						Functions.formatearNumero(Data.getInstance(premio).getJSONObject("datos").getInt("partidos_valido").toInt()));
				
				((ImageView)vEquipamientos.findViewById(R.id.item_daily_equipamientos_iv_pos)).setImageResource(
						Functions.getIdImgPosJugador(Data.getInstance(premio).getJSONObject("datos").getInt("posicion").toInt()));
				
				// The equipment image name comes from datos.imagen, prefixed with "mobile.". For
				// example, an imagen of "items/a.png" is requested as "mobile.items/a.png".
				ImageDownloader.setImageCache(
						Config.cdn.getUrl("mobile."+Data.getInstance(premio).getJSONObject("datos").getString("imagen").toString()),
						vEquipamientos.findViewById(R.id.item_daily_equipamientos_iv),
						AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
				
				((TextView)vEquipamientos.findViewById(R.id.item_daily_equipamientos_tv_nombre)).setTextColor(Color.parseColor("#cccccc"));
				((TextView)vEquipamientos.findViewById(R.id.item_daily_equipamientos_tv_ataque)).setTextColor(Color.parseColor("#cccccc"));
				((TextView)vEquipamientos.findViewById(R.id.item_daily_equipamientos_tv_defensa)).setTextColor(Color.parseColor("#cccccc"));
				((TextView)vEquipamientos.findViewById(R.id.item_daily_equipamientos_tv_duracion)).setTextColor(Color.parseColor("#ffffff"));
			}
			else
			{
				//Error tipo de premio
				miInterfaz.removeLayerById(R.layout.inc_codigos_promocionales_recoger);
				// For any tipo other than 1, 2 or 4 (for example 3), the method returns before
				// setLayer, so no reward panel is shown.
				return;
			}
		
			// This point is reached only for the three known reward types, and the panel is added
			// with all its texts already set.
			miInterfaz.setLayer(v);
		}
	}
	
	//CARGA EL TITULO DE LAS SECCIONES
	private void loadTextos()
	{
		((TextView)getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "mas"));
		
		((TextView)getView().findViewById(R.id.mas_tv_mi_cuenta)).setText(Lang.get("seccion", "mi_cuenta"));
		((TextView)getView().findViewById(R.id.mas_tv_ficha_de_equipo)).setText(Lang.get("seccion", "ficha_equipo"));
		((TextView)getView().findViewById(R.id.mas_tv_periodico)).setText(Lang.get("seccion", "periodico"));	
		((TextView)getView().findViewById(R.id.mas_tv_ayuda)).setText(Lang.get("seccion", "ayuda"));
		((TextView)getView().findViewById(R.id.mas_tv_soporte)).setText(Lang.get("seccion", "soporte_foro"));
		((TextView)getView().findViewById(R.id.mas_tv_tabla_de_puntos)).setText(Lang.get("seccion", "tabla_puntos"));
		((TextView)getView().findViewById(R.id.mas_tv_playgames)).setText(Lang.get("seccion", "ranking"));
		((TextView)getView().findViewById(R.id.mas_tv_premios)).setText(Lang.get("comun", "premios"));	
		((TextView)getView().findViewById(R.id.mas_tv_promo)).setText(Lang.get("seccion", "codigos_promocionales"));
		
		
		((TextView)getView().findViewById(R.id.mas_tv_reputacion)).setText(Lang.get("seccion", "reputacion"));
		
		((TextView)getView().findViewById(R.id.mas_tv_mensajes)).setText(Lang.get("seccion", "mensajes"));
	}
	
	/**
	 * Builds a static points table whose labels all come from Lang. Unlike the newspaper and
	 * prizes panels, it needs no server request.
	 */
	private void loadTablaDePuntos()
	{
		// Inflated without a parent and identified by its layout id, like the other panels. The
		// close button removes it by that same id.
		View v = Layer.inflar(getActivity(), R.layout.tabla_de_puntos, null, false);
		if(v != null){
			v.setId(R.layout.tabla_de_puntos);
			
			v.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(R.layout.tabla_de_puntos);
				}
			});
			
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_titulo)).setText(Lang.get("seccion", "tabla_puntos"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_pts1)).setText(Lang.get("puntos", "tabla_pts_1"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_pts2)).setText(Lang.get("puntos", "tabla_pts_2"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_tabla_de_puntos)).setText(Lang.get("seccion", "tabla_puntos"));
			
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_01)).setText(Lang.get("puntos", "ptos_x_jugar"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_02)).setText(Lang.get("puntos", "ptos_x_jugar"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_03)).setText(Lang.get("puntos", "ptos_x_jugar_de_titular"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_04)).setText(Lang.get("puntos", "ptos_x_ganar"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_05)).setText(Lang.get("puntos", "ptos_x_empatar"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_06)).setText(Lang.get("puntos", "ptos_x_encajar_muchos_goles"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_07)).setText(Lang.get("comun", "porteros"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_08)).setText(Lang.get("comun", "defensas"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_09)).setText(Lang.get("comun", "medios"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_10)).setText(Lang.get("comun", "delanteros"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_11)).setText(Lang.get("puntos", "ptos_x_expulsion"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_12)).setText(Lang.get("puntos", "jugador_expulsado"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_13)).setText(Lang.get("puntos", "ptos_x_marcar"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_14)).setText(Lang.get("comun", "delanteros"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_15)).setText(Lang.get("comun", "medios"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_16)).setText(Lang.get("comun", "defensas"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_17)).setText(Lang.get("comun", "porteros"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_18)).setText(Lang.get("puntos", "en_propia") + " " + Lang.get("puntos", "cualquier_pos"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_19)).setText(Lang.get("puntos", "ptos_x_no_encajar_goles"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_20)).setText(Lang.get("comun", "porteros"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_21)).setText(Lang.get("comun", "defensas"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_22)).setText(Lang.get("comun", "medios"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_23)).setText(Lang.get("comun", "delanteros"));
			((TextView)v.findViewById(R.id.tabla_de_puntos_tv_24)).setText(Lang.get("puntos", "tabla_expl"));
			
			// The panel is added only after all labels are set, including the combined "en_propia"
			// plus "cualquier_pos" text.
			miInterfaz.setLayer(v);
		}
	}
	
	/**
	 * Opens a timed analytics event keyed by the class name, for example "Fragment:
	 * com.fennenex.core.Mas".
	 */
	@Override
	public void onStart() { 		
		super.onStart();
		FlurryAgent.onPageView();
		// Passing true starts a timed event. Its name must match the one ended in onStop exactly,
		// which holds because both build it from getClass().getName().
		FlurryAgent.logEvent("Fragment: "+getClass().getName(), true);
	}
	
	@Override
	public void onStop() {
		// The timed event is ended before super.onStop(), so the timing covers the whole time the
		// fragment was started.
		FlurryAgent.endTimedEvent("Fragment: "+getClass().getName());
		super.onStop();
	}
	
	/**
	 * Keeps the ranking row in step with the sign-in state. When the service is unsupported,
	 * nothing is changed.
	 */
	@Override
	public void updateGPS(){
		if(PlayGames.getInstance().isSupported(getActivity()))
		{
			// A newly signed-in player whose ranking row was hidden gets the row shown and the
			// leaderboards opened at once. A row that is already visible is left alone, so the
			// leaderboards are not reopened.
			if(PlayGames.getInstance().isSignedIn() && getView().findViewById(R.id.mas_rl_ranking).getVisibility() == View.GONE){
				getView().findViewById(R.id.mas_rl_ranking).setVisibility(View.VISIBLE);
				PlayGames.getInstance().showLeaderboards(getActivity());
			}else if(!PlayGames.getInstance().isSignedIn()){
				// Signing out hides the row again. The row is shown again the next time this
				// method finds the player signed in.
				getView().findViewById(R.id.mas_rl_ranking).setVisibility(View.GONE);
			}
		}
	}
}
