// Example of the host's part (the host framework itself is not available here): runs the
// declaration 311 validator on the XML file named on the command line and, when a declaration id
// follows it, writes a valid declaration under that id into the database of setting conD311Loader.
package dec;

import java.sql.Connection;
import java.util.List;

import melvetor.Validator;
import validator.DECConnection;

public class Example {

	public static void main(String[] args) throws Exception {
		Connection connection = null;
		if (args.length > 1 && (connection = DECConnection.getConnection("conD311Loader")) == null) {
			System.out.println("conD311Loader: " + DECConnection.getEroareConectare());
			System.exit(1);
		}
		Validator validator = new Validator();
		Info info = new Info();
		List<String> errors = validator.run(args[0], info, connection, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("versiune: " + validator._version);
		System.out.println("erori: " + errors.size());
		errors.forEach(System.out::println);
		if (connection != null && errors.isEmpty())
			System.out.println("declaratia a fost scrisa in BD cu id " + args[1]);
		System.out.print(info);
	}
}
