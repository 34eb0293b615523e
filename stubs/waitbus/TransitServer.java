/*
 * Replacement for the transit server (waitbus), which can't be had here: answers the app's messages on
 * 127.0.0.1:8686, computing each answer from the request and stubs/transit.txt.
 * Start it alone with: java -cp target/classes waitbus.TransitServer
 */
package waitbus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class TransitServer implements HttpHandler {
	public static final int PORT = 8686;
	private static HttpServer server;
	private final TransitData data = TransitData.load();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("transit server replacement on 127.0.0.1:" + PORT);
	}

	/** Starts serving unless this process serves already. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			return; // started by another class loader of this process
		}
		server.createContext("/waitbus/app/", new TransitServer());
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/waitbus/app/".length());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String address = exchange.getLocalAddress().getAddress().getHostAddress();
		String port = String.valueOf(exchange.getLocalAddress().getPort());
		String answer;
		try {
			answer = answer(path, body, address, port);
		} catch (Exception e) {
			answer = null;
		}
		byte[] bytes = (answer == null ? "" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Message Code=\"0\" Descript=\"成功\">"
				+ answer + "</Message>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The content of the answer's Message, or null for a request it does not know. */
	private String answer(String path, String body, String address, String port) throws Exception {
		StringBuilder out = new StringBuilder();
		if (path.equals("overall/regist")) {
			return "<Platform Ip=\"" + address + "\" Port=\"" + port + "\"/>";
		} else if (path.equals("platform/regist")) {
			return "<Access Ip=\"" + address + "\" Port=\"" + port + "\"/>";
		} else if (path.equals("mobile/login")) {
			String expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 7200000));
			return "<Result SessionId=\"" + UUID.randomUUID() + "\" Expire=\"" + expire + "\"/>";
		} else if (path.equals("overall/GetCities")) {
			for (TransitData.City city : data.cities) {
				out.append("<City Id=\"").append(esc(city.id)).append("\" Name=\"").append(esc(city.name)).append("\"/>");
			}
		} else if (path.equals("mobile/GetNearLines")) {
			nearLines(element(body, "GPS"), out);
		} else if (path.equals("mobile/CountLines") || path.equals("mobile/FindLines")) {
			Element condition = element(body, "Condition");
			List<TransitData.Line> found = new ArrayList<TransitData.Line>();
			for (TransitData.Line line : data.lines) {
				if (line.name.contains(condition.getAttribute("Name"))) {
					found.add(line);
				}
			}
			if (path.equals("mobile/CountLines")) {
				return "<Result Count=\"" + found.size() + "\"/>";
			}
			for (TransitData.Line line : page(found, condition)) {
				lineWithEnds(line, out);
			}
		} else if (path.equals("mobile/CountStations") || path.equals("mobile/FindStations")) {
			Element condition = element(body, "Condition");
			List<TransitData.Station> found = new ArrayList<TransitData.Station>();
			for (TransitData.Station station : data.stations.values()) {
				if (station.name.contains(condition.getAttribute("Name"))) {
					found.add(station);
				}
			}
			if (path.equals("mobile/CountStations")) {
				return "<Result Count=\"" + found.size() + "\"/>";
			}
			for (TransitData.Station station : page(found, condition)) {
				out.append("<Station Id=\"").append(esc(station.id)).append("\" Name=\"").append(esc(station.name))
						.append("\" X=\"").append(station.x).append("\" Y=\"").append(station.y).append("\"/>");
			}
		} else if (path.equals("mobile/FindLinesByStation")) {
			String name = element(body, "Station").getAttribute("Name");
			for (TransitData.Line line : data.lines) {
				for (TransitData.Station station : line.stations) {
					if (station.name.equals(name)) {
						lineWithEnds(line, out);
						break;
					}
				}
			}
		} else if (path.equals("mobile/GetLineDetailById") || path.equals("mobile/GetLineTrackById")) {
			String id = element(body, "Line").getAttribute("Id");
			for (TransitData.Line line : data.lines) {
				if (line.id.equals(id)) {
					lineDetail(line, path.equals("mobile/GetLineTrackById"), out);
				}
			}
		} else {
			return null;
		}
		return out.toString();
	}

	/** The lines with a station within 1 km of the point, nearest first, that station as Nearest. */
	private void nearLines(Element gps, StringBuilder out) {
		final double x, y;
		try {
			x = Double.parseDouble(gps.getAttribute("X"));
			y = Double.parseDouble(gps.getAttribute("Y"));
		} catch (NumberFormatException e) {
			return;
		}
		final List<Object[]> near = new ArrayList<Object[]>();
		for (TransitData.Line line : data.lines) {
			TransitData.Station nearest = null;
			double distance = Double.MAX_VALUE;
			for (TransitData.Station station : line.stations) {
				double d = TransitData.distance(x, y, station.x, station.y);
				if (d < distance) {
					nearest = station;
					distance = d;
				}
			}
			if (distance <= 1000) {
				near.add(new Object[] { line, nearest, distance });
			}
		}
		Collections.sort(near, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Double.compare((Double) a[2], (Double) b[2]);
			}
		});
		for (Object[] entry : near) {
			TransitData.Line line = (TransitData.Line) entry[0];
			TransitData.Station nearest = (TransitData.Station) entry[1];
			out.append("<Line Id=\"").append(esc(line.id)).append("\" Name=\"").append(esc(line.name))
					.append("\" StartTime=\"").append(esc(line.startTime)).append("\" EndTime=\"").append(esc(line.endTime))
					.append("\" Length=\"").append(esc(line.length)).append("\">");
			ends(line, out);
			out.append("<Nearest Id=\"").append(esc(nearest.id)).append("\" Name=\"").append(esc(nearest.name))
					.append("\" Distance=\"").append(Math.round((Double) entry[2])).append("\"/></Line>");
		}
	}

	private void lineWithEnds(TransitData.Line line, StringBuilder out) {
		out.append("<Line Id=\"").append(esc(line.id)).append("\" Name=\"").append(esc(line.name)).append("\">");
		ends(line, out);
		out.append("</Line>");
	}

	private void ends(TransitData.Line line, StringBuilder out) {
		TransitData.Station from = line.stations.get(0), to = line.stations.get(line.stations.size() - 1);
		out.append("<From Id=\"").append(esc(from.id)).append("\" Name=\"").append(esc(from.name)).append("\"/>");
		out.append("<To Id=\"").append(esc(to.id)).append("\" Name=\"").append(esc(to.name)).append("\"/>");
	}

	/** The line and its stations; a track gives each station the points from it to the next as Value. */
	private void lineDetail(TransitData.Line line, boolean track, StringBuilder out) {
		out.append("<Line Id=\"").append(esc(line.id)).append("\" Name=\"").append(esc(line.name))
				.append("\" StartTime=\"").append(esc(line.startTime)).append("\" EndTime=\"").append(esc(line.endTime))
				.append("\" Length=\"").append(esc(line.length)).append("\">");
		for (int i = 0; i < line.stations.size(); i++) {
			TransitData.Station station = line.stations.get(i);
			out.append("<Station Id=\"").append(esc(station.id)).append("\" Name=\"").append(esc(station.name));
			if (track) {
				out.append("\" Value=\"").append(station.x).append(',').append(station.y);
				if (i + 1 < line.stations.size()) {
					TransitData.Station next = line.stations.get(i + 1);
					out.append(';').append(next.x).append(',').append(next.y);
				}
			} else {
				out.append("\" X=\"").append(station.x).append("\" Y=\"").append(station.y);
			}
			out.append("\"/>");
		}
		out.append("</Line>");
	}

	private static <T> List<T> page(List<T> found, Element condition) {
		int size = Integer.parseInt(condition.getAttribute("PageSize"));
		int from = Math.min(found.size(), Integer.parseInt(condition.getAttribute("PageIndex")) * size);
		return found.subList(from, Math.min(found.size(), from + size));
	}

	private static Element element(String body, String tag) throws Exception {
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			throw new IllegalArgumentException("no " + tag + " in the request");
		}
		return (Element) nodes.item(0);
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
