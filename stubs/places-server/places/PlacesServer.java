// Replacement for the Places web service, which can't be had here: a loopback HTTP server on the
// JDK alone, with its own invented places (places.tsv). It does the real work: /nearbysearch/json
// keeps the places within the radius (great-circle distance) whose types meet the asked ones, and
// /details/json looks a place up by its reference.
package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesServer {
	private static final double EARTH_RADIUS_METRES = 6371008.8;

	// Each place: reference, name, lat, lng, types (comma separated), address, phone.
	private final List<String[]> mPlaces = new ArrayList<String[]>();
	private final HttpServer mServer;

	/** Serves on the loopback address; port 0 takes a free one. */
	public PlacesServer(int port) throws IOException {
		BufferedReader data = new BufferedReader(new InputStreamReader(
				PlacesServer.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8));
		for (String line; (line = data.readLine()) != null;) {
			if (!line.startsWith("#") && !line.isEmpty())
				mPlaces.add(line.split("\t"));
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** The base url the app's "placesurl" setting takes. */
	public String getUrl() {
		return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		// No key parameter is read here, whereas the real Places service answers REQUEST_DENIED to
		// a request without one.
		String body = path.equals("/nearbysearch/json") ? nearby(query)
				: path.equals("/details/json") ? details(query.get("reference")) : null;
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String nearby(Map<String, String> query) {
		double lat, lon, radius;
		try {
			String[] location = query.get("location").split(",");
			lat = Double.parseDouble(location[0]);
			lon = Double.parseDouble(location[1]);
			radius = Double.parseDouble(query.get("radius"));
		} catch (RuntimeException e) {
			return "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
		}
		String types = query.get("types");
		List<String> asked = types == null || types.isEmpty() ? null : Arrays.asList(types.split("\\|"));
		StringBuilder results = new StringBuilder();
		// Results keep the data file's order and have no cap, unlike the real nearby search, which
		// ranks by prominence and returns pages of 20.
		for (String[] place : mPlaces) {
			List<String> placeTypes = Arrays.asList(place[4].split(","));
			if (distance(lat, lon, Double.parseDouble(place[2]), Double.parseDouble(place[3])) > radius
					|| (asked != null && placeTypes.stream().noneMatch(asked::contains)))
				continue;
			// Each result carries only name, reference, geometry and types, while the real service
			// also sends fields such as vicinity and icon.
			results.append(results.length() == 0 ? "" : ",").append("{\"name\":").append(quote(place[1]))
					.append(",\"reference\":").append(quote(place[0]))
					.append(",\"geometry\":{\"location\":{\"lat\":").append(place[2]).append(",\"lng\":").append(place[3])
					.append("}},\"types\":[");
			for (int i = 0; i < placeTypes.size(); i++)
				results.append(i == 0 ? "" : ",").append(quote(placeTypes.get(i)));
			results.append("]}");
		}
		return "{\"status\":\"" + (results.length() == 0 ? "ZERO_RESULTS" : "OK") + "\",\"results\":[" + results + "]}";
	}

	private String details(String reference) {
		for (String[] place : mPlaces) {
			if (place[0].equals(reference))
				return "{\"status\":\"OK\",\"result\":{\"name\":" + quote(place[1]) + ",\"formatted_address\":"
						+ quote(place[5]) + ",\"formatted_phone_number\":" + quote(place[6]) + "}}";
		}
		return "{\"status\":\"NOT_FOUND\"}";
	}

	/** Great-circle distance in metres (haversine). */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
