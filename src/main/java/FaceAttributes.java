import java.awt.Color;
import java.io.Serializable;

/**
 * The settings of one face: the URL it links to, its two caption lines, and the colour and size
 * of the border (matte) around its picture. A new one takes the default border colour and size.
 */
class FaceAttributes implements Serializable
{
    // The border sizes, as the Choice items show them
    public static final String NONE = "None";
    public static final String THIN = "Thin";
    public static final String MEDIUM = "Medium";
    public static final String THICK = "Thick";
    public static final String VERYTHICK = "Very Thick";

    protected static Color defaultBorderColor = Color.blue;
    protected static String defaultBorderSize = NONE;

    public String url = "";
    public String annotation1 = "";
    public String annotation2 = "";
    public Color borderColor = defaultBorderColor;
    public String borderSize = defaultBorderSize;

    public static void setDefaultBorderColor(Color color)
    {
        defaultBorderColor = color;
    }

    public static void setDefaultBorderSize(String size)
    {
        defaultBorderSize = size;
    }
}
