import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class HTTPprefixer {
	private HTTPprefixer() { };	// prevent instantiation

	public static String fixURL(String in) {
		StringTokenizer t = new StringTokenizer(in, ".");
		int counter = -1;
		boolean end = false;

		// Runs of dots count as one delimiter, so "a..b.c" has three tokens.
		if (t.countTokens() != 3) {
			return in;
		}

		// only the first two tokens must be alphanumeric
		while(!end) {
			try {
				String s = t.nextToken();
				counter++;
				if (counter == 0 || counter == 1) {
					for (int i=0; i < s.length(); i++) {
						if (!Character.isLetterOrDigit(s.charAt(i))) {
							return in;
						}
					}
				}
			} catch (NoSuchElementException nsee) {
				// The loop ends only here, when nextToken throws after the third token.
				end = true;
			}
		}
		return (new StringBuffer("http://").append(in)).toString();
	}
}
