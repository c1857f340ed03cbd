/**
 * Makes text safe inside a VRML "..." string: a double quote or a backslash gets a backslash
 * before it.
 */
class QuoteFixer {
	private QuoteFixer() { };	// prevent instantiation

	public static String fix(String in) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < in.length(); i++) {
			char c = in.charAt(i);
			if (c == '"' || c == '\\') {
				out.append('\\');
			}
			out.append(c);
		}
		return out.toString();
	}
}
