// Stand-in for the cell-location server: answers GPRSCellSite's lookups from a CSV file of cells.
package handset;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Hashtable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Listens on loopback; the app reaches it as its HTTP proxy. The CSV rows are lac,cellid,lat,lon
 * in degrees. A request names a cell by cellid and lac; the answer carries its latitude and
 * longitude in millionths of a degree, and an unknown cell gets 404.
 */
public class CellLocationServer implements HttpHandler {
	Hashtable cells = new Hashtable();
	HttpServer server;

	public CellLocationServer(int port, String cellsFile) throws IOException {
		BufferedReader r = new BufferedReader(new FileReader(cellsFile));
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			String[] f = line.split(",");
			if (f.length < 4 || !Character.isDigit(f[0].trim().charAt(0))) continue;
			cells.put(f[0].trim() + "," + f[1].trim(), new int[] {millionths(f[2]), millionths(f[3])});
		}
		r.close();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	static int millionths(String degrees) {
		return (int) Math.round(Double.parseDouble(degrees.trim()) * 1000000);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange x) throws IOException {
		DataInputStream in = new DataInputStream(x.getRequestBody());
		// header: version, a long, four strings, a request code, three ints and a string
		in.readShort();
		in.readLong();
		for (int i = 0; i < 4; i++) in.readUTF();
		in.readByte();
		for (int i = 0; i < 3; i++) in.readInt();
		in.readUTF();
		int cellid = in.readInt();
		int lac = in.readInt();
		int[] c = (int[]) cells.get(lac + "," + cellid);
		if (c == null) {
			x.sendResponseHeaders(404, -1);
			x.close();
			return;
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeShort(0x0015);
		out.writeByte(0x1b);
		out.writeInt(0);
		out.writeInt(c[0]);
		out.writeInt(c[1]);
		out.writeInt(0);
		out.writeInt(0);
		out.writeUTF("");
		x.sendResponseHeaders(200, b.size());
		OutputStream os = x.getResponseBody();
		b.writeTo(os);
		os.close();
	}

	/**
	 * Arguments: the port (0 for any free one) and the CSV file of cells.
	 */
	public static void main(String[] args) throws IOException {
		CellLocationServer s = new CellLocationServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("Cell-location server on 127.0.0.1:" + s.getPort() + " with " + s.cells.size() + " cells");
	}
}
