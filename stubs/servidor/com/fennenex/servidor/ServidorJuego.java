package com.fennenex.servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the game server and its CDN, for the tests and the start launcher only. It listens
 * on loopback at the port of the app's settings file, answers from stubs/servidor/datos.json,
 * keeps the player in memory and serves the CDN's keys from stubs/servidor/cdn.
 */
public class ServidorJuego implements HttpHandler {
	private final HttpServer http;
	private final JSONObject datos;
	private final JSONObject usuario;
	private final Set<String> canjeados = new HashSet<String>();
	
	public ServidorJuego() throws Exception {
		datos = new JSONObject(leer("stubs/servidor/datos.json"));
		usuario = datos.getJSONObject("usuario");
		int puerto = new URL(new JSONObject(leer("src/main/assets/config.json")).getString("servidor")).getPort();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		http.createContext("/", this);
		http.start();
	}
	
	public void parar(){
		http.stop(0);
	}
	
	private static String leer(String fichero) throws IOException {
		return new String(Files.readAllBytes(new File(fichero).toPath()), "UTF-8");
	}
	
	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String ruta = ex.getRequestURI().getPath().substring(1);
		byte[] respuesta;
		try {
			if(ruta.startsWith("cdn/")){
				File imagen = new File("stubs/servidor/cdn", new File(ruta.substring(4)).getName());
				respuesta = imagen.isFile() ? Files.readAllBytes(imagen.toPath()) : null;
			}else{
				JSONObject json = responder(ruta, parametros(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
				respuesta = json == null ? null : json.toString().getBytes("UTF-8");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		ex.sendResponseHeaders(respuesta == null ? 404 : 200, respuesta == null ? -1 : respuesta.length);
		if(respuesta != null){
			OutputStream os = ex.getResponseBody();
			os.write(respuesta);
			os.close();
		}
		ex.close();
	}
	
	private static Map<String, String> parametros(String cuerpo) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for(String par : cuerpo.split("&")){
			String[] kv = par.split("=", 2);
			if(kv.length == 2)
				params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return params;
	}
	
	private JSONObject responder(String script, Map<String, String> params) throws JSONException {
		JSONObject d = new JSONObject();
		if(script.equals("noticias.php") || script.equals("premios.php")){
			String lista = script.substring(0, script.indexOf('.'));
			d.put(lista, datos.getJSONArray(lista));
		}else if(script.equals("codigo_promocional.php") && "recoger".equals(params.get("op"))){
			String codigo = params.containsKey("codigo") ? params.get("codigo").trim() : "";
			JSONObject premio = datos.getJSONObject("codigos").optJSONObject(codigo);
			String error = codigo.isEmpty() ? "vacio" : premio == null ? "no_existe" : !canjeados.add(usuario.getInt("id") + "#" + codigo) ? "usado" : null;
			if(error != null)
				return new JSONObject().put("error", datos.getJSONObject("mensajes").getString(error));
			String campo = premio.getInt("tipo") == 1 ? "escudos" : premio.getInt("tipo") == 2 ? "presupuesto" : null;
			if(campo != null)
				usuario.put(campo, usuario.getInt(campo) + premio.getInt("cantidad"));
			d.put("premio", premio);
		}else if(!script.equals("inicio.php")){
			return null;
		}
		return new JSONObject().put("datos", d).put("usuario", new JSONObject(usuario.toString()));
	}
}
