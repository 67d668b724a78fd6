/*
 * Holds the signed-in user's profile JSON in one shared instance and spreads it to other parts of
 * the app. updateUsuario snapshots the previous presupuesto, escudos, ataque, defensa, energia and
 * experiencia, then swaps in the new object. It goes on to refresh buttons and timestamps,
 * schedule the energy alarm, submit experience to the leaderboard, load the squad into Plantilla,
 * set Config.id_equipo and refresh the graphs. Getters read single fields live from the current
 * object. The old* values let callers compare before and after a server update.
 */
package com.fennenex.data;

import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.services.ScheduleClient;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Usuario {
	private static Usuario instance;
	private JSONObject usuario;
	private JSONObject botones;
	private JSONObject usuario_ligas;
	private int num_solicitudes_socios;
	private boolean forzar_escritorio;
	/**
	 * last_inicio_read moves only when a reply carries a non-empty botones object, while
	 * last_data_read moves on every accepted update.
	 */
	private long last_data_read, last_inicio_read;
	private int num_mensajes_no_leidos;
	private int oldEscudos, oldPresupuesto,oldAtaque,oldDefensa,oldEnergia,experiencia,experienciaPrevia;
	
	private Usuario(){
		usuario = new JSONObject();
		botones = new JSONObject();
		usuario_ligas = new JSONObject();
		last_data_read = 0;
		num_mensajes_no_leidos = 0;
		oldEscudos = 0;
		oldPresupuesto=0;
		oldAtaque = 0;
		oldDefensa = 0;
		oldEnergia = 0;
		num_solicitudes_socios=0;
		forzar_escritorio = false;
	}
	
	public static Usuario getInstance(){
		if(instance == null)
			instance = new Usuario();
		return instance;
	}

	public void reset(){
		instance = new Usuario();
	}

	public void updateUsuario(JSONObject user){
		updateUsuario(user, null);
	}

	public void updateUsuario(JSONObject user, ScheduleClient scheduleClient){
		// The snapshots are taken before the null check, so an empty reply still overwrites them
		// with the current values.
		oldPresupuesto = Data.getInstance(usuario).getInt("presupuesto").toInt();
		oldEscudos = Data.getInstance(usuario).getInt("escudos").toInt();
		oldAtaque = Data.getInstance(usuario).getInt("ataque").toInt();
		oldDefensa = Data.getInstance(usuario).getInt("defensa").toInt();
		oldEnergia = Data.getInstance(usuario).getInt("energia").toInt();

		// The two experience values feed updateExperienceLeaderboard below, which must run after
		// they are set.
		experienciaPrevia = Data.getInstance(usuario).getInt("experiencia").toInt();
		experiencia = Data.getInstance(user).getInt("experiencia").toInt();


		

		if(user != null && user.length() > 0){
			usuario = user;
			
			// An empty botones object keeps the previous buttons.
			if(Data.getInstance(usuario).getJSONObject("botones").toJSONObject().length() > 0){
				botones = Data.getInstance(usuario).getJSONObject("botones").toJSONObject();
				last_inicio_read = System.currentTimeMillis();
			}
			
			// The server can only turn this on. Only setForzarHome turns it off.
			forzar_escritorio = Data.getInstance(user).getInt("forzar_escritorio").toInt() == 1?true:forzar_escritorio;
			
			last_data_read = System.currentTimeMillis();
			
			setNotifs(scheduleClient);
			
			updateExperienceLeaderboard();
			
			if(Data.getInstance(usuario).getJSONObject("plantilla").toJSONObject() != null)
				Plantilla.getInstance().loadPlantilla(Data.getInstance(usuario).getJSONObject("plantilla").toJSONObject());
				
			Config.id_equipo = Data.getInstance(user).getInt("id_equipo").toInt();
			
			UsuarioGraph.getInstance().updateFtbGraph();
			UsuarioGraph.getInstance().updateFbGraph();
		}
	}
	public void setNotifs(ScheduleClient scheduleClient){
		if(scheduleClient != null){
        	Calendar c = Calendar.getInstance();
        	// Sixty seconds for each missing point beyond the next, plus the countdown to the next
        	// point. Example: max 10, energy 7, countdown 45 gives (3−1)·60+45 = 165 s. At full
        	// energy the result is −60 plus the countdown, and no alarm is set unless that stays
        	// above 0.
        	int secs = (((getEnergiaMaxima()-getEnergia())-1)*60) + Data.getInstance(usuario).getInt("countdown").toInt();
        	c.add(Calendar.SECOND, secs);
        	// The alarm id is built from "3#" and the user id.
        	if(secs > 0) GestorAlarmas.getInstance().setAlarm(scheduleClient, "3#"+getUserId(), c, Lang.get("notif_push", "energia_ok"));
        }
	}
	
	public void setNumSolicitudesSocios(int num_solicitudes_socios){
		this.num_solicitudes_socios = num_solicitudes_socios;
	}
	public int getNumSolicitudesSocios(){
		return num_solicitudes_socios;
	}
	public boolean isForzarHome(){
		return forzar_escritorio;
	}
	public void setForzarHome(boolean forzar){
		forzar_escritorio = forzar;
	}

	public String getNombre() {
		return Data.getInstance(usuario).getString("nombre").toString();
	}

	public int getAtaque() {
		return Data.getInstance(usuario).getInt("ataque").toInt();
	}

	public int getDefensa() {
		return Data.getInstance(usuario).getInt("defensa").toInt();
	}

	public int getNivel() {
		return Data.getInstance(usuario).getInt("nivel").toInt();
	}

	public int getExperiencia() {
		return Data.getInstance(usuario).getInt("experiencia").toInt();
	}
	public int getExpMinNivel(){
		return Data.getInstance(usuario).getInt("min_nivel").toInt();
	}
	public int getExpMaxNivel(){
		return Data.getInstance(usuario).getInt("max_nivel").toInt();
	}

	public int getEnergia(){
		return Data.getInstance(usuario).getInt("energia").toInt();
	}
	public int getPresupuestoBanco(){
		return Data.getInstance(usuario).getInt("banco").toInt();
	}
	public int getEnergiaMaxima(){
		return Data.getInstance(usuario).getInt("energia_maxima").toInt();
	}

	public int getPresupuesto(){
		return Data.getInstance(usuario).getInt("presupuesto").toInt();
	}

	public int getEscudos(){
		return Data.getInstance(usuario).getInt("escudos").toInt();
	}

	public JSONObject getBotonesActivos(){
		return botones;
	}
	public void setUsuarioLigas(JSONObject ligas){
		// Null or empty input is ignored, so the last league data stays.
		if(ligas != null && ligas.length() != 0)
			usuario_ligas = ligas;
	}
	public int getLigaDivision(){
		// This getter and the next four give -1, or false for premium, until non-empty league data
		// has arrived.
		return usuario_ligas != null && usuario_ligas.length() != 0?Data.getInstance(usuario_ligas).getInt("division").toInt():-1;
	}
	public int getLigaGrupo(){
		return usuario_ligas != null && usuario_ligas.length() != 0?Data.getInstance(usuario_ligas).getInt("grupo").toInt():-1;
	}
	public int getLigaPosicion(){
		return usuario_ligas != null && usuario_ligas.length() != 0?Data.getInstance(usuario_ligas).getInt("posicion").toInt():-1;
	}
	public int getLigaPremiumPosicion(){
		return usuario_ligas != null && usuario_ligas.length() != 0?Data.getInstance(usuario_ligas).getInt("posicion_premium").toInt():-1;
	}
	public boolean isLigaPremium(){
		return usuario_ligas != null && usuario_ligas.length() != 0?(Data.getInstance(usuario_ligas).getInt("premium").toInt()==1):false;
	}
	
	public int getUserId(){
		return Data.getInstance(usuario).getInt("id").toInt();
	}
	
	public String getCodigoSocio(){
		return Data.getInstance(usuario).getString("fan_code").toString();
	}

	public long getLastDataRead() {
		return last_data_read;
	}

	public long getLastInicioRead() {
		return last_inicio_read;
	}
	/**
	 * Server seconds minus seconds since the last read. Example: 3600 read 100 s ago gives 3500;
	 * the result can go negative.
	 */
	public long getCountdownMegapremio() {
		return Data.getInstance(usuario).getLong("time_megapremio").toLong() - (System.currentTimeMillis()-last_data_read)/1000;
	}

	public int getNumBotellas() {
		return Data.getInstance(usuario).getInt("manten_ef").toInt();
	}
	
	public void putPresupuesto(int cash){
		// Changes only the local copy, which the next updateUsuario replaces.
		try {usuario.put("presupuesto", cash);} catch (JSONException e) {}
	}

	public String getIdioma() {
		return Data.getInstance(usuario).getString("idioma").toString();
	}
	
	public String getEmail() {
		return Data.getInstance(usuario).getJSONObject("connect").getJSONObject("1").getString("email").toString();
	}
	
	public String getPaisAbreviatura() {
		return Data.getInstance(usuario).getString("pais").toString();
	}

	public String getPais() {
		String abr = Data.getInstance(usuario).getString("pais").toString();
		// Gives "-" when the code is empty or not found in Config.paises.
		return abr.length()==0?"-":(Config.paises.get(abr) != null?Config.paises.get(abr).nombre:"-");
	}
	
	public void setNumMensajesNoLeidos(int n){
		num_mensajes_no_leidos = n;
	}
	public int getNumMensajesNoLeidos(){
		return num_mensajes_no_leidos;
	}
	public boolean isAvailableOfertaPrincipiante(){
		// True only when the field reads 0.
		return Data.getInstance(usuario).getInt("oferta_principiante", 1).toInt()==0?true:false;
	}
	public int getOldEscudos(){
		return oldEscudos;
	}
	/**
	 * The set* methods re-snapshot the current value, so the next comparison starts from now.
	 */
	public void setOldPresupuesto() {
		oldPresupuesto = Data.getInstance(usuario).getInt("presupuesto").toInt();
	}
	public int getOldPresupuesto() {
		return oldPresupuesto;
	}
	public void setOldEscudos() {
		oldEscudos = Data.getInstance(usuario).getInt("escudos").toInt();
	}
	
	public int getOldAtaque(){
		return oldAtaque;
	}
	public void setOldAtaque() {
		oldAtaque = Data.getInstance(usuario).getInt("ataque").toInt();
	}
	
	public int getOldDefensa(){
		return oldDefensa;
	}
	public void setOldDefensa() {
		oldDefensa = Data.getInstance(usuario).getInt("defensa").toInt();
	}
	public int getOldEnergia(){
		return oldEnergia;
	}
	public void setOldEnergia() {
		oldEnergia = Data.getInstance(usuario).getInt("energia").toInt();
	}

	public void setAtaque(int ataque){
		if (usuario != null){
			try {
				usuario.put("ataque", ataque);
			} catch (JSONException e) {}
		}
	}
	public void setDefensa(int defensa){
		if (usuario != null){
			try {
				usuario.put("defensa", defensa);
			} catch (JSONException e) {}
		}
	}
	public void updateExperienceLeaderboard() {
		// Submits only when experience changed and Play Games is signed in.
		if(experienciaPrevia!=experiencia && PlayGames.getInstance().isSignedIn()){
			PlayGames.getInstance().submitLeaderboardScore(this.experiencia,Config.config_marcador_experiencia);
		}
	}
	
	public boolean isChartboostNoPagador(){
		// JSONObject.isNull is also true for a missing key, so a profile without the field counts
		// as true.
		if(usuario == null || usuario.isNull("chartboostNoPagador")) return true;
		return Data.getInstance(usuario).getInt("chartboostNoPagador").toInt() == 1?true:false;
	}

	public boolean isEmailValidado(){
		return Data.getInstance(usuario).getInt("mail_valido").toInt()==1;
	}

	public int getUserFtbId(){
		return Data.getInstance(usuario).getInt("id_ftb").toInt();
	}

	public String getNombreEquipo(){
		return Data.getInstance(usuario).getString("nombre_equipo").toString();
	}

	public JSONObject getConnectionInfo(){
		return Data.getInstance(usuario).getJSONObject("connect").toJSONObject();
	}

	public boolean isSubeNivel(){
		return Data.getInstance(usuario).getJSONObject("sube_nivel").toJSONObject().length()>0;
	}
}
