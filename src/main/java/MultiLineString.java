/**
 * A message split into the lines between its newlines; an empty line is kept, so "\nText" is a
 * blank line followed by "Text".
 */
class MultiLineString {
    protected String[] m_lines;

    public MultiLineString(String text) {
        m_lines = text.split("\n", -1);
    }

    public int numberLines() {
        return m_lines.length;
    }

    public String getLine(int index) {
        return m_lines[index];
    }
}
