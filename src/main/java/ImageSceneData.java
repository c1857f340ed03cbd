/*
 * Holds the settings for one scene: scene-wide options plus six per-face slots for image files,
 * edit parameters and face attributes. The scene-wide options can be reset to defaults, read from
 * a Properties table or written into one. The per-face arrays are carried only by Java
 * serialization. getOutputFilenameVector turns the current settings into the list of file paths
 * the scene would produce.
 */
import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

class ImageSceneData implements Serializable
{
    // general constituent classes or constants
    public static String CUBE = "Cube";
    /**
     * Option values held in the String fields below and written as-is into properties;
     * getOutputFilenameVector compares targetOption with SECONDFRAME using equals.
     */
    public static String INNERCAROUSEL = "Inner Carousel";
    public static String OUTERCAROUSEL = "Outer Carousel";
    public static String NONE = "None";
    public static String STATUSBARONLY = "Status Bar Only";
    public static String STATUSBARPLUS3D = "Status Bar plus 3D";
    public static String MINI = "Mini";
    public static String VCR = "VCR";
    public static String VCRHIDDEN = "VCR (hidden)";
    public static String SLOW = "Slow";
    public static String MEDIUM = "Medium";
    public static String FAST = "Fast";
    public static String TUMBLE = "Tumble";
    public static String PLAY = "Play";
    public static String SAME = "Same";
    public static String NEWWINDOW = "New Window";
    public static String SECONDFRAME = "Second Frame";
    public static String MATTE = "Matte";
    public static String CROP = "Crop";
    
    /**
     * Scene sizes; getOutputFilenameVector chooses its image naming by which of these sceneSize
     * equals, and any value other than LARGESIZE or MEDIUMSIZE is handled as small.
     */
    public static int SMALLSIZE = 64;
    public static int MEDIUMSIZE = 128;
    public static int LARGESIZE = 256;

    /**
     * Copied from FramesDialog when this class is initialized; framesOrientation holds one of them
     * and is stored in properties as an int.
     */
    public static int HORIZONTAL = FramesDialog.HORIZONTAL;
    public static int VERTICAL = FramesDialog.VERTICAL;
    
    // non-swingobject configuration properties
    
    public String sceneType = CUBE;
    public int sceneSize = LARGESIZE;
    public String autofit = CROP;
    public Color sceneBackground = Color.white;
    public Color annotationColor = Color.black;
    
    // face-neutral settings from 'face' dialog
    public boolean applyLinks = true;
    public String annotations = STATUSBARPLUS3D;
    public String imageGalleryDirectory = "";
    /**
     * One slot per face, index 0 to 5; a null or blank entry counts as a face with no file when
     * output names are built. Large scenes read imageFiles and the other sizes read tmpImageFiles.
     */
    public String[] imageFiles = new String[6];
    public String[] tmpImageFiles = new String[6];
    public String[] imageEditParms = new String[6];
    public FaceAttributes[] faceAttributes = new FaceAttributes[6];

    // Navigation settings
    public String controls = MINI;
    public String speed = SLOW;
    public String initialAction = TUMBLE;

    // Other settings
    public Color htmlBackground = new Color(1.0f, 1.0f, 0.9f);
    public String htmlTitle = "";
    public String htmlCaption = "";
    public String targetOption = SAME;
    public int framesOrientation = VERTICAL;
    public int vrmlFramePosition = 0;
    public int framesBorder = 1;
    public boolean write2DVersion = true;

    // Composition settings
    public String filePrefix = "imgcube";
    /**
     * Must end in a file separator, because output names are built by appending the prefix
     * straight onto it.
     */
    public String outputDirectory = "";
    public boolean sendToBrowser = true;

    /**
     * Every face slot starts null, so a fresh scene lists no image file names.
     */
    ImageSceneData()
    {
        // ensure slots are built
        int i;
        for (i = 0; i < 6; i++) {
            imageFiles[i] = null;
            tmpImageFiles[i] = null;
            imageEditParms[i] = null;
            faceAttributes[i] = null;
        }
    }
    
