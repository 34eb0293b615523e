/*
 * Part of the replacement for the transit server (waitbus), which can't be had here: reads the cities, stations and
 * lines of stubs/transit.txt, which the server replacement and the AMap stand-in both serve from.
 */
package waitbus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TransitData {
	public static class City {
		public String id, name;
	}

	public static class Station {
		public String id, name;
		public double x, y;
	}

	public static class Line {
		public String id, name, startTime, endTime, length;
		public final List<Station> stations = new ArrayList<Station>();
	}

	public final List<City> cities = new ArrayList<City>();
	public final Map<String, Station> stations = new LinkedHashMap<String, Station>();
	public final List<Line> lines = new ArrayList<Line>();

	private static TransitData loaded;

	/** Reads stubs/transit.txt once; every later call shares what it read. */
	public static synchronized TransitData load() {
		if (loaded != null) {
			return loaded;
		}
		InputStream in = TransitData.class.getResourceAsStream("/transit.txt");
		if (in == null) {
			throw new IllegalStateException("transit.txt is not on the classpath");
		}
		TransitData data = new TransitData();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String text; (text = reader.readLine()) != null;) {
				String[] f = text.trim().split("\\s+");
				if (f[0].equals("city")) {
					City city = new City();
					city.id = f[1];
					city.name = f[2];
					data.cities.add(city);
				} else if (f[0].equals("station")) {
					Station station = new Station();
					station.id = f[1];
					station.name = f[2];
					station.x = Double.parseDouble(f[3]);
					station.y = Double.parseDouble(f[4]);
					data.stations.put(station.id, station);
				} else if (f[0].equals("line")) {
					Line line = new Line();
					line.id = f[1];
					line.name = f[2];
					line.startTime = f[3];
					line.endTime = f[4];
					line.length = f[5];
					for (int i = 6; i < f.length; i++) {
						line.stations.add(data.stations.get(f[i]));
					}
					data.lines.add(line);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		loaded = data;
		return data;
	}

	/** Straight-line distance in metres between two points given as longitude x and latitude y. */
	public static double distance(double x1, double y1, double x2, double y2) {
		double dLat = Math.toRadians(y2 - y1), dLng = Math.toRadians(x2 - x1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
