/*
 * Keeps the program's settings as string key/value pairs in a Properties table, stored in an
 * icProperties file inside an ImageCube folder under the java.home directory. loadFromFile lays
 * down the defaults before reading the file, so the file only overrides the keys it contains.
 * Custom colors are kept as one comma-separated list of signed getRGB integers. The FTP password
 * is stored with each character split into two characters, and getCustomColorArray and
 * getDecodedPassword reverse these encodings.
 */
import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

class ImageCubeProperties extends Properties
{
    public ImageCubeProperties()
    {
        super();
    }
    
    public void setDefaults()
    {
        put("showFileSizeWarning", "true");
        put("retainExistingAttributes", "true");
        put("jpegQuality", Integer.toString(75));
        put("borderSize", FaceAttributes.NONE);
        put("borderColor", Integer.toString(Color.blue.getRGB()));
 
        // put in an array of custom colors
        String defaultCustomColorsList =
            "-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1";
        put("customColors", defaultCustomColorsList);
    }
    
    public void loadFromFile()
    {
        String userHome =
            System.getProperty("java.home") + File.separator + "ImageCube" + File.separator;
        
        // Defaults go in first so that keys missing from the file keep their values; a missing
        // folder or file ends in the catch and leaves only the defaults.
        setDefaults();
        try (FileInputStream fis = new FileInputStream(userHome + "icProperties")) {
            load(fis);
        } catch (Exception e) {
            // no readable properties file; the defaults just set are used
        }
    }
    
    public void saveToFile()
    {
        String userHome =
            System.getProperty("java.home") + File.separator + "ImageCube" + File.separator;
        
        // Every entry is written, defaults included; if the ImageCube folder does not exist the
        // stream cannot open and nothing is saved.
        try (FileOutputStream fos = new FileOutputStream(userHome + "icProperties")) {
            save(fos, "ImageCube Properties");
        } catch (Exception e) {
            // the properties could not be written; ignore
        }
    }

    public Color[] getCustomColorArray()
    {
        String colorsString;
        Color[] colorsArray;
        int count;
        int i;
        String defaultCustomColorsList =
            "-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1";

        // get a string containing a comma-separated sequence of integer color rgb values
        colorsString = getProperty("customColors", defaultCustomColorsList);

        // now split into the array
        StringTokenizer st = new StringTokenizer(colorsString, ",");
        count = st.countTokens();
        colorsArray = new Color[count];
        try {
            for (i = 0; i < count; i++) {
                String token = st.nextToken();
                // Color.decode accepts a signed decimal such as -1 and keeps its low 24 bits,
                // giving white; a bad token ends the loop, so that slot and every later one stay
                // null.
                colorsArray[i] = Color.decode(token);
            }
        } catch (Exception e) {
            // something wrong in the format
        }

        return(colorsArray);
    }

    public void saveCustomColors(Color[] colorsArray)
    {
        StringBuffer colorsSB = new StringBuffer();
        int i;
        int count = colorsArray.length;

        for (i = 0; i < count; i++) {
            // getRGB includes alpha, so opaque white becomes -1 and reads back like the default
            // list; an empty array stores an empty string, which reads back as a zero-length
            // array.
            colorsSB.append(Integer.toString(colorsArray[i].getRGB()));
            if (i != count - 1) {
                colorsSB.append(',');
            }
        }
        put("customColors", colorsSB.toString());
    }

    // "obfuscate" the password
    public void encodePassword(String unencodedPassword)
    {
        char c;
        StringBuffer encodedPW = new StringBuffer();
        for (int i = 0; i < unencodedPassword.length(); i++) {
            // Splits the character code into a high part (code/16) and a low part (code%16), each
            // offset by 48: 'A' (65) becomes '4' (52) followed by '1' (49).
            c = (char) ((unencodedPassword.charAt(i) % 16) + 48);
            encodedPW.append((char) ((unencodedPassword.charAt(i) / 16) + 48));
            encodedPW.append(c);
        }
        put("ftpPassword", encodedPW.toString());
    }

    // a complement to the encode routine
    public String getDecodedPassword()
    {
        String encodedPassword = getProperty("ftpPassword", "");
        StringBuffer decodedPW = new StringBuffer();
        for (int i = 0; i < encodedPassword.length(); i += 2) {
            // Reads the text two characters at a time, so it expects the even length
            // encodePassword writes: '4','1' gives (52-48)*16 + (49-48) = 65, which is 'A'.
            decodedPW.append((char) (((encodedPassword.charAt(i) - 48) * 16) +
                            (encodedPassword.charAt(i+1) - 48)));
        }
        return(decodedPW.toString());
    }
}