    /**
     * Resets only the scene-wide options; the per-face arrays are left untouched.
     */
    public void setNonFaceSpecificToDefaults()
    {
        sceneType = CUBE;
        sceneSize = LARGESIZE;
        autofit = CROP;
        sceneBackground = Color.white;
        annotationColor = Color.black;

        // face-neutral settings
        applyLinks = true;
        annotations = STATUSBARPLUS3D;
        imageGalleryDirectory = "";

        // Stuff set through navigation dialogues
        controls = MINI;
        speed = SLOW;
        initialAction = TUMBLE;
        htmlBackground = new Color(1.0f, 1.0f, 0.9f);
        htmlTitle = "";
        htmlCaption = "";

        targetOption = SAME;
        framesOrientation = VERTICAL;
        vrmlFramePosition = 0;
        framesBorder = 1;

        write2DVersion = true;

        // Stuff set through composition dialogue

        filePrefix = "imgcube";

        // The default folder is MyImageCubes inside the same ImageCube folder under java.home that
        // ImageCubeProperties uses.
        outputDirectory = System.getProperty("java.home") +
                          File.separator + "ImageCube" +
                          File.separator + "MyImageCubes" +
                          File.separator;
        try {
            // getCanonicalPath drops the trailing separator, so it is added back:
            // ".../MyImageCubes/" becomes ".../MyImageCubes" and then ".../MyImageCubes/" again.
            // If canonicalizing fails, the path built above, which already ends in a separator, is
            // kept.
            outputDirectory = new File(outputDirectory).getCanonicalPath();
            if (outputDirectory.endsWith(File.separator) == false) {
                outputDirectory = outputDirectory + File.separator;
            }
        } catch (IOException ioe) {
            ;
        }
        sendToBrowser = true;
    }
    
    /**
     * Each missing key falls back to the value setNonFaceSpecificToDefaults uses, so an empty
     * table gives the same result as that method.
     */
    public void loadNonFaceSpecificFromProperties(Properties props)
    {
        // Get the overall scene
        sceneType = props.getProperty("sceneType", CUBE);
        // A non-numeric size falls back to LARGESIZE; the value is not checked against the three
        // size constants, and getOutputFilenameVector treats any unmatched value as small.
        try {
            sceneSize = Integer.parseInt(props.getProperty("sceneSize", "256"));
        } catch (Exception e) {
            sceneSize = LARGESIZE;
        }
        autofit = props.getProperty("autofit", CROP);
        // The color keys have no try around them, so a value Color.decode cannot parse throws
        // NumberFormatException out of this method after the earlier fields have already been set.
        sceneBackground = Color.decode(props.getProperty(
                              "sceneBackground", Integer.toString(Color.white.getRGB())));
        annotationColor = Color.decode(props.getProperty(
                              "annotationColor", Integer.toString(Color.black.getRGB())));

        // face-neutral settings from 'face' dialog
        applyLinks = Boolean.valueOf(props.getProperty("applyLinks", "true")).booleanValue();
        annotations = props.getProperty("annotations", STATUSBARPLUS3D);
        imageGalleryDirectory = props.getProperty("imageGalleryDirectory",  "");

        // Navigation settings
        controls = props.getProperty("controls", MINI);
        speed = props.getProperty("speed", SLOW);
        initialAction = props.getProperty("initialAction", TUMBLE);
        htmlBackground = Color.decode(props.getProperty(
                             "htmlBackground", Integer.toString(new Color(1.0f, 1.0f, 0.9f).getRGB())));
        htmlTitle = props.getProperty("htmlTitle", "");
        htmlCaption = props.getProperty("htmlCaption", "");

        targetOption = props.getProperty("targetOption", SAME);
        try {
            framesOrientation = Integer.parseInt(props.getProperty("framesOrientation", Integer.toString(VERTICAL)));
        } catch (Exception e) {
            framesOrientation = VERTICAL;
        }
        try {
            vrmlFramePosition = Integer.parseInt(props.getProperty("vrmlFramePosition", "0"));
        } catch (Exception e) {
            vrmlFramePosition = 0;
        }
        try {
            framesBorder = Integer.parseInt(props.getProperty("framesBorder", "1"));
        } catch (Exception e) {
            framesBorder = 1;
        }

        write2DVersion = Boolean.valueOf(props.getProperty("write2DVersion", "true")).booleanValue();

        // Composition settings
        filePrefix = props.getProperty("filePrefix", "imgcube");
        // A stored directory may lack a trailing separator; the step below adds one, unless
        // canonicalizing fails, in which case the stored text is kept as it is.
        outputDirectory = props.getProperty("outputDirectory", System.getProperty("java.home") +
                                         File.separator + "ImageCube" +
                                         File.separator + "MyImageCubes" +
                                         File.separator);
        try {
            outputDirectory = new File(outputDirectory).getCanonicalPath();
            if (outputDirectory.endsWith(File.separator) == false) {
                outputDirectory = outputDirectory + File.separator;
            }
        } catch (IOException ioe) {
            ;
        }
        sendToBrowser = Boolean.valueOf(props.getProperty("sendToBrowser", "true")).booleanValue();
    }

