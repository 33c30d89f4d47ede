// Example of the host's part (the host framework itself is not available here): runs the
// declaration 311 validator on the XML file named on the command line.
package dec;

import melvetor.Validator;

public class Example {

	public static void main(String[] args) throws Exception {
		Validator validator = new Validator();
		Info info = new Info();
		java.util.List<String> errors = validator.run(args[0], info);
		System.out.println("versiune: " + validator._version);
		System.out.println("erori: " + errors.size());
		errors.forEach(System.out::println);
		System.out.print(info);
	}
}