    /**
     * Writes the same keys the load method reads, each as text: colors as signed getRGB integers,
     * and numbers and booleans through String.valueOf. Properties rejects null values, so every
     * String field here must be non-null; the per-face arrays are not written.
     */
    public void saveNonFaceSpecificIntoProperties(Properties props)
    {
        props.put("sceneType", sceneType);
        props.put("sceneSize", String.valueOf(sceneSize));
        props.put("autofit", autofit);
        props.put("sceneBackground", String.valueOf(sceneBackground.getRGB()));
        props.put("annotationColor", String.valueOf(annotationColor.getRGB()));
        
        props.put("applyLinks", String.valueOf(applyLinks));
        props.put("annotations", annotations);
        props.put("imageGalleryDirectory", imageGalleryDirectory);
        props.put("controls", controls);
        props.put("speed", speed);
        props.put("initialAction", initialAction);
        props.put("htmlBackground", String.valueOf(htmlBackground.getRGB()));
        props.put("htmlTitle", htmlTitle);
        props.put("htmlCaption", htmlCaption);

        props.put("targetOption", targetOption);
        props.put("framesOrientation", String.valueOf(framesOrientation));
        props.put("vrmlFramePosition", String.valueOf(vrmlFramePosition));
        props.put("framesBorder", String.valueOf(framesBorder));
        props.put("write2DVersion", String.valueOf(write2DVersion));

        props.put("filePrefix", filePrefix);
        props.put("outputDirectory", outputDirectory);
        props.put("sendToBrowser", String.valueOf(sendToBrowser));
    }

    /**
     * Default serialization covers every non-static field, the per-face arrays included, so any
     * non-null FaceAttributes entry must itself be serializable; the static constants are not
     * stored.
     */
    private void writeObject(ObjectOutputStream oos)
        throws IOException
    {
        oos.defaultWriteObject();
        oos.flush();
    }
    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException
    {
        ois.defaultReadObject();
    }

    /**
     * Builds the names without touching the disk; the three base files are always listed, and the
     * rest depend on targetOption, write2DVersion and sceneSize.
     */
    public Vector getOutputFilenameVector()
    {
        // Return the filenames corresponding to what will be used if this scene data is written
        Vector filenames = new Vector();

        // Example: prefix "imgcube", targetOption SECONDFRAME, write2DVersion true and sceneSize
        // MEDIUMSIZE with tmpImageFiles[1] and [5] filled gives eight names: imgcube.tic, .wrl,
        // .htm, _fr.htm, _it.htm, _2d.htm, _m01.jpg and _m02.jpg.
        filenames.addElement(outputDirectory + filePrefix + ".tic");
        filenames.addElement(outputDirectory + filePrefix + ".wrl");
        filenames.addElement(outputDirectory + filePrefix + ".htm");
        if (targetOption.equals(SECONDFRAME)) {
            filenames.addElement(outputDirectory + filePrefix + "_fr.htm");
            filenames.addElement(outputDirectory + filePrefix + "_it.htm");
        }
        if (write2DVersion) {
            filenames.addElement(outputDirectory + filePrefix + "_2d.htm");
        }
        if (sceneSize == LARGESIZE) {
            int i;
            // Large scenes get one JPEG per filled face, numbered from 1, so a file in
            // imageFiles[2] alone adds imgcube_3.jpg.
            for (i = 0; i < imageFiles.length; i++) {
                if (imageFiles[i] != null && imageFiles[i].trim().length() > 0)
                    filenames.addElement(outputDirectory + filePrefix + "_" + (i+1) + ".jpg");
            }
        } else if (sceneSize == MEDIUMSIZE) {
            // Medium scenes pack faces 0 to 3 into _m01.jpg and faces 4 and 5 into _m02.jpg, each
            // listed only if one of its faces has a non-blank tmpImageFiles entry.
            boolean hasFacesFirstHalf = false;
            for (int i = 0; i < 4; i++) {
                if (tmpImageFiles[i] != null && tmpImageFiles[i].trim().length() > 0) {
                    hasFacesFirstHalf = true;
                }
            }
            if (hasFacesFirstHalf) {
                filenames.addElement(outputDirectory + filePrefix + "_m01.jpg");
            }  
            boolean hasFacesSecondHalf = false;
            for (int i = 4; i < 6; i++) {
                if (tmpImageFiles[i] != null && tmpImageFiles[i].trim().length() > 0) {
                    hasFacesSecondHalf = true;
                }
            }
            if (hasFacesSecondHalf) {
                filenames.addElement(outputDirectory + filePrefix + "_m02.jpg");
            }
        } else {
            // small size; put in one file if has a non-null file for a face.
            boolean hasAtLeastOneImage = false;
            int i;
            // A non-blank tmpImageFiles entry for any face, not only the first, is enough to list
            // _m01.jpg.
            for (i = 0; i < tmpImageFiles.length; i++) {
                if (tmpImageFiles[i] != null && tmpImageFiles[i].trim().length() > 0) {
                    hasAtLeastOneImage = true;
                }
            }
            if (hasAtLeastOneImage) {
                filenames.addElement(outputDirectory + filePrefix + "_m01.jpg");
            }
        }


        return(filenames);
    }


}
