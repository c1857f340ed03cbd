import java.awt.Color;
import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.zip.GZIPOutputStream;

class VRMLwriter {
	private VRMLwriter() {
		// prevent instantiation
	}
	
	public static boolean writeVRML(Frame frame, ImageSceneData data, Color borderColor,
			RegInfo regInfo) {
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(4);

		boolean gzipped = true;
		// The title values "nogzip" and "unreg" act as switches and are never written as a title
		// here.
		if (data.htmlTitle.equals("nogzip")) {
			gzipped = false;
		}
		if (data.htmlTitle.equals("unreg")) {
			regInfo.registered = false;
		}

		String[] faceText1 = new String[6];
		String[] faceText2 = new String[6];
		float[] faceTextSize = new float[6];
		String[] urlArray = new String[6];
		float[] borderSize = new float[6];
		boolean[] isLinked = new boolean[6];
		boolean hasFrames = true;
		String frameName = "";
		if (data.targetOption.equals(ImageSceneData.SAME)) {
			hasFrames = false;
		}
		frameName = "target_" + data.filePrefix;

		// clean up faceText
		for (int f = 0; f < 6; f++) {
			if (data.faceAttributes[f] == null) {
				urlArray[f] = "";
				faceText1[f] = "";
				faceText2[f] = "";
			} else {
				urlArray[f] = QuoteFixer.fix(data.faceAttributes[f].url);
				faceText1[f] = data.faceAttributes[f].annotation1;
				faceText2[f] = data.faceAttributes[f].annotation2;
			}
		}
		for (int f = 0; f < 6; f++) {
			if (!data.applyLinks || urlArray[f].equals("")) {
				isLinked[f] = false;
			} else {
				isLinked[f] = true;
			}
		}

		// This must run after the isLinked loop so face 6 stays linked even when applyLinks is
		// off. It must also run before the size loop so the sizes use this text.
		if (!regInfo.registered) {
			urlArray[5] = "http://www.acme3d.example";
			faceText1[5] = "Acme3D";
			faceText2[5] = "3D ImageCube";
			isLinked[5] = true;
		}

		float faceTextSize1 = 1F;
		float faceTextSize2 = 1F;

		// calculate face text size for small versus medium or large screens
		// must do this individually for each face, as font size per line
		for (int f = 0; f < 6; f++) {
			if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
				// Worked example: 20 characters or fewer gives 1.2, 40 gives 0.8, and 50 or more
				// gives 0.6. The longer of the two lines sets the size.
				faceTextSize1 = (float) Math.min(1.2, (1.2 - .02
						* (faceText1[f].length() - 20)));
				faceTextSize2 = (float) Math.min(1.2, (1.2 - .02
						* (faceText2[f].length() - 20)));
				faceTextSize[f] = Math.min(faceTextSize1, faceTextSize2);
				if (faceTextSize[f] < .6) {
					faceTextSize[f] = (float) .6;
				}
			} else {
				// smaller text sizes for Cube & Carousel
				faceTextSize1 = (float) Math.min(1.1, (1.1 - .03
						* (faceText1[f].length() - 20)));
				faceTextSize2 = (float) Math.min(1.1, (1.1 - .03
						* (faceText2[f].length() - 20)));
				faceTextSize[f] = Math.min(faceTextSize1, faceTextSize2);
				if (faceTextSize[f] < .55) {
					faceTextSize[f] = (float) .55;
				}
			}
		}

		boolean annotate = false;
		if (data.annotations.equals(ImageSceneData.STATUSBARPLUS3D)) {
			annotate = true;
		}
		if (faceText1[0].equals("") && faceText1[1].equals("")
				&& faceText1[2].equals("") && faceText1[3].equals("")
				&& faceText1[4].equals("") && faceText1[5].equals("")
				&& faceText2[0].equals("") && faceText2[1].equals("")
				&& faceText2[2].equals("") && faceText2[3].equals("")
				&& faceText2[4].equals("") && faceText2[5].equals("")) {
			annotate = false; // annotations defaults to false when all empty
		}

		for (int f = 0; f < 6; f++) {
			if (data.faceAttributes[f] == null) {
				// An unknown borderSize string leaves the array default of 0, the same as NONE.
				borderSize[f] = (float) .5; // default when no attributes are
											// specified versus explicitly none
			} else {
				if (data.faceAttributes[f].borderSize
						.equals(FaceAttributes.NONE)) {
					borderSize[f] = 0;
				} else if (data.faceAttributes[f].borderSize
						.equals(FaceAttributes.THIN)) {
					borderSize[f] = (float) .02;
				} else if (data.faceAttributes[f].borderSize
						.equals(FaceAttributes.MEDIUM)) {
					borderSize[f] = (float) .1;
				} else if (data.faceAttributes[f].borderSize
						.equals(FaceAttributes.THICK)) {
					borderSize[f] = (float) .25;
				} else if (data.faceAttributes[f].borderSize
						.equals(FaceAttributes.VERYTHICK)) {
					borderSize[f] = (float) .4;
				}
			}
		}

		// The cube can be grabbed and turned only when links are off, controls are not MINI and
		// the scene is not an inner carousel.
		boolean grabToRotate = true;
		if (data.applyLinks || data.controls.equals(ImageSceneData.MINI)
				|| data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
			grabToRotate = false;
		}

		String sceneSize = "";
		// Any size other than 64, 128 or 256 leaves this empty.
		if (data.sceneSize == ImageSceneData.SMALLSIZE) {
			sceneSize = "small";
		}
		if (data.sceneSize == ImageSceneData.MEDIUMSIZE) {
			sceneSize = "medium";
		}
		if (data.sceneSize == ImageSceneData.LARGESIZE) {
			sceneSize = "large";
		}

		String smallMovieName = data.filePrefix + "_m01.jpg";
		String movieName = data.filePrefix + "_m02.jpg";
		String[] faceName = new String[6];
		for (int f = 0; f < 6; f++) {
			if (data.imageFiles[f] == null
					|| data.imageFiles[f].trim().length() == 0) {
				// An unregistered face 6 always gets a file name, even with no image given.
				if (!regInfo.registered && f==5) {
					// but always allow 6th in unregistered version
					faceName[f] = data.filePrefix + "_6.jpg";
				} else {
					faceName[f] = "noImage";
				}
			} else {
				faceName[f] = data.filePrefix + "_" + (f+1) + ".jpg";
			}
		}
		
		// setup file names 
		String noImage = "";
		// Index 0 is never set and stays null.
		String[] pathAndFileName = new String[6];
		pathAndFileName[1] = data.filePrefix + ".wrl";
		pathAndFileName[2] = data.filePrefix + ".htm";
		pathAndFileName[3] = data.filePrefix + "_2d.htm";
		pathAndFileName[4] = data.filePrefix + "_fr.htm";
		pathAndFileName[5] = data.filePrefix + "_it.htm";
		String EOL;
		// When gzipped, output is joined with spaces instead of newlines.
		if (gzipped) {
			EOL = " ";
		} else {
			EOL = "\n";
		}
		
		// navigate to different file functions, depending on type of scene 
		if (data.sceneType.equals(ImageSceneData.CUBE)) {
			makeCube(frame, data, regInfo, EOL, df, gzipped, isLinked, annotate,
					grabToRotate, hasFrames, frameName, faceName,
					faceText1, faceText2, faceTextSize, urlArray, borderSize,
					borderColor, smallMovieName, movieName, noImage, sceneSize,
					pathAndFileName);
		} else {
			// Every scene type other than CUBE, INNERCAROUSEL included, is written as a carousel.
			makeCarousel(frame, data, regInfo, EOL, df, gzipped, isLinked, annotate,
					grabToRotate, hasFrames, frameName, faceName,
					faceText1, faceText2, faceTextSize, urlArray, borderSize,
					borderColor, smallMovieName, movieName, noImage, sceneSize,
					pathAndFileName);
		}
		makeEmbed(frame, data, regInfo, sceneSize, pathAndFileName);
		
		if (data.targetOption.equals(ImageSceneData.SECONDFRAME)) {
			makeInit(frame, data, regInfo, sceneSize, pathAndFileName);
			makeFrame(frame, data, regInfo, sceneSize, frameName, pathAndFileName);
		}

		if (data.write2DVersion) {
			make2d(frame, data, regInfo, df, isLinked, annotate, hasFrames, frameName,
					faceName, faceText1, faceText2, faceTextSize, urlArray,
					smallMovieName, movieName, noImage, sceneSize,
					pathAndFileName);
		}
		// This always returns true, whatever the writers did.
		return true;
	}

    /**
     * VRMLwriter writes VRML 2.0 scene files for the ImageCube.
     */

 
    /**
     * makeCube writes a VRML 2.0 file, optionally gzipped, that holds the
     * ImageCube together with its annotations and controls.
     * On failure it shows an error dialog.
     * @param frame needed for warning dialogs.
     * @param data encapsulates all the option data for building the cube.
     * @param reg encapsulates registration data.
     * @param nl specifies the newline for the environment.
     * @param df2 formats decimal numbers.
     * @param compress to gzip the file or not.
     * @param triggerFace indicates which faces get a link URL.
     * @param annotate indicates whether the face annotations are written.
     * @param grabToRotate indicates whether the cube can be grabbed and rotated.
     * @param hasFrames indicates whether anchors get a target frame parameter.
     * @param targetFrame contains the name of the frame in which to load the URL.
     * @param cubeFace lists the face textures.
     * @param noteLine1 lists the 1st line of annotation.
     * @param noteLine2 lists the 2nd line of annotation.
     * @param noteSize lists the size of the annotations.
     * @param cubeFaceLoc lists the face URLs.
     * @param borderSize lists the border width of each face; 0 gives a face without a border.
     * @param borderColor is the color of the cube border.
     * @param origImageTag is the texture URL of small cubes and of the first four faces of medium cubes.
     * @param compressedImageTag is the texture URL of the last two faces of medium cubes.
     * @param cp4 receives the cp4 texture coordinates of each face.
     * @param cubeSize is "large", "medium" or "small".
     * @param outputFilename lists the output filenames; entry 1 names the VRML file.
     */
    protected static void makeCube(Frame frame, ImageSceneData data, RegInfo reg, 
        String nl, DecimalFormat df2, boolean compress, boolean[] triggerFace,
        boolean annotate, boolean grabToRotate, boolean hasFrames,
        String targetFrame, String[] cubeFace, String[] noteLine1,
        String[] noteLine2, float[] noteSize, String[] cubeFaceLoc,
        float[] borderSize, Color borderColor, String origImageTag,
        String compressedImageTag, String cp4, String cubeSize, String[] outputFilename) {

        String file;
        Color c;
        
        // The colour channels map 0 to 255 onto VRML's 0 to 1 range. For example, 128 becomes
        // about 0.502.
        float bgR=data.sceneBackground.getRed()/255.0f;
        float bgG=data.sceneBackground.getGreen()/255.0f;
        float bgB=data.sceneBackground.getBlue()/255.0f;
    
        float outlineR=borderColor.getRed()/255.0f;
        float outlineG=borderColor.getGreen()/255.0f;
        float outlineB=borderColor.getBlue()/255.0f;
        
        float nbR[]=new float[6];
        float nbG[]=new float[6];
        float nbB[]=new float[6];
    
        // A face with no attributes gets a blue border: 0, 0, 1.
        for (int i=0;i<6;i++){
            if (data.faceAttributes[i]==null){
                nbR[i]=0.0f; nbG[i]=0.0f; nbB[i]=1.0f;
            } else {
                c=data.faceAttributes[i].borderColor;
                nbR[i]=c.getRed()/255.0f;
                nbG[i]=c.getGreen()/255.0f;
                nbB[i]=c.getBlue()/255.0f;
            }
        }
        
        c=data.annotationColor;
        float anR=c.getRed()/255.0f;
        float anG=c.getGreen()/255.0f;
        float anB=c.getBlue()/255.0f;
        
        // outputDirectory is joined directly to the file name, so it must already end with a
        // separator. outputFilename needs at least two entries, and every per-face array needs
        // six.
        file=data.outputDirectory + outputFilename[1];
		try (FileOutputStream fos= new FileOutputStream(file)) {
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            PrintWriter pwrit;
            GZIPOutputStream compOut;
            // With compress, all text passes through GZIPOutputStream. Closing pwrit writes the
            // gzip trailer, and without it the file is truncated.
            if (compress){
                compOut = new GZIPOutputStream(bos); 
                pwrit = new PrintWriter(compOut);
            } else {
                pwrit = new PrintWriter(bos);
            }
   
     // The VRML header must be the file's first line. This first block ends its lines with \n
     // whatever nl is.
     pwrit.print("#VRML V2.0 utf8\n");
     pwrit.print("WorldInfo {\n");
     pwrit.print(" title \"" + QuoteFixer.fix(data.htmlTitle) + "\"\n");
     pwrit.print(" info [\"Copyright, 1998, ExampleSoft Ltd. All rights reserved.\",\n");
     pwrit.print("   \"The content and structure of this document are\",\n");
     pwrit.print("   \"protected by U.S. copyright and international\",\n");
     pwrit.print("   \"treaties and may not be copied without the express\",\n");
     pwrit.print("   \"permission of ExampleSoft Ltd.\"]\n");
     pwrit.print("}\n");
     // Lines starting with # are comments in VRML, so viewers ignore this line.
     if (reg.registered) {
         pwrit.print("#Registered Version: " + reg.username + "\n");
     } else {
         pwrit.print("#Unregistered Version.\n");
     }
     pwrit.print("Background {" + nl);
     pwrit.print(" skyColor " + df2.format(bgR) + " " + df2.format(bgG) + " " + df2.format(bgB) + nl);
     pwrit.print("}" + nl);
     pwrit.print("NavigationInfo {" + nl);
     // Navigation is off, so the camera stays at the Viewpoint. The face ProximitySensors and the
     // fixed note panel rely on that.
     pwrit.print("  type \"NONE\"" + nl);
     pwrit.print("}" + nl);
     pwrit.print("Viewpoint {" + nl);
     pwrit.print(" description \"Initial\"" + nl);
     // Both positions keep the camera 5.67 from the cube centre. When controls or links are
     // present, the cube is pushed forward by 0.525 (see CubeXXfm), and 6.195 - 0.525 = 5.67. The
     // note ProximitySensors depend on that distance.
     if (data.controls.equals(ImageSceneData.NONE) && !data.applyLinks) {
         pwrit.print(" position 0 0 5.67" + nl);
     } else {
         pwrit.print(" position 0 0 6.195" + nl);
     }
     pwrit.print(" orientation 0 1 0 0" + nl);
     pwrit.print(" fieldOfView 0.3" + nl);
     pwrit.print("}" + nl);
		
     // Face_STF is needed by any face with depth 0, and by face 5 when unregistered. A PROTO must
     // be declared before its first use, so this is written ahead of the cube.
     if (borderSize[0]==0 || borderSize[1]==0 || 
         borderSize[2]==0 || borderSize[3]==0 || 
         borderSize[4]==0 || borderSize[5]==0 ||
        !reg.registered){

         pwrit.print("PROTO Face_STF [" + nl);
         pwrit.print("  field MFString textureURL [\"\"]" + nl);
         // The default maps the full texture onto the quad's points in the same corner order.
         pwrit.print("  field MFVec2f cp4 [0 1,0 0,1 0,1 1]" + nl);
         // Fields exist only under the same options that use them. An instance may set linkURL or
         // linkDsc only under those options.
         if (data.applyLinks){
	     pwrit.print("  field MFString linkURL [\"\"]" + nl);
         }
         if (data.applyLinks && !data.annotations.equals(ImageSceneData.NONE)){
	     pwrit.print("  field SFString linkDsc \"\"" + nl);
         }
         pwrit.print("]" + nl);
         pwrit.print("{" + nl);
         // Anchor and Group take the same children, so the face draws the same either way. Only
         // the Anchor makes it clickable.
         if (data.applyLinks){
             pwrit.print(" Anchor {" + nl);
             pwrit.print("   url IS linkURL" + nl);
             if (!data.annotations.equals(ImageSceneData.NONE)){
	         pwrit.print("   description IS linkDsc" + nl);
             }
             if (hasFrames){
	         pwrit.print("   parameter [\"target=" + targetFrame + "\"]" + nl);
             }
         } else {
             pwrit.print(" Group {" + nl);
         }
         pwrit.print("   children Shape {" + nl);
         pwrit.print("     appearance Appearance {" + nl);
         pwrit.print("       texture ImageTexture { url IS textureURL }" + nl);
         pwrit.print("     }" + nl);
         pwrit.print("     geometry IndexedFaceSet {" + nl);
         pwrit.print("       coord Coordinate {" + nl);
         pwrit.print("         point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]" + nl);
         pwrit.print("      }" + nl);
         pwrit.print("      coordIndex [0, 1, 2, 3]" + nl);
         pwrit.print("      texCoord TextureCoordinate { point IS cp4 }" + nl);
         pwrit.print("      normalPerVertex FALSE" + nl);
         pwrit.print("       creaseAngle     0.5" + nl);
         pwrit.print("     }" + nl);
         pwrit.print("   }" + nl);
         pwrit.print(" }" + nl);
         pwrit.print("}" + nl);

     }
     
     // Face_BE is needed only by faces with a positive depth. A cube whose depths are all 0 leaves
     // it out.
     if (borderSize[0]>0 || borderSize[1]>0 || borderSize[2]>0
         || borderSize[3]>0 || borderSize[4]>0 || borderSize[5]>0) {
         
         pwrit.print("PROTO Face_BE [" + nl);
         pwrit.print("  field MFString textureURL [\"\"]" + nl);
         pwrit.print("  field MFVec2f cp4 [0 1,0 0,1 0,1 1]" + nl);
         if (data.applyLinks){
	     pwrit.print("  field MFString linkURL [\"\"]" + nl);
         }
         if (data.applyLinks && !data.annotations.equals(ImageSceneData.NONE)){
	     pwrit.print("  field SFString linkDsc \"\"" + nl);
         }
         // imgScale shrinks the picture, and p8 gives the eight corners of the border frame around
         // it.
         pwrit.print("  field SFVec3f imgScale 1.0 1.0 1.0" + nl);
         pwrit.print("  field SFColor bColor " + df2.format(outlineR) + " " +
                                                 df2.format(outlineG) + " " +
                                                 df2.format(outlineB) + nl);
         pwrit.print("  field MFVec3f p8 []" + nl);  
         pwrit.print("]" + nl);
         pwrit.print("{" + nl);
         if (data.applyLinks){
             pwrit.print(" Anchor {" + nl);
             pwrit.print("   url IS linkURL" + nl);
             if (!data.annotations.equals(ImageSceneData.NONE)){
	         pwrit.print("   description IS linkDsc" + nl);
             }
             if (hasFrames){
	         pwrit.print("   parameter [\"target=" + targetFrame + "\"]" + nl);
             }
         } else {
             pwrit.print(" Group {" + nl);
         }
         pwrit.print("   children [" + nl);
         pwrit.print("     Transform {" + nl);
         pwrit.print("       scale IS imgScale" + nl);     
         pwrit.print("       children Shape {" + nl);
         pwrit.print("         appearance Appearance {" + nl);
         pwrit.print("           texture ImageTexture { url IS textureURL }" + nl);
         pwrit.print("         }" + nl);
         pwrit.print("         geometry DEF IFS1 IndexedFaceSet {" + nl);
         pwrit.print("           coord Coordinate {" + nl);
         pwrit.print("             point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]" + nl);
         pwrit.print("           }" + nl);
         pwrit.print("           coordIndex [0, 1, 2, 3]" + nl);
         pwrit.print("           texCoord TextureCoordinate { point IS cp4 }" + nl);
         pwrit.print("           normalPerVertex FALSE" + nl);
         pwrit.print("           creaseAngle     0.5" + nl);
         pwrit.print("         }" + nl);  
         pwrit.print("       }" + nl);
         pwrit.print("     }" + nl);
         pwrit.print("     Shape {" + nl);
         pwrit.print("       appearance Appearance {" + nl);
         pwrit.print("         material Material { emissiveColor IS bColor diffuseColor 0 0 0 }" + nl);
         pwrit.print("       }" + nl);
         pwrit.print("       geometry IndexedFaceSet {" + nl);
         pwrit.print("         coord Coordinate {" + nl);
         pwrit.print("           point IS p8" + nl);
         pwrit.print("         }" + nl);
         // Each quad joins an inner edge (points 0 to 3) to the matching outer edge (points 4 to
         // 7). For example, 0,4,5,1 is the left band. Together the four quads fill the frame
         // between the scaled picture and the unit square.
         pwrit.print("         coordIndex [0,4,5,1,-1,1,5,6,2,-1,2,6,7,3,-1,3,7,4,0]" + nl);
         pwrit.print("         normalPerVertex FALSE" + nl);
         pwrit.print("         creaseAngle     0.5" + nl);
         pwrit.print("       }" + nl);       
         pwrit.print("     }" + nl);              
         pwrit.print("   ]" + nl);
         pwrit.print(" }" + nl);
         pwrit.print("}" + nl);
     }
    
   

   // LED indicator with an offOn switch
   if (data.controls.equals(ImageSceneData.VCR) || data.controls.equals(ImageSceneData.VCRHIDDEN)) { 
       // offOn 0 selects the empty Shape and 1 the lit sphere. It is exposed so SOS can route into
       // it.
       pwrit.print("PROTO LED [ exposedField SFInt32 offOn 0]{" + nl);
       pwrit.print(" Switch {" + nl);
       pwrit.print(" whichChoice IS offOn" + nl);
       pwrit.print(" choice [" + nl);
       pwrit.print(" Shape {}" + nl);
       pwrit.print(" Group {" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print(" material Material { diffuseColor 0.1 0.1 0.0 emissiveColor 0.1 0.6 0.1 specularColor 1 1 1 shininess 0.4 }" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" geometry Sphere { radius 0.022 }" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" scale 1 1 0.05" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print(" material Material { diffuseColor 0.2 0.2 0.2 }" + nl);     
       pwrit.print(" }" + nl);
       pwrit.print(" geometry Sphere { radius 0.03 }" + nl);
       pwrit.print(" }}]}]}}" + nl);
   
       // Script that swaps a color while the pointer is over a TouchSensor
       pwrit.print("PROTO OverTestScript [" + nl); 
       pwrit.print(" field SFColor dull_back 0 0 0" + nl);
       pwrit.print(" field SFColor brite_back 1 1 0.5" + nl);
       pwrit.print(" eventIn SFBool set_boolean" + nl);
       pwrit.print(" eventOut SFColor back_changed" + nl);
       pwrit.print("]" + nl);
       pwrit.print("{" + nl);
       pwrit.print(" Script {" + nl);
       // The script body sits inside a VRML quoted string, so it must contain no unescaped double
       // quote.
       pwrit.print(" url \"javascript: " + nl);
       pwrit.print(" function set_boolean( bool, eventTime) {" + nl);
       pwrit.print(" if ( bool == true ) { back_changed = brite_back; }" + nl);
       pwrit.print(" else { back_changed = dull_back; }" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" \"" + nl);
       pwrit.print(" field SFColor dull_back IS dull_back" + nl);
       pwrit.print(" field SFColor brite_back IS brite_back" + nl);
       pwrit.print(" eventIn SFBool set_boolean IS set_boolean" + nl);
       pwrit.print(" eventOut SFColor back_changed IS back_changed" + nl);
       pwrit.print(" }" + nl);
       pwrit.print("}" + nl);



   }
    // Define Annotation PROTO's
   if (annotate){
   // Define NoteSwitch to react to ProximitySensor
       pwrit.print("PROTO NoteSwitch [" + nl);
       pwrit.print("  field MFString anTxt [\"\"]" + nl);
       // The annotation colour is printed as raw floats, not through df2.
       pwrit.print("  field SFColor anCol "+anR+" "+anG+" "+anB+nl);
       // maxExtent 12 caps the width of each text line in the NoteSwitch's own units.
       pwrit.print("  field SFFloat maxExtent 12.0" + nl);
       pwrit.print("  field SFFloat textSize 1.0" + nl);
       pwrit.print("  exposedField SFInt32 onOff 0" + nl);
       pwrit.print("]" + nl);
       pwrit.print("{" + nl);
       pwrit.print("  Switch {" + nl);
       pwrit.print("    whichChoice IS onOff" + nl);
       pwrit.print("    choice [" + nl);
       pwrit.print("     Shape {}" + nl);
       pwrit.print("     Shape {" + nl);
       pwrit.print("      appearance Appearance { material Material { diffuseColor IS anCol } }" + nl);  
       pwrit.print("       geometry Text {" + nl);
       pwrit.print("         string IS anTxt" + nl);
       pwrit.print("         maxExtent IS maxExtent" + nl);  
       pwrit.print("         fontStyle FontStyle { " + nl);    
       pwrit.print("           family \"SANS\" style \"BOLD\" size IS textSize justify \"MIDDLE\"" + nl);    
       pwrit.print("         }" + nl);
       pwrit.print("       }" + nl);
       pwrit.print("      }" + nl);
       pwrit.print("    ]" + nl);
       pwrit.print("  }" + nl);
       pwrit.print("}" + nl);
   // Define NoteScript to handle ProximitySensor enterTime and exitTime
       pwrit.print("PROTO NoteScript [" + nl);
       pwrit.print(" eventIn SFTime inTime" + nl);
       pwrit.print(" eventIn SFTime outTime" + nl);
       pwrit.print(" eventOut SFInt32 onOff" + nl);
       pwrit.print("]" + nl);
       pwrit.print("{" + nl);
       pwrit.print(" Script {" + nl);
       pwrit.print("  url \"javascript:" + nl);
       pwrit.print("  function inTime (eTime) {" + nl);
       pwrit.print("   onOff = 1;" + nl);
       pwrit.print("  }" + nl);
       pwrit.print("  function outTime (eTime) {" + nl);
       pwrit.print("   onOff = 0;" + nl);
       pwrit.print("  }\"" + nl);
       pwrit.print("  eventIn SFTime inTime  IS inTime" + nl);
       pwrit.print("  eventIn SFTime outTime IS outTime" + nl);
       pwrit.print("  eventOut SFInt32 onOff IS onOff" + nl);
       pwrit.print(" }" + nl);
       pwrit.print("}" + nl);
   }
   
   
   //Build the ImageCube the base cube . . .   
   pwrit.print("Group {" + nl);
   pwrit.print(" children [" + nl);
   // Transform enclosing the entire cube, rotated by the SphereSensor
   if (data.controls.equals(ImageSceneData.NONE) && !data.applyLinks) {
       pwrit.print("  DEF T1 Transform { children [" + nl); 
   }
   
   // CubeXXfm receives tours, plays, steps and grabs. CubeYXfm and CubeZXfm inside it receive the
   // random tumble. Nesting lets the two kinds of rotation combine instead of overwriting each
   // other.
   pwrit.print("  DEF CubeXXfm Transform {" + nl);
   // Shift the cube forward when controls or links are present
   if (!data.controls.equals(ImageSceneData.NONE) || data.applyLinks) {
       pwrit.print("  translation 0 0 0.525" + nl);
   }
   // This initial tilt is replaced by the first event routed to CubeXXfm's rotation.
   pwrit.print("  rotation 0.7 1 0 0.8" + nl);
   pwrit.print("    children DEF CubeYXfm Transform {" + nl);
   pwrit.print("      children DEF CubeZXfm Transform {" + nl);
   pwrit.print("        children [" + nl);

   // spad insets the horizontal (s) texture coordinate and tpad the vertical (t) one.
   float spad,tpad;
   // The inset pulls each texture corner 0.005 into its tile, so filtering does not pick up pixels
   // from the neighbouring tile. A title of exactly "noshave" sets it to 0. Large cubes use a
   // whole texture per face and take no inset.
   float padFactor=0.005f;
   if (data.htmlTitle.equals("noshave")) padFactor=0.0f;
   
   // 0 = plain face, 3 = face with border; kept from the previous face otherwise
   int faceIncluded=0;

   for (int i=0;i<6;i++){

    // adj is the share of the face left for the picture. For example, borderSize 0.1 gives adj 0.9:
    // the image is scaled to 0.9 x 0.9 and a 0.05 wide border band surrounds it on each side.
    float adj=1.0f-borderSize[i];

    spad=padFactor;
    tpad=padFactor;

    // Small cubes take all six faces from one texture laid out as a 4-column grid. Faces 0 to 3
    // fill the top row (v 0.75 to 1) and faces 4 and 5 the first two cells of the next row (v 0.5
    // to 0.75). For example, face 1 spans u 0.25 to 0.5; with the 0.005 inset, its corners become
    // 0.255 and 0.495.
    if (cubeSize.equals("small")){
      if (i==0) {
          // The four pairs follow Face_STF's point order: top-left, bottom-left, bottom-right,
          // top-right. Changing the order would mirror or rotate the picture.
          cp4="["+df2.format(0.0f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.0f+spad)+" "+
             df2.format(0.75f+tpad)+","+df2.format(0.25f-spad)+" "+df2.format(0.75f+tpad)+","+
            df2.format(0.25f-spad)+" "+df2.format(1.0f-tpad)+"]";
       } 
      if (i==1) { 
          cp4="["+df2.format(0.25f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.25f+spad)+" "+
             df2.format(0.75f+tpad)+","+df2.format(0.5f-spad)+" "+df2.format(0.75f+tpad)+","+
            df2.format(0.5f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
      } 
	  if (i==2) { 
          cp4="["+df2.format(0.5f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.5f+spad)+" "+
             df2.format(0.75f+tpad)+","+df2.format(0.75f-spad)+" "+df2.format(0.75f+tpad)+","+
            df2.format(0.75f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
      } 
	  if (i==3) {
          cp4="["+df2.format(0.75f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.75f+spad)+" "+
             df2.format(0.75f+tpad)+","+df2.format(1.0f-spad)+" "+df2.format(0.75f+tpad)+","+
            df2.format(1.0f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
      } 
	  if (i==4) { 
          cp4="["+df2.format(0.0f+spad)+" "+df2.format(0.75f-tpad)+","+df2.format(0.0f+spad)+" "+
             df2.format(0.5f+tpad)+","+df2.format(0.25f-spad)+" "+df2.format(0.5f+tpad)+","+
            df2.format(0.25f-spad)+" "+df2.format(0.75f-tpad)+"]"; 
      } 
	  if (i==5) { 
          cp4="["+df2.format(0.25f+spad)+" "+df2.format(0.75f-tpad)+","+df2.format(0.25f+spad)+" "+
             df2.format(0.5f+tpad)+","+df2.format(0.5f-spad)+" "+df2.format(0.5f+tpad)+","+
            df2.format(0.5f-spad)+" "+df2.format(0.75f-tpad)+"]"; 
      } 
     } else if (cubeSize.equals("medium")) {  
            // Medium cubes use quarters of a texture. Faces 0 to 3 take the four quarters of
            // origImageTag. Faces 4 and 5 use the top half of compressedImageTag, which is why
            // they share coordinates with faces 0 and 1.
            if ((i==0)||(i==4)) { 
               cp4="["+df2.format(0.0f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.0f+spad)+" "+
                 df2.format(0.5f+tpad)+","+df2.format(0.5f-spad)+" "+df2.format(0.5f+tpad)+","+
                 df2.format(0.5f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
             } 
            if ((i==1)||(i==5)) { 
               cp4="["+df2.format(0.5f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.5f+spad)+" "+
                 df2.format(0.5f+tpad)+","+df2.format(1.0f-spad)+" "+df2.format(0.5f+tpad)+","+
                 df2.format(1.0f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
             } 
             if (i==2) { 
               cp4="["+df2.format(0.0f+spad)+" "+df2.format(0.5f-tpad)+","+df2.format(0.0f+spad)+" "+
                 df2.format(0.0f+tpad)+","+df2.format(0.5f-spad)+" "+df2.format(0.0f+tpad)+","+
                 df2.format(0.5f-spad)+" "+df2.format(0.5f-tpad)+"]"; 
             } 
             if (i==3) { 
               cp4="["+df2.format(0.5f+spad)+" "+df2.format(0.5f-tpad)+","+df2.format(0.5f+spad)+" "+
                 df2.format(0.0f+tpad)+","+df2.format(1.0f-spad)+" "+df2.format(0.0f+tpad)+","+
                 df2.format(1.0f-spad)+" "+df2.format(0.5f-tpad)+"]"; 
             } 
      } else {cp4="[0 1, 0 0, 1 0, 1 1]";}

      
    // Only depths of exactly 0 or above 0 set faceIncluded. Any other value keeps the previous
    // face's choice, starting from 0.
    if (borderSize[i]==0) {
        faceIncluded=0;
    }
    if (borderSize[i]>0) {
        faceIncluded=3;
    }
    
    // Face 5 of an unregistered cube always gets the plain Face_STF path, never a border. That is
    // why the Face_STF PROTO is also written whenever reg.registered is false, even when every
    // depth is above zero.
    if ((!reg.registered) && (i == 5)) {
        faceIncluded = 0;
    }
    
    // Each face is a unit square at z = 0, moved half a unit out and turned to face outward.
    // 1.5708, 3.14159 and 4.71239 are quarter, half and three-quarter turns. Face 1 faces +z, face
    // 2 +x, face 3 -z, face 0 -x, face 4 +y and face 5 -y.
    pwrit.print("          Transform {" + nl);

    if (i==1) pwrit.print("            translation 0 0 0.5"+nl); 
    if (i==2) {pwrit.print("            translation 0.5 0 0"+nl);
               pwrit.print("            rotation    0 1 0  1.5708"+nl);
    }
    if (i==3) {pwrit.print("            translation 0 0 -0.5"+nl);
               pwrit.print("            rotation    0 1 0  3.14159"+nl);
    }  
    if (i==0) {pwrit.print("            translation -0.5 0 0"+nl);
               pwrit.print("            rotation    0 1 0  4.71239"+nl);
    }  
    if (i==4) {pwrit.print("            translation 0 0.5 0"+nl);
               pwrit.print("            rotation    1 0 0  4.71239"+nl);  
    }  
    if (i==5) {pwrit.print("            translation 0 -0.5 0"+nl);
               pwrit.print("            rotation    1 0 0  1.5708"+nl);
    } 
  
    if (faceIncluded==-1){
    
        pwrit.print("  children [" + nl);
        pwrit.print("   Anchor {" + nl);
        pwrit.print("    url \"http://www.examplesoft.example\"" + nl);
        pwrit.print("    description \"http://www.examplesoft.example\"" + nl);
        if (hasFrames) {
	          pwrit.print("   parameter [\"target=" + targetFrame + "\"]" + nl);
        }
        pwrit.print("     children Shape {" + nl);
        pwrit.print("       appearance Appearance {" + nl);
        pwrit.print("         material Material { diffuseColor 0 0 1 }" + nl);
        pwrit.print("       }" + nl);
        pwrit.print("       geometry IndexedFaceSet {" + nl);
        pwrit.print("        coord Coordinate {" + nl);
        pwrit.print("           point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]" + nl);
        pwrit.print("        }" + nl);
        pwrit.print("        coordIndex [0, 1, 2, 3]" + nl);
        pwrit.print("        normalPerVertex FALSE" + nl);
        pwrit.print("         creaseAngle     0.5" + nl); 
        pwrit.print("       }" + nl);  
        pwrit.print("     }" + nl);           
     
        pwrit.print("   }" + nl);    
        pwrit.print("   Transform {" + nl); 
        if (cubeSize.equals("small")){
           pwrit.print("     translation 0 0.25 0.025"+ nl);
        } else if (cubeSize.equals("medium")) {
           pwrit.print("     translation 0 0.15 0.025"+ nl);
        } else
           pwrit.print("     translation 0 0.05 0.025"+ nl);
           
        pwrit.print("     children Shape {" + nl);
        pwrit.print("       appearance Appearance {" + nl);
        pwrit.print("         material Material { emissiveColor 1 1 0 diffuseColor 1 1 0 }" + nl);
        pwrit.print("       }" + nl);
        if (cubeSize.equals("small")){
         pwrit.print("       geometry Text {" + nl);
         pwrit.print("         string [\"ExampleSoft\",\"\",\"3D\",\"ImageCube\"]"+ nl);
         pwrit.print("         fontStyle FontStyle {" + nl);
         pwrit.print("           size 0.18" + nl); 
         pwrit.print("           spacing 1.0" + nl); 
         pwrit.print("           justify \"MIDDLE\"" + nl); 
         pwrit.print("           family \"SANS\"" + nl); 
         pwrit.print("           style \"BOLD\"" + nl); 
         pwrit.print("         }" + nl);
         pwrit.print("       }" + nl);
        } else if (cubeSize.equals("medium")) {
         pwrit.print("       geometry Text {" + nl);
         pwrit.print("         string [\"ExampleSoft\",\"3D ImageCube\"]"+ nl);
         pwrit.print("         fontStyle FontStyle {" + nl);
         pwrit.print("           size 0.15" + nl);
         pwrit.print("           spacing 1.0" + nl); 
         pwrit.print("           justify \"MIDDLE\"" + nl); 
         pwrit.print("           family \"SANS\"" + nl); 
         pwrit.print("           style \"BOLD\"" + nl); 
         pwrit.print("         }" + nl);
         pwrit.print("       }" + nl); 
        } else {
         pwrit.print("       geometry Text {" + nl);
         pwrit.print("         string [\"3DImageCube\",\"from\",\"ExampleSoft\"]"+ nl);
         pwrit.print("         fontStyle FontStyle {" + nl);
         pwrit.print("           size 0.1" + nl); 
         pwrit.print("           spacing 1.0" + nl); 
         pwrit.print("           justify \"MIDDLE\"" + nl); 
         pwrit.print("           family \"SANS\"" + nl); 
         pwrit.print("           style \"BOLD\"" + nl); 
         pwrit.print("         }" + nl);
         pwrit.print("       }" + nl); 
        }
        pwrit.print("     }" + nl);
        
        
        pwrit.print("   }" + nl);
        pwrit.print("  ]" + nl);            
    } // end FaceIncluded = -1;
    
    if (faceIncluded==0){

        pwrit.print("       children  [" + nl);


       // The same test guards the ROUTEs from F<n>Prox after the cube, so the two must stay in
       // step. F<n> numbers faces from 1, so face i is F(i + 1).
       if (annotate && (!noteLine1[i].equals("") || !noteLine2[i].equals(""))) {
    		  // The sensor sits in the face's own frame at z = 5.175. Add the face's 0.5 offset
    		  // and it is 5.675 from the cube centre, which is the 5.67 camera distance within the
    		  // box's 0.0125 half-size. So the camera falls inside the box only while this face is
    		  // turned toward the viewer, and that switches the note on.
    		  pwrit.print("        DEF F" + (i + 1) + "Prox ProximitySensor {" + nl);
    		  pwrit.print("         size 0.025 0.025 0.025 center 0 0 5.175 }" + nl);
       }


         // A noImage face is a flat square in the outline colour. It has no texture and no link,
         // and it bypasses the Face PROTOs.
         if (cubeFace[i].equals("noImage")){
             pwrit.print("    Group {" + nl);
             pwrit.print("      children Shape {" + nl);
             pwrit.print("        appearance Appearance { material Material {"+nl);
             pwrit.print("         emissiveColor "+ df2.format(outlineR) + " "+
                 df2.format(outlineG) + " " + df2.format(outlineB) + 
		                              " diffuseColor 0 0 0 }}"+nl);
             pwrit.print("        geometry IndexedFaceSet {"+nl);
             pwrit.print("         coord Coordinate { point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]}"+nl);
             pwrit.print("         coordIndex [0, 1, 2, 3]"+nl);
             pwrit.print("        }"+nl);
             pwrit.print("      }"+nl);        
             pwrit.print("    }"+nl);
          } else {

	     // Without links, face 5 of an unregistered cube is wrapped in its own Anchor. This Anchor
	     // always carries a target parameter, whatever hasFrames is.
	     if (!reg.registered && (i==5) && !data.applyLinks){
	             pwrit.print("       Anchor { url \"" + cubeFaceLoc[5] + 
		           "\" description \"" + QuoteFixer.fix(noteLine1[i]) + " " + QuoteFixer.fix(noteLine2[i])+ "\" parameter [\"target=" +
		           targetFrame+"\"] children [" + nl);
             }

            pwrit.print("        Face_STF {" + nl);
            // Large cubes use one texture per face. Medium uses origImageTag for faces 0 to 3 and
            // compressedImageTag for faces 4 and 5, and small uses origImageTag for all six.
            if (cubeSize.equals("large")){
                 pwrit.print("         textureURL \"" + cubeFace[i] +"\" "+nl); 
            } else if (cubeSize.equals("medium")){
              if (i<4) {
                 pwrit.print("         textureURL \"" + origImageTag + "\" "+nl);
              } else {
                 pwrit.print("         textureURL \"" + compressedImageTag + "\" "+nl);
              }
            } else {
                 pwrit.print("         textureURL \"" + origImageTag + "\" "+nl);
            }    
            
            // cp4 was just assigned for this face above. The incoming value is never printed.
            pwrit.print("         cp4 " + cp4 + nl);
            // On that same face the link fields are skipped, because the outer Anchor carries the
            // link.
            if (reg.registered || (i != 5) || data.applyLinks){
                // Face_STF declares linkURL only when applyLinks is set, so triggerFace entries
                // are expected to be false otherwise. Setting an undeclared field makes the file
                // fail to load.
                if (triggerFace[i]) {
                    pwrit.print("         linkURL \"" + cubeFaceLoc[i] + "\"" + nl);
                }
                // linkDsc is set only under the same test that declared the field. When both note
                // lines are empty, the face URL is used as the description.
                if (!data.annotations.equals(ImageSceneData.NONE) && data.applyLinks){
		            if ((noteLine1[i].equals("")) && (noteLine2[i].equals(""))) {
                        pwrit.print("         linkDsc \"" + cubeFaceLoc[i] + "\"" + nl);
                    }
                    else {
                        pwrit.print("         linkDsc \"" + QuoteFixer.fix(noteLine1[i]) + " " + QuoteFixer.fix(noteLine2[i]) + "\"" + nl);
                    } 
                }            	
            }
            pwrit.print("        }" + nl);  
            // This closes the Anchor opened above and must use the identical test.
            if (!reg.registered && (i==5) && !data.applyLinks){
	             pwrit.print("       ]}" + nl);
             }                                                                                          
          }

        pwrit.print("       ]" + nl);        
    } // end FaceIncluded = 0;
    
    if (faceIncluded==3){

        pwrit.print("       children  [" + nl);
        if (annotate && (!noteLine1[i].equals("") || !noteLine2[i].equals(""))) {
    		  pwrit.print("        DEF F" + (i + 1) + "Prox ProximitySensor {" + nl);
    		  pwrit.print("         size 0.025 0.025 0.025 center 0 0 5.175 }" + nl);
        }
         if (cubeFace[i].equals("noImage")){
             pwrit.print("    Group {" + nl);
             pwrit.print("      children Shape {" + nl);
             pwrit.print("        appearance Appearance { material Material {"+nl);
             pwrit.print("         emissiveColor "+ df2.format(outlineR) + " "+
                 df2.format(outlineG) + " " + df2.format(outlineB) + 
		                              " diffuseColor 0 0 0 }}"+nl);
             pwrit.print("        geometry IndexedFaceSet {"+nl);
             pwrit.print("         coord Coordinate { point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]}"+nl);
             pwrit.print("         coordIndex [0, 1, 2, 3]"+nl);
             pwrit.print("        }"+nl);
             pwrit.print("      }"+nl);        
             pwrit.print("    }"+nl);
          } else {

          pwrit.print("        Face_BE {" + nl);
              
            if (cubeSize.equals("large")){
                pwrit.print("         textureURL \"" + cubeFace[i] +"\" "+nl);  
            } else if (cubeSize.equals("medium")){
               if (i<4) {                    
                 pwrit.print("         textureURL \"" + origImageTag + "\" "+nl);
               } else {
                 pwrit.print("         textureURL \"" + compressedImageTag + "\" "+nl);
               }        
            } else {
                pwrit.print("         textureURL \"" + origImageTag + "\" "+nl);  
            }                         
            pwrit.print("         cp4 " + cp4 + nl);

            if (triggerFace[i]) { 
               pwrit.print("         linkURL \"" + cubeFaceLoc[i] + "\" "+nl);
            }

            if (!data.annotations.equals(ImageSceneData.NONE) && data.applyLinks){
               if ((noteLine1[i].equals("")) && (noteLine2[i].equals(""))) {
                 pwrit.print("         linkDsc \"" + cubeFaceLoc[i] + "\"" + nl);
               } else {
                 pwrit.print("         linkDsc \"" + QuoteFixer.fix(noteLine1[i]) + " " + QuoteFixer.fix(noteLine2[i]) + "\"" + nl);
               }
            }
 
                        
            // This overrides the PROTO default with the face's own border colour, which is blue
            // when the face has no attributes.
            pwrit.print("         bColor " + df2.format(nbR[i]) + " " + 
                                             df2.format(nbG[i]) + " " + 
                                             df2.format(nbB[i]) + nl);

            
            float ho;
            
            // ho is the half width of the inner picture square. With adj 0.9, ho is 0.45, so the
            // inner corners are (+/-0.45, +/-0.45) and the outer ones (+/-0.5, +/-0.5).
            ho=adj/2.0f;
            
            pwrit.print("         imgScale "+ df2.format(adj) + " " + df2.format(adj) + " 1.0"+nl);
            
            // The first four points are the inner square and the last four the outer square, in
            // the same top-left, bottom-left, bottom-right, top-right order. Face_BE's border
            // coordIndex depends on that order.
            pwrit.print("         p8 [" + nl);
                                                
            pwrit.print("            " + df2.format(-ho) + " " + df2.format(ho) + " 0,");
            pwrit.print(" " + df2.format(-ho) + " " + df2.format(-ho) + " 0,");
            pwrit.print(" " + df2.format(ho) + " " + df2.format(-ho) + " 0,");
            pwrit.print(" " + df2.format(ho) + " " + df2.format(ho) + " 0,"+ nl);

            // The outer square equals the plain face quad, so a bordered face fills the same 1 x 1
            // area.
            pwrit.print("             -0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]" + nl);
            pwrit.print("        }" + nl);
          }   
        pwrit.print("       ]" + nl); 
    } // end FaceIncluded = 3;

    // This closes the face Transform opened at the top of the loop.
    pwrit.print("          }" + nl);         
   } // end Commands to place and orient six faces of cube
    
   pwrit.print("        ]" + nl); 
   pwrit.print("      }" + nl);   
   pwrit.print("    }" + nl); 
   pwrit.print("  }" + nl); 

   // This closes T1 and must use the same test as where T1 is opened.
   if (data.controls.equals(ImageSceneData.NONE) && !data.applyLinks) {
       pwrit.print("  ]}" + nl); 
   }

   // The sensor is a sibling of the cube in this Group, so dragging on any face turns the cube.
   if (grabToRotate) {
      pwrit.print("  DEF CubeSphereSensor SphereSensor{}" + nl);
   }
   pwrit.print(" ]" + nl);
   
   pwrit.print("}" + nl); 
      
   if (annotate){
   // Annotation text switches, their scripts and routes
       pwrit.print("Transform {" + nl);
       pwrit.print("  translation 0 0.85 0" + nl);
       pwrit.print("  scale 0.15 0.15 1" + nl);
       pwrit.print("  children [" + nl); 

       if (!(noteLine1[0].equals("")) || !(noteLine2[0].equals(""))){
          pwrit.print("    DEF F1NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[0]) + "\",\"" + QuoteFixer.fix(noteLine2[0]) + "\"] textSize " +
              df2.format(noteSize[0]) + "}" + nl);
       } 
       
       if (!(noteLine1[1].equals("")) || !(noteLine2[1].equals(""))){
          pwrit.print("    DEF F2NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[1]) + "\",\"" + QuoteFixer.fix(noteLine2[1]) + "\"] textSize " +
              df2.format(noteSize[1]) + "}" + nl);
       }

       if (!(noteLine1[2].equals("")) || !(noteLine2[2].equals(""))){
          pwrit.print("    DEF F3NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[2]) + "\",\"" + QuoteFixer.fix(noteLine2[2]) + "\"] textSize " +
              df2.format(noteSize[2]) + "}" + nl);
       }

       if (!(noteLine1[3].equals("")) || !(noteLine2[3].equals("")) ){
          pwrit.print("    DEF F4NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[3]) + "\",\"" + QuoteFixer.fix(noteLine2[3]) + "\"] textSize " +
              df2.format(noteSize[3]) + "}" + nl);
       }
       
       if (!(noteLine1[4].equals("")) || !(noteLine2[4].equals(""))){
          pwrit.print("    DEF F5NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[4]) + "\",\"" + QuoteFixer.fix(noteLine2[4]) + "\"] textSize " +
              df2.format(noteSize[4]) + "}" + nl);
       }

       if (!(noteLine1[5].equals("")) || !(noteLine2[5].equals(""))){
          pwrit.print("    DEF F6NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[5]) + "\",\"" + QuoteFixer.fix(noteLine2[5]) + "\"] textSize " +
              df2.format(noteSize[5]) + "}" + nl);
       }

       pwrit.print("  ]" + nl);
       pwrit.print("}" + nl);
       
       if (!(noteLine1[0].equals("")) || !(noteLine2[0].equals(""))) pwrit.print("DEF F1NoteScript NoteScript {}" + nl);
       if (!(noteLine1[1].equals("")) ||!(noteLine2[1].equals(""))) pwrit.print("DEF F2NoteScript NoteScript {}" + nl);
       if (!(noteLine1[2].equals("")) ||!(noteLine2[2].equals(""))) pwrit.print("DEF F3NoteScript NoteScript {}" + nl);
       if (!(noteLine1[3].equals("")) ||!(noteLine2[3].equals(""))) pwrit.print("DEF F4NoteScript NoteScript {}" + nl);
       if (!(noteLine1[4].equals("")) ||!(noteLine2[4].equals(""))) pwrit.print("DEF F5NoteScript NoteScript {}" + nl);
       if (!(noteLine1[5].equals("")) ||!(noteLine2[5].equals(""))) pwrit.print("DEF F6NoteScript NoteScript {}" + nl);
       
       // Each route group uses the face's note test, so it only names a sensor, switch and script
       // that were defined under the same test.
       if (!(noteLine1[0].equals("")) || !(noteLine2[0].equals(""))){  
	   pwrit.print("ROUTE F1Prox.enterTime TO F1NoteScript.inTime"+nl);
	   pwrit.print("ROUTE F1Prox.exitTime  TO F1NoteScript.outTime"+nl);
	   pwrit.print("ROUTE F1NoteScript.onOff TO F1NoteSwitch.onOff"+nl);
       }

       if (!(noteLine1[1].equals("")) ||!(noteLine2[1].equals(""))){
	   pwrit.print("ROUTE F2Prox.enterTime TO F2NoteScript.inTime"+nl);
	   pwrit.print("ROUTE F2Prox.exitTime  TO F2NoteScript.outTime"+nl);
	   pwrit.print("ROUTE F2NoteScript.onOff TO F2NoteSwitch.onOff"+nl);
       }
       if (!(noteLine1[2].equals("")) ||!(noteLine2[2].equals(""))){
	   pwrit.print("ROUTE F3Prox.enterTime TO F3NoteScript.inTime"+nl);
	   pwrit.print("ROUTE F3Prox.exitTime  TO F3NoteScript.outTime"+nl);
	   pwrit.print("ROUTE F3NoteScript.onOff TO F3NoteSwitch.onOff"+nl);
       } 
       if (!(noteLine1[3].equals("")) ||!(noteLine2[3].equals(""))){
	   pwrit.print("ROUTE F4Prox.enterTime TO F4NoteScript.inTime"+nl);
	   pwrit.print("ROUTE F4Prox.exitTime  TO F4NoteScript.outTime"+nl);
	   pwrit.print("ROUTE F4NoteScript.onOff TO F4NoteSwitch.onOff"+nl);
       } 
       if (!(noteLine1[4].equals("")) ||!(noteLine2[4].equals(""))){
  	   pwrit.print("ROUTE F5Prox.enterTime TO F5NoteScript.inTime"+nl);
	   pwrit.print("ROUTE F5Prox.exitTime  TO F5NoteScript.outTime"+nl);
	   pwrit.print("ROUTE F5NoteScript.onOff TO F5NoteSwitch.onOff"+nl);
       } 
       if (!(noteLine1[5].equals("")) ||!(noteLine2[5].equals(""))){
	   pwrit.print("ROUTE F6Prox.enterTime TO F6NoteScript.inTime"+nl);
	   pwrit.print("ROUTE F6Prox.exitTime  TO F6NoteScript.outTime"+nl);
	   pwrit.print("ROUTE F6NoteScript.onOff TO F6NoteSwitch.onOff"+nl);
       }
   }
       
   if (data.controls.equals(ImageSceneData.VCR) || data.controls.equals(ImageSceneData.VCRHIDDEN)) {
       // The hinge is outside VCRControls, so it stays in place while the panel slides in and out.
       pwrit.print("DEF Hinge Transform {" + nl);
       pwrit.print(" translation 0.005 -0.95 0" + nl);
       pwrit.print(" scale 0.215 0.215 0.215" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" DEF TouchHide TouchSensor{}" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation -4.3 0 0" + nl);
       pwrit.print(" scale 1 1.05 1.25" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print(" appearance DEF Goldish Appearance {" + nl);
       pwrit.print(" material Material {" + nl);
       pwrit.print(" diffuseColor 0.22 0.15 0.00" + nl);
       pwrit.print(" specularColor 0.71 0.70 0.56" + nl);
       pwrit.print(" ambientIntensity 1.0 shininess 0.1" + nl);
       pwrit.print(" }}" + nl);
       pwrit.print(" geometry Cylinder { radius 0.125 height 0.75 }" + nl);
       pwrit.print(" }}" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation 0 0.4 0" + nl);
       pwrit.print(" scale 1 0.7 1" + nl);
       pwrit.print(" children DEF Knob Shape {" + nl);
       pwrit.print(" appearance USE Goldish" + nl);
       pwrit.print(" geometry Sphere { radius 0.15 }" + nl);
       pwrit.print(" }}" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation 0 -0.35 0" + nl);
       pwrit.print(" scale 1 0.7 1" + nl);
       pwrit.print(" children USE Knob"  + nl);
       pwrit.print(" }]}]}" + nl);
 
       pwrit.print("DEF VCRControls Transform {" + nl);
       if (data.controls.equals(ImageSceneData.VCRHIDDEN)) {
           // -2.5 must stay equal to the hidden end of GetBigAnim and GetSmallAnim, or the panel
           // jumps when the hinge is first clicked.
           pwrit.print(" translation -2.5 -0.95 0" + nl);
       } else {
           pwrit.print(" translation 0 -0.95 0" + nl);
       }
       pwrit.print(" scale 0.215 0.215 0.215" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation 0 0 -0.025" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print(" appearance Appearance { material Material {emissiveColor 1 1 1}}"+nl);
       pwrit.print(" geometry IndexedFaceSet {" + nl);
       pwrit.print("  coord Coordinate {" + nl);
       pwrit.print("  point [ -4.45 -0.39 0.0," + nl);
       pwrit.print("  4.45 -0.39 0.0," + nl);
       pwrit.print("  4.45 0.39 0.0," + nl);        
       pwrit.print("  -4.45 0.39 0.0]}" + nl);
       pwrit.print("  coordIndex [0,1,2,3]" + nl);
       pwrit.print("  normalPerVertex FALSE" + nl);
       pwrit.print("  creaseAngle 0}" + nl);
       pwrit.print(" }}" + nl);   // end Background Polygon


       pwrit.print(" Transform {" + nl);
       pwrit.print(" scale 3.5714 3.5714 3.5714" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation -0.722 0.033 0.02" + nl);
       pwrit.print(" children DEF LED1 LED {}}" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation -0.465 0.011 0.02" + nl);
       pwrit.print(" children DEF LED2 LED {}" + nl);
       pwrit.print(" }" + nl); 
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation 0.465 0.011 0.02" + nl);
       // LED3 shows play right as running at load. This must stay in step with PlayClockR's
       // startTime 1 and SOS's PROn TRUE for PLAY.
       if (data.initialAction.equals(ImageSceneData.PLAY)){
         pwrit.print(" children DEF LED3 LED { offOn 1 }" + nl);
       } else {
         pwrit.print(" children DEF LED3 LED {}" + nl);
       }
       pwrit.print(" }" + nl); 
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation 0.722 0.033 0.02" + nl);
       pwrit.print(" children DEF LED4 LED {}" + nl);
       pwrit.print(" }" + nl);  
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation -0.96 0.011 0.02" + nl);
       // LED5 is the random LED. It starts lit under TUMBLE to match RandClock's startTime 1 and
       // SOS's RDOn TRUE.
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
          pwrit.print(" children DEF LED5 LED { offOn 1 }" + nl);
       } else {
           pwrit.print(" children DEF LED5 LED {}" + nl);
       }
       pwrit.print(" }]}" + nl);


       // randomize button using a sphere to hit . . . 
       pwrit.print(" DEF VCR_Rand Group {" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" DEF RandTouch TouchSensor {}" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation -3.45 0 0" + nl);
       pwrit.print(" scale 0.6 0.6 0.2" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print(" material DEF RandMat Material { diffuseColor 0.3 0.3 0.3 specularColor 0.2 0.2 0.2 shininess 0.05 }}" + nl);
       pwrit.print(" geometry Sphere { radius 0.34 }" + nl);
       pwrit.print(" }}]}" + nl);	 

       // Tour Left button
       pwrit.print(" DEF VCR_tourL Group {" + nl);
       pwrit.print(" children [" + nl);
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
           // Under TUMBLE the cube is already tumbling from load. The tour, play and step sensors
           // start disabled to match the state RandReset sets when Random is touched, and Stop
           // re-enables them.
           pwrit.print(" DEF TourTouchL TouchSensor{ enabled FALSE }" + nl);
       } else {
           pwrit.print(" DEF TourTouchL TouchSensor{}" + nl);
       }
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation -2.6 0 0" + nl);
       pwrit.print(" scale 0.6 0.6 0.6" + nl);
       pwrit.print(" children Group {" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print("  material DEF TLFrameMat Material {diffuseColor 0.25 0.25 0.25 }}" + nl);
       pwrit.print(" geometry DEF TFrame IndexedFaceSet {" + nl); //Frame 
       pwrit.print("  coord Coordinate {" + nl);
       pwrit.print("  point [ -0.40 -0.30 0.0," + nl);
       pwrit.print("  -0.35 -0.35 0.0," + nl);
       pwrit.print("  -0.35 -0.40 0.0," + nl);
       pwrit.print("  -0.25 -0.40 0.0," + nl);
       pwrit.print("  -0.25 -0.35 0.0," + nl);
       pwrit.print("  0.25 -0.35 0.0," + nl);
       pwrit.print("  0.25 -0.40 0.0," + nl);
       pwrit.print("  0.35 -0.40 0.0," + nl);
       pwrit.print("  0.35 -0.35 0.0," + nl);
       pwrit.print("  0.40 -0.30 0.0," + nl);
       pwrit.print("  0.40 0.35 0.0," + nl);
       pwrit.print("  0.30 0.45 0.0," + nl);
       pwrit.print("  -0.30 0.45 0.0," + nl);
       pwrit.print("  -0.40 0.35 0.0," + nl);
       pwrit.print("  -0.30 0.00 0.0," + nl);
       pwrit.print("  0.30 0.00 0.0," + nl);
       pwrit.print("  0.30 0.30 0.0," + nl);
       pwrit.print("  -0.30 0.30 0.0]}" + nl);
       pwrit.print("  coordIndex [0,1,2,3,4,5,6,7,8,9,10,16,15,14,17,13,-1," + nl);
       pwrit.print("  13,17,16,10,11,12]" + nl);
       pwrit.print("  normalPerVertex FALSE" + nl);
       pwrit.print("  creaseAngle 0}}" + nl);  // end Frame

       pwrit.print(" Shape {" + nl);   // begin Sign
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print("  material DEF TLSignMat Material {diffuseColor 0.1 0.1 0.1}}" + nl);
       pwrit.print(" geometry DEF TSign IndexedFaceSet {" + nl);
       pwrit.print("  coord Coordinate {" + nl);
       pwrit.print("  point [ -0.18 0.33 0.01," + nl);
       pwrit.print("  0.18 0.33 0.01," + nl);
       pwrit.print("  0.18 0.42 0.01," + nl);
       pwrit.print("  -0.18 0.42 0.01] }" + nl);
       pwrit.print("  coordIndex [0, 1, 2, 3]" + nl);
       pwrit.print("  normalPerVertex FALSE" + nl);
       pwrit.print("  creaseAngle 0}}" + nl); // end Sign


       pwrit.print(" Transform {" + nl); 
       pwrit.print(" translation -0.2 -0.175 0.0" + nl);   // begin Head 1
       pwrit.print(" scale 1 1 0.5" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print("  appearance Appearance {" + nl);
       pwrit.print("  material DEF TLHL1Mat Material { diffuseColor 0.5 0.5 0.5 }}" + nl);
       pwrit.print("  geometry Sphere { radius 0.1 }" + nl);
       pwrit.print(" }}" + nl);

       pwrit.print(" Transform {" + nl); 
       pwrit.print(" translation 0.2 -0.175 0.0" + nl);   // begin Head 2
       pwrit.print(" scale 1 1 0.5" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print("  appearance Appearance {" + nl);
       pwrit.print("  material DEF TLHL2Mat Material { diffuseColor 0.5 0.5 0.5 }}" + nl);
       pwrit.print("  geometry Sphere { radius 0.1 }" + nl);
       pwrit.print(" }}" + nl);


       pwrit.print(" DEF TWind Transform {" + nl);  //begin Window
       pwrit.print(" translation 0 0.15 0.025" + nl); 
       pwrit.print(" scale 1.0 1.0 1.0" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print("  appearance Appearance {" + nl);
       pwrit.print("  material Material { diffuseColor 0.5 0.5 0.5 transparency 0.5 }}" + nl);  
       pwrit.print("  geometry Box { size 0.6 0.3 0.05 }" + nl);
       pwrit.print(" }}]}}]}" + nl); // end Win and Tours


	   // play left button 
       pwrit.print(" DEF VCR_daL Group {" + nl);
       pwrit.print(" children [" + nl);
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
           pwrit.print(" DEF PlayTouchL TouchSensor{ enabled FALSE }" + nl);
       } else {
           pwrit.print(" DEF PlayTouchL TouchSensor{}" + nl);
       }
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation -1.4 0 0" + nl);
       pwrit.print(" rotation 0 0 1 1.571" + nl); 
       pwrit.print(" scale 0.6 0.6 0.6" + nl);  
       pwrit.print(" children Group {" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print("  material DEF DAL1Mat Material { emissiveColor 0 0 0 diffuseColor 0.3 0.3 0.3 }}" + nl);
       pwrit.print(" geometry DEF AGeo IndexedFaceSet {" + nl);  // Begin definition of Arrow
       pwrit.print("  coord Coordinate {" + nl);
       pwrit.print("  point [ -0.40 0.00 0.00," + nl);
       pwrit.print("  0.40 0.00 0.00," + nl);
       pwrit.print("  0.00 1.00 0.00," + nl);
       pwrit.print("  -0.25 0.10 0.10," + nl);
       pwrit.print("  0.25 0.10 0.10," + nl);
       pwrit.print("  0.00 0.75 0.10] }" + nl);
       pwrit.print("  coordIndex [0, 1, 4, 3, -1," + nl);
       pwrit.print("  4, 1, 2, 5, -1," + nl);
       pwrit.print("  5, 2, 0, 3, -1," + nl);
       pwrit.print("  3, 4, 5]" + nl);
       pwrit.print("  normalPerVertex FALSE" + nl);
       pwrit.print("  creaseAngle 2.0" + nl);
       pwrit.print(" }}" + nl);  // end Arrow

       pwrit.print(" Transform {" + nl); 
       pwrit.print(" translation 0 0.2 0" + nl);   //Arrow 2
       pwrit.print(" scale 1 0.9 0.95" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print("  appearance Appearance {" + nl);
       pwrit.print("  material DEF DAL2Mat Material { emissiveColor 0 0 0 diffuseColor 0.3 0.3 0.3 }}" + nl);
       pwrit.print("  geometry USE AGeo" + nl);
       pwrit.print(" }}]}}]}" + nl); // end Arrows, Group, Transform, Group, Group
       
       pwrit.print(" DEF VCR_saL Group {" + nl);
       pwrit.print(" children [" + nl);
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
           pwrit.print(" DEF StepTouchL TouchSensor{ enabled FALSE }" + nl);
       } else {
           pwrit.print(" DEF StepTouchL TouchSensor{}" + nl);  // step left button
       }
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation -0.6 0 0" + nl);
       pwrit.print(" rotation 0 0 1 1.571" + nl); 
       pwrit.print(" scale 0.6 0.6 0.6" + nl); 
       pwrit.print(" children Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print(" material DEF SALMat Material { diffuseColor 0.3 0.3 0.3 }}" + nl);
       pwrit.print(" geometry USE AGeo" + nl); // arrow
       pwrit.print(" }}]}" + nl); // arrow

       
	   // Stop
       pwrit.print(" DEF VCR_stop Group {" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" DEF TouchStop TouchSensor {}" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation 0 0 0" + nl);
       pwrit.print(" scale 0.6 0.6 0.6" + nl);
       pwrit.print(" children Group {" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print("  material DEF StopMat Material { diffuseColor 0.25 0.25 0.25 specularColor 0.2 0.1 0.1 shininess 0.03 }}" + nl);
       pwrit.print(" geometry DEF StopIFS IndexedFaceSet {" + nl);
       pwrit.print("  coord Coordinate {" + nl);
       pwrit.print("  point [ -0.4 -0.4 0,0.4 -0.4 0,0.4 0.4 0,-0.4 0.4 0," + nl);
       pwrit.print("  -0.32 -0.32 0.05,0.32 -0.32 0.05,0.32 0.32 0.05,-0.32 0.32 0.05," + nl);
       pwrit.print("  0 0 0.08] }" + nl);
       pwrit.print("  coordIndex [0,1,5,4,-1,1,2,6,5,-1,2,3,7,6,-1,3,0,4,7,-1," + nl);
       pwrit.print("  4,5,8,-1,5,6,8,-1,6,7,8,-1,7,4,8]" + nl);
       pwrit.print("  normalPerVertex FALSE" + nl);
       pwrit.print("  creaseAngle 0" + nl);
       pwrit.print(" }}" + nl); // IFS, Shape
       // Choice 0 is an empty Shape and choice 1 the marker. SOS.onoff switches between them.
       pwrit.print(" DEF StopOnTog Switch {" + nl);
       pwrit.print(" whichChoice 0" + nl);
       pwrit.print(" choice [" + nl);
       pwrit.print("  Shape {}" + nl);
       pwrit.print("  Shape {" + nl);
       pwrit.print("  appearance Appearance {" + nl);
       pwrit.print("  material Material { diffuseColor 0 0 0 }}" + nl);
       pwrit.print("  geometry Box { size 0.3 0.3 0.2}" + nl);
       pwrit.print("  }]}]}}]}" + nl); 
       

	   // Right Step
       pwrit.print(" DEF VCR_saR Group {" + nl);
       pwrit.print(" children [" + nl);
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
           pwrit.print(" DEF StepTouchR TouchSensor{ enabled FALSE }" + nl);
       } else {
           pwrit.print(" DEF StepTouchR TouchSensor{}" + nl); // right step 
       }
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation 0.6 0 0" + nl);
       pwrit.print(" rotation 0 0 -1 1.571" + nl);  
       pwrit.print(" scale 0.6 0.6 0.6" + nl);   
       pwrit.print(" children Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);     
       pwrit.print(" material DEF SARMat Material { diffuseColor 0.3 0.3 0.3 }}" + nl);
       pwrit.print(" geometry USE AGeo" + nl); // arrow
       pwrit.print(" }}]}" + nl); // group, arrow

	   // Play button
       pwrit.print(" DEF VCR_daR Group {" + nl);
	   pwrit.print(" children [" + nl);
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
           pwrit.print(" DEF PlayTouchR TouchSensor{ enabled FALSE }" + nl);
       } else {
           pwrit.print(" DEF PlayTouchR TouchSensor{}" + nl);
       }
	   pwrit.print(" Transform {" + nl);
	   pwrit.print(" translation 1.4 0 0" + nl);
	   pwrit.print(" rotation 0 0 1 -1.571" + nl);   
	   pwrit.print(" scale 0.6 0.6 0.6" + nl);	  
	   pwrit.print(" children Group {" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print("  material DEF DAR1Mat Material { diffuseColor 0.3 0.3 0.3 }}" + nl);
       pwrit.print(" geometry USE AGeo" + nl);
       pwrit.print(" }" + nl); 
       pwrit.print(" Transform {" + nl); 
       pwrit.print(" translation 0 0.2 0" + nl); 
       pwrit.print(" scale 1 0.9 0.95" + nl); 
       pwrit.print(" children Shape {" + nl);
       pwrit.print("  appearance Appearance {" + nl);
       pwrit.print("  material DEF DAR2Mat Material { diffuseColor 0.3 0.3 0.3 }}" + nl);
       pwrit.print("  geometry USE AGeo" + nl);
       pwrit.print(" }}]}}]}" + nl); 

       // Tour Right button
       pwrit.print(" DEF VCR_tourR Group {" + nl);
       pwrit.print(" children [" + nl);
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
           pwrit.print(" DEF TourTouchR TouchSensor{ enabled FALSE }" + nl);
       } else {
           pwrit.print(" DEF TourTouchR TouchSensor{}" + nl);
       }
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation 2.6 0 0" + nl);
       pwrit.print(" scale 0.6 0.6 0.6" + nl);
       pwrit.print(" children Group {" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print("  material DEF TRFrameMat Material {diffuseColor 0.25 0.25 0.25 }}" + nl);
       pwrit.print(" geometry USE TFrame" + nl); // Frame
       pwrit.print(" }" + nl);
       pwrit.print(" Shape {" + nl);
       pwrit.print(" appearance Appearance {" + nl);
       pwrit.print("  material DEF TRSignMat Material {diffuseColor 0.1 0.1 0.1}}" + nl);
       pwrit.print(" geometry USE TSign" + nl);  // Sign
       pwrit.print(" }" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print(" translation -0.2 -0.175 0" + nl);   // begin Head 1
       pwrit.print(" scale 1 1 0.5" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print("  appearance Appearance {" + nl);
       pwrit.print("  material DEF TRHL1Mat Material { diffuseColor 0.5 0.5 0.5 }}" +nl);
       pwrit.print("  geometry Sphere { radius 0.1 }" + nl);
       pwrit.print(" }}" + nl);
       pwrit.print(" Transform {" + nl); 
       pwrit.print(" translation 0.2 -0.175 0" + nl);   // begin Head 2
       pwrit.print(" scale 1 1 0.5" + nl);
       pwrit.print(" children Shape {" + nl);
       pwrit.print("  appearance Appearance {" + nl);
       pwrit.print("  material DEF TRHL2Mat Material { diffuseColor 0.5 0.5 0.5 }}" + nl);
       pwrit.print("  geometry Sphere { radius 0.1 }" + nl);
       pwrit.print(" }}" + nl);
       pwrit.print(" USE TWind" + nl);
       pwrit.print(" ]}}]}" + nl); // end Tour Right

	   // HELP button
       pwrit.print(" DEF VCR_HELP Group {" + nl);
       pwrit.print(" children [" + nl);
       pwrit.print(" DEF TouchHelp TouchSensor{}" + nl);
	   pwrit.print(" Transform {" + nl);
	   pwrit.print(" translation 3.8 -0.16 0.15" + nl);
	   pwrit.print(" children [ " + nl);
	   pwrit.print(" Transform {translation 0 0.2 -0.05 children Shape {appearance Appearance{material Material{emissiveColor 1 1 1}} "+
					   "geometry Box{size 0.5 0.5 0.01}}}" + nl);
	   pwrit.print(" Transform {" + nl);
	   pwrit.print(" translation 0 0.075 0" + nl);
	   pwrit.print(" children Shape {" + nl);
	   pwrit.print(" appearance Appearance {" + nl);
	   pwrit.print(" material DEF HelpMat Material {" + nl);
	   pwrit.print("  diffuseColor 0.6 0.6 0.6" + nl);
	   pwrit.print(" }}" + nl);
	   pwrit.print(" geometry Text {" + nl);
	   pwrit.print(" string [\"?\"]" + nl);
	   pwrit.print(" fontStyle FontStyle {" + nl);
	   pwrit.print("  style \"BOLD\"" + nl);
	   pwrit.print("  family \"SANS\"" + nl);
	   pwrit.print("  justify \"MIDDLE\"" + nl);
	   pwrit.print("  size 0.6" + nl);
	   pwrit.print(" }}}}]}" + nl); // end Group of Help button

	   // Help panel, hidden until the ? button is clicked
	   pwrit.print(" DEF HelpSwitch Switch {" + nl);
	   pwrit.print(" whichChoice 0" + nl);
	   pwrit.print(" choice [" + nl);
	   pwrit.print(" Shape {}" + nl);
	   pwrit.print(" Group {" + nl);
	   pwrit.print(" children [" + nl);
	   pwrit.print(" Transform {" + nl);
	   // In world units the panel sits about 1.72 in front of the cube centre and about 1.35 by
	   // 1.37 in size. That is 8.0, 1.5 and 1.52, each times 4.2 and the controls' 0.215 scale, at
	   // the default translation.
	   pwrit.print("  translation 0 4.7 8.0" + nl);
	   pwrit.print("  scale 4.2 4.2 4.2" + nl);
	   pwrit.print("  children [" + nl);
	   pwrit.print("  Shape {" + nl);
	   pwrit.print("  appearance Appearance {" + nl);
	   pwrit.print("  material Material { diffuseColor 0 0 1 }}" + nl);
	   pwrit.print("  geometry Box { size 1.5 1.52 0.01 }}" + nl);
	   pwrit.print("  Transform {" + nl);
	   if (cubeSize.equals("small")) {
		   pwrit.print("  translation 0 0.5 0.05" + nl);
	   } else {
		   pwrit.print("  translation -0.65 0.5 0.05" + nl);
  	   }
	   pwrit.print("  children Shape {" + nl);
	   pwrit.print("  appearance Appearance {" + nl);
	   pwrit.print("  material Material {" + nl);
	   pwrit.print("  diffuseColor 1 1 0" + nl);
	   pwrit.print("  }}" + nl);
	   pwrit.print("  geometry Text {" + nl);
	   if (cubeSize.equals("small")) {
		   pwrit.print("  string [\"3DImageCube\"," + nl);
		   pwrit.print("  \"from\"," + nl);
  	  	   pwrit.print("  \"ExampleSoft\"," + nl);
		   pwrit.print("  \" \"," + nl);
			// Every text entry but the last must end with a comma. The optional lines here keep
			// that, and the dismiss line closes the list.
			if (!grabToRotate) {
				if (data.applyLinks) {
					pwrit.print("  \"  Face -> URL\"," + nl);
				}
			} else {
			    pwrit.print("  \"  Grab to Spin\"," + nl);
			}
		   pwrit.print("  \" \"," + nl);
		   pwrit.print("  \" [Dismiss]\"]" + nl);
	   } else {
		   pwrit.print("  string [\"3DImageCube from ExampleSoft\",\"\"," + nl);
		   pwrit.print("  \" \"," + nl);
		   pwrit.print("  \"  Hinge: hide controls\"," + nl);
		   pwrit.print("  \" \"," + nl);
		   pwrit.print("  \"  Tumble/Tour/Play/Step/Stop\"," + nl);
		   pwrit.print("  \" \"," + nl);
			if (!grabToRotate) {
				if (data.applyLinks) {
					pwrit.print("  \"  Click a Face: go to URL\"," + nl);
				}
			} else {
			    pwrit.print("  \"  Grab the Cube to Rotate\"," + nl);
			}
		   pwrit.print("  \" \"," + nl);
		   pwrit.print("  \" \"," + nl);
		   pwrit.print("  \" \"," + nl);
		   pwrit.print("  \"          [Click here to dismiss]\"]" + nl);
	   }
	   
	   pwrit.print("  fontStyle FontStyle {" + nl);
	   pwrit.print("  style \"BOLD\"" + nl);
	   pwrit.print("  family \"SANS\"" + nl);
	   if (cubeSize.equals("small")) {
		   pwrit.print("  justify \"MIDDLE\"" + nl);
		   pwrit.print("  size 0.2" + nl);
	   } else {
		   pwrit.print("  justify \"BEGIN\"" + nl);
		   pwrit.print("  size 0.1" + nl);
	   }
	   // These brackets close every node opened from HelpSwitch down to the Text node. Adding or
	   // removing a level here needs a matching change.
	   pwrit.print("  }}}}]}]}]}]}" + nl);
       pwrit.print(" ]" + nl);
       pwrit.print("}" + nl);   // end VCRControls

       // Define Clock to react to TouchSensor
       pwrit.print("DEF GetBigClock TimeSensor {" + nl);
       pwrit.print(" cycleInterval 1" + nl);
       pwrit.print(" loop FALSE}" + nl);
       
       pwrit.print("DEF GetSmallClock TimeSensor {" + nl);
       pwrit.print(" cycleInterval 1" + nl);
       pwrit.print(" loop FALSE}" + nl);

       // Define clocks for Random, Tours, Play and Step

       /*Random*/
       pwrit.print("DEF RandClock TimeSensor {" + nl);
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
	   pwrit.print(" startTime 1"+nl);
       } else {
	   pwrit.print(" startTime -1"+nl);
       }
       // The two random clocks run at different periods, so the combined tumble repeats slowly.
       // For example, SLOW gives 34 s and 18 s, which repeat together only after 306 s.
       if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 34" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
           pwrit.print(" cycleInterval 17" + nl);
       } else {
           pwrit.print(" cycleInterval 9" + nl);
       }
       pwrit.print(" loop TRUE}" + nl);

       pwrit.print("DEF RandClock2 TimeSensor {" + nl);
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
	   pwrit.print(" startTime 1"+nl);
       } else {
	   pwrit.print(" startTime -1"+nl);
       }
       if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 18" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
           pwrit.print(" cycleInterval 9" + nl);
       } else {
           pwrit.print(" cycleInterval 5" + nl);
       }
       pwrit.print(" loop TRUE}" + nl);

       /*Tour Left*/
       pwrit.print("DEF TourClockL TimeSensor {" + nl);
       if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 40" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
          pwrit.print(" cycleInterval 20" + nl);
       } else {
          pwrit.print(" cycleInterval 10" + nl);
       }
       pwrit.print(" loop FALSE}" + nl);
       
       /*Tour Right*/
       pwrit.print("DEF TourClockR TimeSensor {" + nl);
       if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 40" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
           pwrit.print(" cycleInterval 20" + nl);
       } else {
           pwrit.print(" cycleInterval 10" + nl);
       }
       pwrit.print(" loop FALSE}" + nl);

       /*Play Left*/
       pwrit.print("DEF PlayClockL TimeSensor {" + nl);	  
       // Play left never runs at load. Only PlayTouchL starts it.
       pwrit.print(" startTime -1"+nl);    
       if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 20" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
          pwrit.print(" cycleInterval 10" + nl);
       } else {
          pwrit.print(" cycleInterval 5" + nl);
       }
       pwrit.print(" loop TRUE}" + nl);
       
       /*Play Right*/
       pwrit.print("DEF PlayClockR TimeSensor {" + nl);
       if (data.initialAction.equals(ImageSceneData.PLAY)){
	   pwrit.print(" startTime 1"+nl);
       } else {
	   pwrit.print(" startTime -1"+nl);
       }
       if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 20" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
           pwrit.print(" cycleInterval 10" + nl);
       } else {
           pwrit.print(" cycleInterval 5" + nl);
       }
       pwrit.print(" loop TRUE}" + nl);            
       
       /*Step*/
       pwrit.print("DEF StepClock TimeSensor {" + nl);
       pwrit.print(" cycleInterval 1.0" + nl);
       pwrit.print(" loop FALSE}" + nl);

	   
       /*Position Interpolator for GetBig function*/
       pwrit.print("DEF GetBigAnim PositionInterpolator {" + nl);
       // These end points match the two VCRControls translations. Each clock drives one 1 s slide.
       pwrit.print(" key [0, 1]" + nl);
       pwrit.print(" keyValue [-2.5 -0.95 0, 0 -0.95 0]}" + nl);
       
       pwrit.print("DEF GetSmallAnim PositionInterpolator {" + nl);
       pwrit.print(" key [0, 1]" + nl);
       pwrit.print(" keyValue [0 -0.95 0, -2.5 -0.95 0]}" + nl);  

       /*Orientation Interpolator for Random function */
       pwrit.print("DEF RandOrientY OrientationInterpolator {" + nl);
       // A full turn needs the middle key. Keys of only 0 and 6.2832 would give the same
       // orientation at both ends, and the interpolator would not turn at all.
       pwrit.print(" key [0,0.5,1.0]" + nl); 
       pwrit.print(" keyValue [1 0 1 0,1 0 1 3.1416,1 0 1 6.2832]}" + nl);
   
       pwrit.print("DEF RandOrientZ OrientationInterpolator {" + nl);
       pwrit.print(" key [0,0.5,1.0]" + nl); 
       pwrit.print(" keyValue [0 1 0 0,0 1 0 3.1416,0 1 0 6.2832]}" + nl);

       /*Orientation Interpolators for Tours*/
       pwrit.print("DEF TourOrientationL OrientationInterpolator {" + nl);
       // The keys alternate a 0.0385 turn with a 0.154 hold, giving six turns and five holds that
       // sum to 1. With cycleInterval 20, each face is held about 3.08 s and each turn takes about
       // 0.77 s.
       pwrit.print(" key [0.00," + nl);
       pwrit.print(" 0.0385, 0.1925," + nl);
       pwrit.print(" 0.2310, 0.3850," + nl);
       pwrit.print(" 0.4235, 0.5775," + nl);
       pwrit.print(" 0.6160, 0.7700," + nl);
       pwrit.print(" 0.8085, 0.9625," + nl);
       pwrit.print(" 1.00]" + nl);
       pwrit.print(" keyValue [" + nl);
       pwrit.print(" 0 1 0 0," + nl);
       pwrit.print(" 1 0 0 -1.5708," + nl);
       pwrit.print(" 1 0 0 -1.5708," + nl);
       pwrit.print(" 1 0 0 1.5708," + nl);
       pwrit.print(" 1 0 0 1.5708," + nl);
       pwrit.print(" 0 1 0 4.7124," + nl);
       pwrit.print(" 0 1 0 4.7124," + nl);
       pwrit.print(" 0 1 0 3.1416," + nl);
       pwrit.print(" 0 1 0 3.1416," + nl);
       pwrit.print(" 0 1 0 1.5708," + nl);
       pwrit.print(" 0 1 0 1.5708," + nl);
       pwrit.print(" 0 1 0 0]}" + nl);

       pwrit.print("DEF TourOrientationR OrientationInterpolator {" + nl);
       pwrit.print(" key [0.00," + nl);
       pwrit.print(" 0.0385, 0.1925," + nl);
       pwrit.print(" 0.2310, 0.3850," + nl);
       pwrit.print(" 0.4235, 0.5775," + nl);
       pwrit.print(" 0.6160, 0.7700," + nl);
       pwrit.print(" 0.8085, 0.9625," + nl);
       pwrit.print(" 1.00]" + nl);
       pwrit.print(" keyValue [" + nl);
       pwrit.print(" 0 1 0 0," + nl);
       pwrit.print(" 0 1 0 1.5708," + nl);
       pwrit.print(" 0 1 0 1.5708," + nl);
       pwrit.print(" 0 1 0 3.1416," + nl);
       pwrit.print(" 0 1 0 3.1416," + nl);
       pwrit.print(" 0 1 0 4.7124," + nl);
       pwrit.print(" 0 1 0 4.7124," + nl);
       pwrit.print(" 1 0 0 1.5708," + nl);
       pwrit.print(" 1 0 0 1.5708," + nl);
       pwrit.print(" 1 0 0 -1.5708," + nl);
       pwrit.print(" 1 0 0 -1.5708," + nl);
       pwrit.print(" 0 1 0 0]}" + nl);

       /*Orientation Interpolators for Play*/
       pwrit.print("DEF PlayOrientationL OrientationInterpolator {" + nl);
       // Play has no hold keys, so the cube turns without pausing. With cycleInterval 10, the
       // segments last 1.5, 2, 2, 1.5, 1.5 and 1.5 s.
       pwrit.print(" key [0.00, 0.15, 0.35, 0.55, 0.70, 0.85, 1.00]" + nl);
       pwrit.print(" keyValue [0 1 0 0," + nl);
       pwrit.print(" 1 0 0 -1.5708," + nl);
       pwrit.print(" 1 0 0 1.5708," + nl);
       pwrit.print(" 0 1 0 4.7124," + nl);
       pwrit.print(" 0 1 0 3.1416," + nl);
       pwrit.print(" 0 1 0 1.5708," + nl);
       pwrit.print(" 0 1 0 0]}" + nl);

       pwrit.print("DEF PlayOrientationR OrientationInterpolator {" + nl);
       pwrit.print(" key [0.00, 0.15, 0.35, 0.55, 0.70, 0.85, 1.00]" + nl);
       pwrit.print(" keyValue [0 1 0 0," + nl);
       pwrit.print(" 0 1 0 1.5708," + nl);
       pwrit.print(" 0 1 0 3.1416," + nl);
       pwrit.print(" 0 1 0 4.7124," + nl);
       pwrit.print(" 1 0 0 1.5708," + nl);
       pwrit.print(" 1 0 0 -1.5708," + nl);
       pwrit.print(" 0 1 0 0]}" + nl);

       /*Orientation Interpolator for Step, key values set by StepTurn*/
       pwrit.print("DEF StepInterp OrientationInterpolator {" + nl);
       // These identity keys are placeholders. StepTurn replaces them before every step.
       pwrit.print(" key [0,1.0]" + nl);
       pwrit.print(" keyValue [0 1 0 0,0 1 0 0]}" + nl);

	   /*Define Script override to change color of Random Touchsensor*/
       pwrit.print("DEF OverRandScript OverTestScript { brite_back 0 0.3 0 }" + nl); // randMat
  	 
	   /*Define Overrides for the other buttons*/
       pwrit.print("DEF OverTLScript OverTestScript { brite_back 1 1 1 }" + nl);  //TLHL1Mat, TLHL2Mat, TLSignMat
       pwrit.print("DEF OverTL2Script OverTestScript { brite_back 0 0.3 0 }" + nl); //TLFrameMat
       pwrit.print("DEF OverDALScript OverTestScript { brite_back 0 0.3 0 }" + nl);  //DAL1Mat, DAL2Mat
       pwrit.print("DEF OverSALScript OverTestScript { brite_back 0 0.3 0 }" + nl);  //SALMat
       pwrit.print("DEF OverStopScript OverTestScript { brite_back 1 0 0 }" + nl);  //StopMat
       pwrit.print("DEF OverSARScript OverTestScript { brite_back 0 0.3 0 }" + nl);  //SARMat
       pwrit.print("DEF OverDARScript OverTestScript { brite_back 0 0.3 0 }" + nl);  //DAR1Mat, DAR2Mat
	   pwrit.print("DEF OverTRScript OverTestScript { brite_back 1 1 1 }" + nl); //TRHL1Mat, TRHL2Mat, TRSignMat
	   pwrit.print("DEF OverTR2Script OverTestScript { brite_back 0 0.3 0 }" + nl); //TRFrameMat
       // Help highlights diffuseColor instead of emissiveColor. So dull_back is set to HelpMat's
       // own 0.6 grey, which restores it when the pointer leaves.
       pwrit.print("DEF OverHelpScript OverTestScript { dull_back 0.6 0.6 0.6 brite_back 0 0 1 }" + nl); //HelpMat
	 
       /*Resets the cube rotation and enables or disables the buttons*/
       pwrit.print("DEF RandReset Script {" + nl);
       pwrit.print(" url \"javascript:" + nl);
       pwrit.print(" function reset( bool, eventTime) {" + nl);
       pwrit.print(" zero[0] = 0;" + nl);
       pwrit.print(" zero[1] = 0;" + nl);
       pwrit.print(" zero[2] = 0;" + nl);
       pwrit.print(" zero[3] = 0.0;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" function disable(etime) {" + nl);
       pwrit.print(" tchAble = false;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" function enable(etime) {" + nl);
       pwrit.print(" tchAble = true;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" \"" + nl);
       pwrit.print(" eventIn SFBool reset" + nl);
       pwrit.print(" eventIn SFTime disable" + nl);
       pwrit.print(" eventIn SFTime enable" + nl);
       pwrit.print(" eventOut SFRotation zero" + nl);
       pwrit.print(" eventOut SFBool tchAble" + nl);
       pwrit.print("}" + nl);
       
       /*Stops the other clocks just before a new one starts*/
       pwrit.print("DEF RandShave Script {" + nl);
       pwrit.print(" url \"javascript:" + nl);
       pwrit.print(" function set_stopTime(eTime) {" + nl);
       pwrit.print("  shavedTime = eTime - 0.0001;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" function PLstopAll(eTime) {" + nl);
       pwrit.print("  PRshavedTime = eTime - 0.0001;" + nl);
       pwrit.print("  TLshavedTime = eTime - 0.0001;" + nl);
       pwrit.print("  TRshavedTime = eTime - 0.0001;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" function PRstopAll(eTime) {" + nl);
       pwrit.print("  PLshavedTime = eTime - 0.0001;" + nl);
       pwrit.print("  TLshavedTime = eTime - 0.0001;" + nl);
       pwrit.print("  TRshavedTime = eTime - 0.0001;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" function TLstopAll(eTime) {" + nl);
       pwrit.print("  PLshavedTime = eTime - 0.0001;" + nl);
       pwrit.print("  PRshavedTime = eTime - 0.0001;" + nl);
       pwrit.print("  TRshavedTime = eTime - 0.0001;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" function TRstopAll(eTime) {" + nl);
       pwrit.print("  PLshavedTime = eTime - 0.0001;" + nl);
       pwrit.print("  PRshavedTime = eTime - 0.0001;" + nl);
       pwrit.print("  TLshavedTime = eTime - 0.0001;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" \"" + nl);
       pwrit.print(" eventIn SFTime set_stopTime" + nl);
       pwrit.print(" eventIn SFTime PLstopAll" + nl);
       pwrit.print(" eventIn SFTime PRstopAll" + nl);
       pwrit.print(" eventIn SFTime TLstopAll" + nl);
       pwrit.print(" eventIn SFTime TRstopAll" + nl);
       pwrit.print(" eventOut SFTime shavedTime" + nl);
       pwrit.print(" eventOut SFTime PLshavedTime" + nl);
       pwrit.print(" eventOut SFTime PRshavedTime" + nl);
       pwrit.print(" eventOut SFTime TLshavedTime" + nl);
       pwrit.print(" eventOut SFTime TRshavedTime" + nl);
       pwrit.print("}" + nl);
       
       
       /*Step Script for Left and Right buttons*/
       
       pwrit.print("DEF StepTurn Script {" + nl);
       pwrit.print(" url \"javascript:" + nl);
       pwrit.print(" function turnItRight(bool) {" + nl);
       pwrit.print(" if ( bool == true ) {" + nl);
       pwrit.print(" frame=frame-1;" + nl);
       pwrit.print(" if (frame == -1) frame=5;" + nl);
       pwrit.print(" if (frame == 0 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(0,1,0,-1.5708);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(0,1,0,0.0);" + nl); 
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 1 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(0,1,0,-3.1416);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(0,1,0,-1.5708);" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 2 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(0,1,0,-4.7124);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(0,1,0,-3.1416);" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 3 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(1,0,0,1.5708);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(0,1,0,-4.7124);" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 4 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(1,0,0,-1.5708);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(1,0,0,1.5708);" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 5 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(0,1,0,0);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(1,0,0,-1.5708);" + nl);
       pwrit.print(" }" + nl);

       pwrit.print(" }" + nl);
       pwrit.print(" else { return; }" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" function turnItLeft(bool) {" + nl);
       pwrit.print(" if ( bool == true ) {" + nl);
       pwrit.print(" frame=frame+1;" + nl);
       pwrit.print(" if (frame == 6) frame=0;" + nl);
       pwrit.print(" if (frame == 0 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(1,0,0,-1.5708);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(0,1,0,0.0);" + nl); 
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 1 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(0,1,0,0.0);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(0,1,0,-1.5708);" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 2 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(0,1,0,-1.5708);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(0,1,0,-3.1416);" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 3 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(0,1,0,-3.1416);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(0,1,0,-4.7124);" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 4 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(0,1,0,-4.7124);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(1,0,0,1.5708);" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" if (frame == 5 ){" + nl);
       pwrit.print(" tKy[0]= new SFRotation(1,0,0,1.5708);" + nl);
       pwrit.print(" tKy[1]= new SFRotation(1,0,0,-1.5708);" + nl);
       pwrit.print(" }" + nl);
 
       pwrit.print(" }" + nl);
       pwrit.print(" else { return; }" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" \"" + nl);
       pwrit.print(" field SFInt32 frame 0" + nl);
       pwrit.print(" eventIn SFBool turnItLeft" + nl);
       pwrit.print(" eventIn SFBool turnItRight" + nl);
       pwrit.print(" eventOut MFRotation tKy" + nl);
       pwrit.print("}" + nl);  
       
	   /*Tracks which function is running and drives the LEDs and the stop indicator*/
       pwrit.print("DEF SOS Script {" + nl);
       pwrit.print(" url \"javascript:" + nl);
       pwrit.print(" function hitStop (bool) {" + nl);
       pwrit.print(" if ( bool == true ) {onoff=0;LEDRD=0;LEDPL=0;LEDPR=0;LEDTL=0;LEDTR=0;}" + nl );
       pwrit.print(" }" + nl);
       pwrit.print(" function hitStep (bool) {" + nl);
       pwrit.print(" if ( bool == true ) {onoff=0;LEDRD=0;LEDPL=0;LEDPR=0;LEDTL=0;LEDTR=0;}" + nl );
       pwrit.print(" }" + nl);
       pwrit.print(" function Rand (bool) {" + nl);
       pwrit.print(" if ( bool == true ) {onoff = 1; RDOn=true;LEDRD=1;}" + nl );
       pwrit.print(" else { RDOn=false;LEDRD=0;}" + nl );
       pwrit.print(" }" + nl);
       pwrit.print(" function PlayL (bool) {" + nl);
       pwrit.print(" if ( bool == true ) {onoff = 1; PLOn=true;LEDPL=1;}" + nl );
       pwrit.print(" else { PLOn=false;LEDPL=0;}" + nl );
       pwrit.print(" }" + nl);
       pwrit.print(" function PlayR (bool) {" + nl);
       pwrit.print(" if ( bool == true ) {onoff = 1; PROn=true;LEDPR=1;}" + nl );
       pwrit.print(" else { PROn=false;LEDPR=0;}" + nl );
       pwrit.print(" }" + nl);
       pwrit.print(" function TourL (bool) {" + nl);
       pwrit.print(" if ( bool == true ) {onoff = 1; TLOn=true;LEDTL=1;}" + nl );
       pwrit.print(" else {" + nl);
       pwrit.print(" TLOn=false;" + nl);
       pwrit.print(" LEDTL=0;" + nl);
       // Tour clocks do not loop, so they end by themselves. The end of a tour clears onoff only
       // while no play, other tour or random function is still marked running.
       pwrit.print(" if (!PLOn && !PROn && !TROn && !RDOn) {onoff=0;}" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" function TourR (bool) {" + nl);
       pwrit.print(" if ( bool == true ) {onoff = 1; TROn=true;LEDTR=1;}" + nl );
       pwrit.print(" else {" + nl);
       pwrit.print(" TROn=false;" + nl);
       pwrit.print(" LEDTR=0;" + nl);
       pwrit.print(" if (!PLOn && !PROn && !TLOn && !RDOn) {onoff=0;}" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" \"" + nl);
       // These starting flags must mirror which clock the file starts at load. They decide when
       // TourL and TourR may clear the stop indicator.
       if (data.initialAction.equals(ImageSceneData.TUMBLE)){
           pwrit.print(" field SFBool RDOn TRUE" + nl);
       } else {
           pwrit.print(" field SFBool RDOn FALSE" + nl);
       }
       pwrit.print(" field SFBool PLOn FALSE" + nl);
       if (data.initialAction.equals(ImageSceneData.PLAY)){
           pwrit.print(" field SFBool PROn TRUE" + nl);
       } else {
           pwrit.print(" field SFBool PROn FALSE" + nl);
       }	   
       pwrit.print(" field SFBool TLOn FALSE" + nl);
       pwrit.print(" field SFBool TROn FALSE" + nl);       
       pwrit.print(" eventIn SFBool hitStop" + nl);
       pwrit.print(" eventIn SFBool hitStep" + nl);
       pwrit.print(" eventIn SFBool Rand" + nl);
       pwrit.print(" eventIn SFBool PlayL" + nl);
       pwrit.print(" eventIn SFBool TourL" + nl);
       pwrit.print(" eventIn SFBool PlayR" + nl);
       pwrit.print(" eventIn SFBool TourR" + nl);
       pwrit.print(" eventOut SFInt32 onoff" + nl);
       pwrit.print(" eventOut SFInt32 LEDRD" + nl);
       pwrit.print(" eventOut SFInt32 LEDPL" + nl);
       pwrit.print(" eventOut SFInt32 LEDPR" + nl);
       pwrit.print(" eventOut SFInt32 LEDTL" + nl);
       pwrit.print(" eventOut SFInt32 LEDTR" + nl);
       pwrit.print("}" + nl);

       /*This Script presents help information when ? is clicked*/
       pwrit.print("DEF HelpScript Script {" + nl);
       pwrit.print(" url \"javascript:" + nl);
       pwrit.print(" function set_boolean (bool,eventTime) {" + nl);
       pwrit.print(" if ( bool == false ) { return; }" + nl);
       pwrit.print(" if ( isOn == true ) {" + nl);
       pwrit.print(" wc = 0;" + nl);
       pwrit.print(" isOn = false;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" else {" + nl);
       pwrit.print(" wc = 1;" + nl);
       pwrit.print(" isOn = true;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" }\"" + nl);
       pwrit.print(" field SFBool isOn FALSE" + nl);
       pwrit.print(" eventIn SFBool set_boolean" + nl);
       pwrit.print(" eventOut SFInt32 wc" + nl);
       pwrit.print("}" + nl);


       /*Slides the controls in and out when the hinge is clicked*/
       pwrit.print("DEF HideScript Script {" + nl);
       pwrit.print(" url \"javascript:" + nl);
       pwrit.print(" function touchTime (eTime) {" + nl);
       pwrit.print(" if (isBig) {" + nl);
       pwrit.print(" getSmall = eTime;" + nl);
       pwrit.print(" isBig = false;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" else {" + nl);
       pwrit.print(" getBig = eTime;" + nl);
       pwrit.print(" isBig = true;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" }\"" + nl);
       if (data.controls.equals(ImageSceneData.VCRHIDDEN)) pwrit.print(" field SFBool isBig FALSE" + nl); else pwrit.print(" field SFBool isBig TRUE" + nl);
       pwrit.print(" eventIn SFTime touchTime" + nl);
       pwrit.print(" eventOut SFTime getSmall" + nl);
       pwrit.print(" eventOut SFTime getBig" + nl);
       pwrit.print("}" + nl);
       
       // Routes
       
       // Random button highlight
       pwrit.print("ROUTE RandTouch.isOver TO OverRandScript.set_boolean" + nl);
       pwrit.print("ROUTE OverRandScript.back_changed TO RandMat.set_emissiveColor" + nl);
       
       // Tour button highlights
       pwrit.print("ROUTE TourTouchL.isOver TO OverTLScript.set_boolean" + nl);
       pwrit.print("ROUTE TourTouchL.isOver TO OverTL2Script.set_boolean" + nl);
       pwrit.print("ROUTE OverTLScript.back_changed TO TLHL1Mat.set_emissiveColor" + nl);
       pwrit.print("ROUTE OverTLScript.back_changed TO TLHL2Mat.set_emissiveColor" + nl);
       pwrit.print("ROUTE OverTLScript.back_changed TO TLSignMat.set_emissiveColor" + nl);
       pwrit.print("ROUTE OverTL2Script.back_changed TO TLFrameMat.set_emissiveColor" + nl);
       pwrit.print("ROUTE TourTouchR.isOver TO OverTRScript.set_boolean" + nl);
       pwrit.print("ROUTE TourTouchR.isOver TO OverTR2Script.set_boolean" + nl);
       pwrit.print("ROUTE OverTRScript.back_changed TO TRHL1Mat.set_emissiveColor" + nl);
       pwrit.print("ROUTE OverTRScript.back_changed TO TRHL2Mat.set_emissiveColor" + nl);
       pwrit.print("ROUTE OverTRScript.back_changed TO TRSignMat.set_emissiveColor" + nl);
       pwrit.print("ROUTE OverTR2Script.back_changed TO TRFrameMat.set_emissiveColor" + nl);


	   // Play Function
       pwrit.print("ROUTE PlayTouchL.isOver TO OverDALScript.set_boolean" + nl);
       pwrit.print("ROUTE OverDALScript.back_changed TO DAL1Mat.set_emissiveColor" + nl);
       pwrit.print("ROUTE OverDALScript.back_changed TO DAL2Mat.set_emissiveColor" + nl);
       pwrit.print("ROUTE PlayTouchR.isOver TO OverDARScript.set_boolean" + nl);
       pwrit.print("ROUTE OverDARScript.back_changed TO DAR1Mat.set_emissiveColor" + nl);
       pwrit.print("ROUTE OverDARScript.back_changed TO DAR2Mat.set_emissiveColor" + nl);

	   // Step Function
       pwrit.print("ROUTE StepTouchL.isOver TO OverSALScript.set_boolean" + nl);
       pwrit.print("ROUTE OverSALScript.back_changed TO SALMat.set_emissiveColor" + nl);
       pwrit.print("ROUTE StepTouchR.isOver TO OverSARScript.set_boolean" + nl);
       pwrit.print("ROUTE OverSARScript.back_changed TO SARMat.set_emissiveColor" + nl); 

	   // Stop Function
       pwrit.print("ROUTE TouchStop.isOver TO OverStopScript.set_boolean" + nl);
       pwrit.print("ROUTE OverStopScript.back_changed TO StopMat.set_emissiveColor" + nl); 
       
	   // Help Function
       pwrit.print("ROUTE TouchHelp.isOver TO OverHelpScript.set_boolean" + nl);
       pwrit.print("ROUTE OverHelpScript.back_changed TO HelpMat.set_diffuseColor" + nl);
	   
       // isActive fires on press and on release. hitStop and hitStep act only on the TRUE event.
       pwrit.print("ROUTE TouchStop.isActive TO SOS.hitStop" + nl);
       pwrit.print("ROUTE StepTouchL.isActive TO SOS.hitStep" + nl);
       pwrit.print("ROUTE StepTouchR.isActive TO SOS.hitStep" + nl);
       pwrit.print("ROUTE RandClock.isActive TO SOS.Rand" + nl);
       pwrit.print("ROUTE PlayClockL.isActive TO SOS.PlayL" + nl);
       pwrit.print("ROUTE PlayClockR.isActive TO SOS.PlayR" + nl);
       pwrit.print("ROUTE TourClockL.isActive TO SOS.TourL" + nl);
       pwrit.print("ROUTE TourClockR.isActive TO SOS.TourR" + nl);
       pwrit.print("ROUTE SOS.LEDTL TO LED1.offOn" + nl);
       pwrit.print("ROUTE SOS.LEDPL TO LED2.offOn" + nl);
       pwrit.print("ROUTE SOS.LEDPR TO LED3.offOn" + nl);
       pwrit.print("ROUTE SOS.LEDTR TO LED4.offOn" + nl);
       pwrit.print("ROUTE SOS.LEDRD TO LED5.offOn" + nl);
       
       pwrit.print("ROUTE SOS.onoff TO StopOnTog.whichChoice" + nl);

       
	   // Random routes 
       pwrit.print("ROUTE RandTouch.touchTime TO TourClockL.set_stopTime" + nl);
       pwrit.print("ROUTE RandTouch.touchTime TO TourClockR.set_stopTime" + nl);
       pwrit.print("ROUTE RandTouch.touchTime TO PlayClockL.set_stopTime" + nl);
       pwrit.print("ROUTE RandTouch.touchTime TO PlayClockR.set_stopTime" + nl);
       pwrit.print("ROUTE RandTouch.touchTime TO RandClock.set_startTime" + nl);
       pwrit.print("ROUTE RandTouch.touchTime TO RandClock2.set_startTime" + nl);
       pwrit.print("ROUTE RandClock.fraction_changed TO RandOrientY.set_fraction" + nl);
       // Random drives only the inner Y and Z stages, so a tumble combines with whatever CubeXXfm
       // holds.
       pwrit.print("ROUTE RandOrientY.value_changed TO CubeYXfm.set_rotation" + nl);
       pwrit.print("ROUTE RandClock2.fraction_changed TO RandOrientZ.set_fraction" + nl);
       pwrit.print("ROUTE RandOrientZ.value_changed TO CubeZXfm.set_rotation" + nl);

	   // Reset button 
       pwrit.print("ROUTE RandTouch.touchTime TO RandReset.disable" + nl);/*Disable the other buttons while tumbling*/
       pwrit.print("ROUTE TouchStop.touchTime TO RandReset.enable" + nl);/*Stop enables them again*/
       pwrit.print("ROUTE RandReset.tchAble TO StepTouchL.set_enabled" + nl);
       pwrit.print("ROUTE RandReset.tchAble TO StepTouchR.set_enabled" + nl);
       pwrit.print("ROUTE RandReset.tchAble TO PlayTouchL.set_enabled" + nl);
       pwrit.print("ROUTE RandReset.tchAble TO PlayTouchR.set_enabled" + nl);
       pwrit.print("ROUTE RandReset.tchAble TO TourTouchL.set_enabled" + nl);
       pwrit.print("ROUTE RandReset.tchAble TO TourTouchR.set_enabled" + nl);
       // Reset listens to isActive, so it fires on both press and release of every other button.
       // It zeroes the tumble stages so tours, plays and steps show from the untumbled cube.
       pwrit.print("ROUTE TouchStop.isActive TO RandReset.reset" + nl);
       pwrit.print("ROUTE StepTouchL.isActive TO RandReset.reset" + nl);
       pwrit.print("ROUTE StepTouchR.isActive TO RandReset.reset" + nl);
       pwrit.print("ROUTE PlayTouchL.isActive TO RandReset.reset" + nl);
       pwrit.print("ROUTE PlayTouchR.isActive TO RandReset.reset" + nl);
       pwrit.print("ROUTE TourTouchL.isActive TO RandReset.reset" + nl);
       pwrit.print("ROUTE TourTouchR.isActive TO RandReset.reset" + nl);
       pwrit.print("ROUTE RandReset.zero TO CubeYXfm.set_rotation" + nl);
       pwrit.print("ROUTE RandReset.zero TO CubeZXfm.set_rotation" + nl); /*Cube to absolute 0*/
       
	   // Tours   
       pwrit.print("ROUTE TourTouchL.touchTime TO TourClockL.set_startTime" + nl);
       
       // Starting a tour or play stops the other tour and play clocks through the shaved times,
       // but not its own.
       pwrit.print("ROUTE TourTouchL.touchTime TO RandShave.TLstopAll" + nl);
       pwrit.print("ROUTE TourClockL.fraction_changed TO TourOrientationL.set_fraction" + nl);
       pwrit.print("ROUTE TourOrientationL.value_changed TO CubeXXfm.set_rotation" + nl);
       pwrit.print("ROUTE TourTouchR.touchTime TO TourClockR.set_startTime" + nl);
       
       pwrit.print("ROUTE TourTouchR.touchTime TO RandShave.TRstopAll" + nl);
       pwrit.print("ROUTE TourClockR.fraction_changed TO TourOrientationR.set_fraction" + nl);
       pwrit.print("ROUTE TourOrientationR.value_changed TO CubeXXfm.set_rotation" + nl);

       // Play
       pwrit.print("ROUTE PlayTouchL.touchTime TO PlayClockL.set_startTime" + nl);
       
       pwrit.print("ROUTE PlayTouchL.touchTime TO RandShave.PLstopAll" + nl);
       pwrit.print("ROUTE PlayClockL.fraction_changed TO PlayOrientationL.set_fraction" + nl);
       pwrit.print("ROUTE PlayOrientationL.value_changed TO CubeXXfm.set_rotation" + nl);
       pwrit.print("ROUTE PlayTouchR.touchTime TO PlayClockR.set_startTime" + nl);

       pwrit.print("ROUTE PlayTouchR.touchTime TO RandShave.PRstopAll" + nl);
       pwrit.print("ROUTE PlayClockR.fraction_changed TO PlayOrientationR.set_fraction" + nl);
       pwrit.print("ROUTE PlayOrientationR.value_changed TO CubeXXfm.set_rotation" + nl);

       // Shave all functions
       pwrit.print("ROUTE RandShave.PLshavedTime TO PlayClockL.set_stopTime" + nl);
       pwrit.print("ROUTE RandShave.PRshavedTime TO PlayClockR.set_stopTime" + nl);
       pwrit.print("ROUTE RandShave.TLshavedTime TO TourClockL.set_stopTime" + nl);
       pwrit.print("ROUTE RandShave.TRshavedTime TO TourClockR.set_stopTime" + nl);
	   
	   // Steps
       pwrit.print("ROUTE StepTouchL.touchTime TO RandShave.set_stopTime" + nl);
       pwrit.print("ROUTE StepTouchR.touchTime TO RandShave.set_stopTime" + nl);
       // isActive TRUE comes on press, and touchTime only on release over the button. So StepTurn
       // has loaded the new keys into StepInterp before StepClock starts the turn.
       pwrit.print("ROUTE StepTouchL.isActive TO StepTurn.turnItLeft" + nl);
       pwrit.print("ROUTE StepTouchR.isActive TO StepTurn.turnItRight" + nl);
       pwrit.print("ROUTE StepTurn.tKy TO StepInterp.set_keyValue" + nl);
       pwrit.print("ROUTE StepTouchL.touchTime TO StepClock.set_startTime" + nl);
       pwrit.print("ROUTE StepTouchR.touchTime TO StepClock.set_startTime" + nl);
       pwrit.print("ROUTE StepClock.fraction_changed TO StepInterp.set_fraction" + nl);
       pwrit.print("ROUTE StepInterp.value_changed TO CubeXXfm.set_rotation" + nl);

	   //Shave
       pwrit.print("ROUTE TouchStop.touchTime TO RandShave.set_stopTime" + nl);
       pwrit.print("ROUTE RandShave.shavedTime TO RandClock.set_stopTime" + nl);
       pwrit.print("ROUTE RandShave.shavedTime TO RandClock2.set_stopTime" + nl);
       pwrit.print("ROUTE RandShave.shavedTime TO TourClockL.set_stopTime" + nl);
       pwrit.print("ROUTE RandShave.shavedTime TO TourClockR.set_stopTime" + nl);
       pwrit.print("ROUTE RandShave.shavedTime TO PlayClockL.set_stopTime" + nl);
       pwrit.print("ROUTE RandShave.shavedTime TO PlayClockR.set_stopTime" + nl);

	   // Help
       pwrit.print("ROUTE TouchHelp.isActive TO HelpScript.set_boolean" + nl);
       pwrit.print("ROUTE HelpScript.wc TO HelpSwitch.whichChoice" + nl); 

	   // Hide button
       pwrit.print("ROUTE TouchHide.touchTime TO HideScript.touchTime" + nl);
       // startTime is an exposedField, so HideScript can restart the clock by setting it directly.
       pwrit.print("ROUTE HideScript.getBig TO GetBigClock.startTime" + nl);

       pwrit.print("ROUTE HideScript.getSmall TO GetSmallClock.startTime" + nl);
       pwrit.print("ROUTE GetBigClock.fraction_changed TO GetBigAnim.set_fraction" + nl);
       pwrit.print("ROUTE GetBigAnim.value_changed TO VCRControls.set_translation" + nl);
       pwrit.print("ROUTE GetSmallClock.fraction_changed TO GetSmallAnim.set_fraction" + nl);
       pwrit.print("ROUTE GetSmallAnim.value_changed  TO VCRControls.set_translation" + nl);


   }// end VCR BUTTONS

   // Mini controls reuse the DEF names RandTouch, RandClock and StepTurn. That only works because
   // the VCR branch, which defines the same names, is skipped.
   if (data.controls.equals(ImageSceneData.MINI)) {
       pwrit.print("Group {" + nl);
       pwrit.print("children [" + nl);
       pwrit.print(" DEF RandTouch TouchSensor {}" + nl);
       
       pwrit.print(" Transform {" + nl);
       pwrit.print("  translation -0.7 -0.82 0.5" + nl);
       pwrit.print("  rotation 0.7 1 0 0.8" + nl);
       pwrit.print("  scale 1 1 1" + nl);
       pwrit.print("  children DEF SpinYXfm Transform {" + nl);
       pwrit.print("   children DEF SpinZXfm Transform {" + nl);
       pwrit.print("    children [" + nl);
       pwrit.print("     DEF JackPiece Group {" + nl);
       pwrit.print("      children [" + nl);
       pwrit.print("       Shape {" + nl);
       pwrit.print("        appearance DEF JackApp Appearance {" + nl);
       pwrit.print("         material Material {" + nl);
       pwrit.print(
         "          diffuseColor 0.5 0.5 0.6 specularColor 0.7 0.7 0.4 shininess 0.1"+ nl);
       pwrit.print("         }" + nl);
       pwrit.print("        }" + nl);
       pwrit.print("        geometry Box { size 0.14 0.02 0.02 }" + nl);
       pwrit.print("       }" + nl);
       pwrit.print("       Transform { translation 0.07 0 0"+nl);
       // The jack is one bar with a ball at each end. The two USE copies below turn it onto the
       // other axes.
       pwrit.print("        children DEF JBall Shape { appearance USE JackApp geometry Sphere { radius 0.02 }}"+nl);
       pwrit.print("       }" + nl);
       pwrit.print("       Transform { translation -0.07 0 0 children USE JBall}"+nl);
       pwrit.print("      ]" + nl);
       pwrit.print("     }" + nl);
       pwrit.print("     Transform { rotation 0 1 0 1.5708 children USE JackPiece }"+nl);
       pwrit.print("     Transform { rotation 0 0 1 1.5708 children USE JackPiece }"+nl);
       pwrit.print("    ]" + nl);
       pwrit.print("   }" + nl);
       pwrit.print("  }" + nl);
       pwrit.print(" }" + nl);
       pwrit.print("]}" + nl);
              
       pwrit.print("Group {" + nl);
       pwrit.print("children [" + nl);
       pwrit.print(" DEF StepTouch TouchSensor {}" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print("  translation 0.7 -0.82 0.5" + nl);
       pwrit.print("  children DEF StepXfm Transform {" + nl);
       pwrit.print("  scale 1 1 1" + nl);
       pwrit.print("  children Transform {" + nl);
       pwrit.print("   children Shape {" + nl);
       pwrit.print("    appearance Appearance { material Material {" + nl);
       pwrit.print(
         "     diffuseColor 0 0 0.6 specularColor 0.2 0.2 0.2 shininess 1 }}" + nl);
       pwrit.print("    geometry IndexedFaceSet {" + nl);
       pwrit.print("     coord Coordinate {" + nl);
       pwrit.print("      point [" + nl);
       pwrit.print(
         "       -0.063 0.063 0.063, -0.063 -0.063 0.063," + nl);
       pwrit.print(
         "        0.063 -0.063 0.063, 0.063 0.063 0.063," + nl);
       pwrit.print(
         "        0.063 0.063 0.063, 0.063 -0.063 0.063," + nl);
       pwrit.print(
         "        0.063 -0.063 -0.063, 0.063 0.063 -0.063," +
         nl);
       pwrit.print(
         "        0.063 0.063 -0.063, 0.063 -0.063 -0.063," +
         nl);
       pwrit.print(
         "       -0.063 -0.063 -0.063, -0.063 0.063 -0.063," +
         nl);
       pwrit.print(
         "       -0.063 0.063 -0.063, -0.063 -0.063 -0.063," +
         nl);
       pwrit.print(
         "       -0.063 -0.063 0.063, -0.063 0.063 0.063," +
         nl);
       pwrit.print(
         "       -0.063 -0.063 0.063, -0.063 -0.063 -0.063," +
         nl);
       pwrit.print(
         "        0.063 -0.063 -0.063, 0.063 -0.063 0.063," +
         nl);
       pwrit.print(
         "       -0.063 0.063 -0.063, -0.063 0.063 0.063," +
         nl);
       pwrit.print(
         "        0.063 0.063 0.063, 0.063 0.063 -0.063" +
         nl);
       pwrit.print("      ]" + nl);
       pwrit.print("     }" + nl);
       // These are six quads, one per side. With colorPerVertex FALSE, colorIndex gives each quad
       // one of the six colours.
       pwrit.print("     coordIndex [0 1 2 3 -1 4 5 6 7 -1 8 9 10 11 -1 12 13 14 15" +nl);
       pwrit.print("                -1 16 17 18 19 -1 20 21 22 23" + nl);
       pwrit.print("     ]" + nl);
       pwrit.print("     colorPerVertex FALSE" + nl);
       pwrit.print("     color Color {" + nl);
       pwrit.print(
         "      color [ 0.3 0.2 0.2, 0.2 0.3 0.2, 0.2 0.2 0.3, 0.25 0.25 0.15, 0.25 0.15 0.25, 0.15 0.25 0.25]"
         + nl);
       pwrit.print("     }" + nl);
       pwrit.print("     colorIndex [ 0 1 2 3 4 5]" + nl);
       pwrit.print("    }" + nl);
       pwrit.print("   }}}" + nl);
       pwrit.print(" }" + nl);
       pwrit.print("]}" + nl);
              
       pwrit.print("Group {" + nl);
       pwrit.print("children [" + nl);
       // One SphereSensor drives both the grab ball and the cube.
       pwrit.print(" DEF GrabSense SphereSensor { }" + nl);
       pwrit.print(" Transform {" + nl);
       pwrit.print("  translation 0.0 -0.82 0.5" + nl);
       pwrit.print("  children DEF GrabXfm Transform {" + nl);
       pwrit.print("   children [" + nl);
       pwrit.print("    Shape {" + nl);
       pwrit.print("     appearance Appearance { material Material {" + nl);
       pwrit.print(
         "         diffuseColor 0.5 0.5 0.5 specularColor 0.3 0.3 0.2 shininess 1 transparency 0.5 }}"+
          nl);
       pwrit.print("     geometry Sphere { radius 0.08 }" + nl);
       pwrit.print("    }" + nl);
       pwrit.print("    DEF BandShape Shape {" + nl);
       pwrit.print("     appearance DEF BandApp Appearance { material Material {"+ nl);
       pwrit.print(
         "         diffuseColor 0.4 0.4 0.4 }}" + nl);
       pwrit.print(
         "     geometry Cylinder { radius 0.082 height 0.02 top FALSE bottom FALSE }"
         + nl);
       pwrit.print("    }" + nl);
       pwrit.print("    Transform { rotation 1 0 0 1.5708 children USE BandShape }"+nl);
       pwrit.print("    Transform { rotation 0 0 1 1.5708 children USE BandShape }"+nl);
       pwrit.print("   ]" + nl);
       pwrit.print("  }" + nl);
       pwrit.print(" }" + nl);
       pwrit.print("]}" + nl);
              
       // With no startTime written, start and stop both default to 0, so the clock ignores
       // stopTime and runs from load. Only initialAction NONE writes -1, which keeps it idle until
       // RandScript sends toggleOn.
       pwrit.print("DEF RandClock TimeSensor {" + nl);
       if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 34" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
           pwrit.print(" cycleInterval 17" + nl);
       } else {
           pwrit.print(" cycleInterval 9" + nl);
       }
       if (data.initialAction.equals(ImageSceneData.NONE)){
           pwrit.print(" startTime -1"+nl);
       }
       pwrit.print(" loop TRUE}" + nl);
       pwrit.print("DEF RandClock2 TimeSensor {" + nl);
       if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 28" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
           pwrit.print(" cycleInterval 14" + nl);
       } else {
           pwrit.print(" cycleInterval 7" + nl);
       }
       if (data.initialAction.equals(ImageSceneData.NONE)){
           pwrit.print(" startTime -1"+nl);
       }
       pwrit.print(" loop TRUE}" + nl);
       pwrit.print("DEF RandOrientY OrientationInterpolator {" + nl);
       pwrit.print(" key [0,0.5,1.0]" + nl);
       pwrit.print(" keyValue [1 0 1 0,1 0 1 3.1416,1 0 1 6.2832]}" +
           nl);
       pwrit.print("DEF RandOrientZ OrientationInterpolator {" + nl);
       pwrit.print(" key [0,0.5,1.0]" + nl);
       pwrit.print(" keyValue [0 1 0 0,0 1 0 3.1416,0 1 0 6.2832]}" +
           nl);
       // Each touch flips between starting and stopping both random clocks. isOn must start TRUE
       // whenever the clocks run from load, or the first touch restarts them instead of stopping
       // them.
       pwrit.print("DEF RandScript Script {" + nl);
       pwrit.print(" url \"javascript:" + nl);
       pwrit.print(" function touchTime (eTime) {" + nl);
       pwrit.print(" if (isOn) {" + nl);
       pwrit.print(" toggleOff = eTime;" + nl);
       pwrit.print(" isOn = false;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" else {" + nl);
       pwrit.print(" toggleOn = eTime;" + nl);
       pwrit.print(" isOn = true;" + nl);
       pwrit.print(" }" + nl);
       pwrit.print(" }\"" + nl);
       // isOn starts FALSE only for initialAction NONE, the one case where the clocks get
       // startTime -1 above.
       if (data.initialAction.equals(ImageSceneData.NONE)){
           pwrit.print(" field SFBool isOn FALSE"+nl);
       } else {
           pwrit.print(" field SFBool isOn TRUE"+nl);
       }
       pwrit.print(" eventIn SFTime touchTime" + nl);
       pwrit.print(" eventOut SFTime toggleOn" + nl);
       pwrit.print(" eventOut SFTime toggleOff" + nl);
       pwrit.print("}" + nl);


       pwrit.print("DEF StepClock TimeSensor {" + nl);
       pwrit.print(" cycleInterval 1.0" + nl);
       pwrit.print(" loop FALSE}" + nl);
       pwrit.print("DEF StepInterp OrientationInterpolator {" + nl);
       pwrit.print(" key [0,1.0]" + nl);
       pwrit.print(" keyValue [0 1 0 0,0 1 0 0]}" + nl);
       // Both keys are the identity rotation. Driving CubeYXfm and CubeZXfm with it during a step
       // clears any tumble, so the step is shown on the untilted Y and Z stages.
       pwrit.print("DEF StepResetInterp OrientationInterpolator {" + nl);
       pwrit.print(" key [0,1.0]" + nl);
       pwrit.print(" keyValue [0 1 0 0,0 1 0 0]}" + nl);
       // The mini controls step in one direction only. Its legs are the same as the VCR
       // turnItLeft. endRot passes the final orientation on to GrabSense.
       pwrit.print("DEF StepTurn Script {" + nl);
       pwrit.print(" url \"javascript:" + nl);
       pwrit.print(" function turnItRight(bool) {" + nl);
       pwrit.print("  if ( bool == true ) {" + nl);
       pwrit.print("   frame=frame+1;" + nl);
       pwrit.print("   if (frame == 6) frame=0;" + nl);
       pwrit.print("   if (frame == 0 ){" + nl);
       pwrit.print("   tKy[0]= new SFRotation(1,0,0,-1.5708);" + nl);
       pwrit.print("   tKy[1]= new SFRotation(0,1,0,0.0);" + nl); 
       pwrit.print("   }" + nl);
       pwrit.print("   if (frame == 1 ){" + nl);
       pwrit.print("   tKy[0]= new SFRotation(0,1,0,0.0);" + nl);
       pwrit.print("   tKy[1]= new SFRotation(0,1,0,-1.5708);" + nl);
       pwrit.print("   }" + nl);
       pwrit.print("   if (frame == 2 ){" + nl);
       pwrit.print("   tKy[0]= new SFRotation(0,1,0,-1.5708);" + nl);
       pwrit.print("   tKy[1]= new SFRotation(0,1,0,-3.1416);" + nl);
       pwrit.print("   }" + nl);
       pwrit.print("   if (frame == 3 ){" + nl);
       pwrit.print("   tKy[0]= new SFRotation(0,1,0,-3.1416);" + nl);
       pwrit.print("   tKy[1]= new SFRotation(0,1,0,-4.7124);" + nl);
       pwrit.print("   }" + nl);
       pwrit.print("   if (frame == 4 ){" + nl);
       pwrit.print("   tKy[0]= new SFRotation(0,1,0,-4.7124);" + nl);
       pwrit.print("   tKy[1]= new SFRotation(1,0,0,1.5708);" + nl);
       pwrit.print("   }" + nl);
       pwrit.print("   if (frame == 5 ){" + nl);
       pwrit.print("   tKy[0]= new SFRotation(1,0,0,1.5708);" + nl);
       pwrit.print("   tKy[1]= new SFRotation(1,0,0,-1.5708);" + nl);
       pwrit.print("   }" + nl);
       pwrit.print("   endRot=tKy[1];" + nl);
       pwrit.print("  }" + nl);
       pwrit.print("  else { return; }" + nl);
       pwrit.print(" }\"" + nl);
       pwrit.print(" field SFInt32 frame 0" + nl);
       pwrit.print(" eventIn SFBool turnItRight" + nl);
       pwrit.print(" eventOut MFRotation tKy" + nl);
       pwrit.print(" eventOut SFRotation endRot" + nl);
       pwrit.print("}" + nl);
       pwrit.print("ROUTE RandTouch.touchTime TO RandScript.touchTime" + nl);
       pwrit.print("ROUTE RandScript.toggleOn TO RandClock.set_startTime" + nl);
       pwrit.print("ROUTE RandScript.toggleOn TO RandClock2.set_startTime" + nl);
       pwrit.print("ROUTE RandScript.toggleOff TO RandClock.set_stopTime" + nl);
       pwrit.print("ROUTE RandScript.toggleOff TO RandClock2.set_stopTime" + nl);
       pwrit.print("ROUTE RandClock.fraction_changed TO RandOrientY.set_fraction" +nl);
       pwrit.print("ROUTE RandOrientY.value_changed TO CubeYXfm.set_rotation" + nl); 
       pwrit.print("ROUTE RandClock2.fraction_changed TO RandOrientZ.set_fraction" +nl);
       pwrit.print("ROUTE RandOrientZ.value_changed TO CubeZXfm.set_rotation" + nl); 
       // The mini jack receives the same tumble as the cube, so it turns along with it.
       pwrit.print("ROUTE RandOrientY.value_changed TO SpinYXfm.set_rotation" + nl); 
       pwrit.print("ROUTE RandOrientZ.value_changed TO SpinZXfm.set_rotation" + nl); 
       pwrit.print("ROUTE GrabSense.rotation_changed    TO GrabXfm.set_rotation"+nl);
       // The grab ball and the cube share one rotation, so the ball shows the cube's orientation.
       pwrit.print("ROUTE GrabSense.rotation_changed    TO CubeXXfm.set_rotation"+nl);
       pwrit.print("ROUTE StepTouch.isActive TO StepTurn.turnItRight" + nl);
       pwrit.print("ROUTE StepTurn.tKy TO StepInterp.set_keyValue" + nl);
       pwrit.print("ROUTE StepTouch.touchTime TO StepClock.set_startTime" + nl);
       pwrit.print("ROUTE StepClock.fraction_changed TO StepInterp.set_fraction" + nl);
       pwrit.print("ROUTE StepClock.fraction_changed TO StepResetInterp.set_fraction" + nl);
       pwrit.print("ROUTE StepInterp.value_changed TO CubeXXfm.set_rotation" + nl);
       pwrit.print("ROUTE StepResetInterp.value_changed TO CubeYXfm.set_rotation" + nl);
       pwrit.print("ROUTE StepResetInterp.value_changed TO CubeZXfm.set_rotation" + nl);
       // The small step cube turns with the main cube during a step.
       pwrit.print("ROUTE StepInterp.value_changed TO StepXfm.set_rotation" + nl);
       // Setting the SphereSensor offset to the step's end makes the next grab continue from the
       // stepped orientation instead of jumping back.
       pwrit.print("ROUTE StepTurn.endRot TO GrabSense.set_offset" + nl);

   }

   // These clocks get no startTime, so they tumble from load. Nothing in this branch ever stops
   // them. The branches test different controls values, so RandClock and RandOrientY are defined
   // at most once per file.
   if (data.controls.equals(ImageSceneData.NONE) && !data.initialAction.equals(ImageSceneData.NONE)){
      pwrit.print("DEF RandClock TimeSensor {" + nl);
      if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 34" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
           pwrit.print(" cycleInterval 17" + nl);
       } else {
           pwrit.print(" cycleInterval 9" + nl);
       }
       pwrit.print(" loop TRUE}" + nl);
       pwrit.print("DEF RandClock2 TimeSensor {" + nl);
       if (data.speed.equals(ImageSceneData.SLOW)){
           pwrit.print(" cycleInterval 28" + nl);
       } else if (data.speed.equals(ImageSceneData.MEDIUM)){
           pwrit.print(" cycleInterval 14" + nl);
       } else {
           pwrit.print(" cycleInterval 7" + nl);
       }
      pwrit.print(" loop TRUE}" + nl);
      pwrit.print("DEF RandOrientY OrientationInterpolator {" + nl);
      pwrit.print(" key [0,0.5,1.0]" + nl);
      pwrit.print(" keyValue [1 0 1 0,1 0 1 3.1416,1 0 1 6.2832]}" + nl);
      pwrit.print("DEF RandOrientZ OrientationInterpolator {" + nl);
      pwrit.print(" key [0,0.5,1.0]" + nl);
      pwrit.print(" keyValue [0 1 0 0,0 1 0 3.1416,0 1 0 6.2832]}" + nl);
      pwrit.print("ROUTE RandClock.fraction_changed TO RandOrientY.set_fraction" +nl);
      pwrit.print("ROUTE RandOrientY.value_changed TO CubeYXfm.set_rotation" + nl);
      pwrit.print("ROUTE RandClock2.fraction_changed TO RandOrientZ.set_fraction" +nl);
      pwrit.print("ROUTE RandOrientZ.value_changed TO CubeZXfm.set_rotation"+ nl);
  }
   // The target must match the test used when T1 was written. A ROUTE to a DEF name that is absent
   // makes the file fail to load.
   if (grabToRotate) {
    if (data.controls.equals(ImageSceneData.NONE) && !data.applyLinks){
      pwrit.print("ROUTE CubeSphereSensor.rotation_changed TO T1.set_rotation"+ nl);
    }else{
      pwrit.print("ROUTE CubeSphereSensor.rotation_changed TO CubeXXfm.set_rotation"+ nl);
    }
   }


		// The file always ends with a newline.
		pwrit.print("\n");
        // Closing pwrit closes the whole chain, including the gzip stream when compress is set.
        // A failed write is only told by checkError.
        pwrit.flush();     
        pwrit.close();
        if (pwrit.checkError()) throw new IOException("write failed");
		bos.close();
		fos.close();
		} // end try for opening file
		
		catch (Exception e){
			// This dialog appears for a file that cannot be opened or written, or for a runtime
			// exception, such as a null note line or an array shorter than six.
			new MessageDialog(frame,
      			"Error opening/writing: " + outputFilename[1], "3D ImageCube", true);			
		  }
	}   // end makeCube

    /**
     * Builds the VRML 2.0 text of the image carousel scene from literal strings. Every DEF name
     * written here is referred to later in the same file by USE or ROUTE, so renaming one means
     * renaming all its uses.
     */

    // Writes the carousel VRML scene (prototypes, faces, controls and routes) to the output directory.
    protected static void makeCarousel(Frame topFrame, ImageSceneData data, RegInfo register, String newLine, DecimalFormat df,
                              boolean compress, boolean[] linkTypes, boolean annotate, boolean grabToRotate, boolean openLinkTarget,
                              String targetName, String[] cFiles, String[] noteText1, String[] noteText2,
                              float[] textSize, String[] linkText, float[] borderSize, Color borderColor,
                              String compProt, String compFile, String cp4, String imageSize, String[] fileNames) {

        float rv, gv, bv, r, g, b;
        // Colours are turned into the 0..1 floats VRML expects; for example, a red of 255 gives
        // 1.0 and 128 gives about 0.502.
        r = data.sceneBackground.getRed()/255.0f;
        g = data.sceneBackground.getGreen()/255.0f;
        b = data.sceneBackground.getBlue()/255.0f;
        rv = borderColor.getRed()/255.0f;
        gv = borderColor.getGreen()/255.0f;
        bv = borderColor.getBlue()/255.0f;
        float[] rd = new float[6];
        float[] gn = new float[6];
        float[] bl = new float[6];
        for (int i=0; i<6; i++) {
            // A face without attributes gets a pure blue border (0 0 1).
            if (data.faceAttributes[i] == null)  {
                rd[i]=0.0f;
                gn[i]=0.0f;
                bl[i]=1.0f;
            } else {
                rd[i]=data.faceAttributes[i].borderColor.getRed()/255.0f;
                gn[i]=data.faceAttributes[i].borderColor.getGreen()/255.0f;
                bl[i]=data.faceAttributes[i].borderColor.getBlue()/255.0f;
            }
        }
        float rt, gt, bt;
        rt = data.annotationColor.getRed()/255.0f;
        gt = data.annotationColor.getGreen()/255.0f;
        bt = data.annotationColor.getBlue()/255.0f;
        // The output path is outputDirectory followed directly by fileNames[1], with no
        // separator added, so outputDirectory must already end with one.
        try (FileOutputStream outstream = new FileOutputStream(data.outputDirectory + fileNames[1])) {
            BufferedOutputStream bos = new BufferedOutputStream(outstream);
            PrintWriter slot;
            // With compress set, the whole file is gzip-compressed, which VRML browsers read the
            // same way as plain text; otherwise plain text is written.
            if (compress) {
                GZIPOutputStream gzips = new GZIPOutputStream(bos);
                slot = new PrintWriter(gzips);
            } else {
                slot = new PrintWriter(bos);
            }
            // The header must be the very first line, exactly as written. It ends with a bare line
            // feed, not newLine.
            slot.print("#VRML V2.0 utf8\n");
            slot.print("WorldInfo {\n");
            slot.print(new StringBuffer(" title \"").append(QuoteFixer.fix(data.htmlTitle)).append("\"\n").toString());
            // WorldInfo text is informational only and has no effect on how the world is shown.
            slot.print(" info [\"Copyright, 1998, Fictiva Studios. All rights reserved.\",\n");
            slot.print("   \"The content and structure of this document are\",\n");
            slot.print("   \"protected by U.S. copyright and international\",\n");
            slot.print("   \"treaties and may not be copied without the express\",\n");
            slot.print("   \"permission of Fictiva Studios.\"]\n");
            slot.print("}\n");
            // Lines starting with # are VRML comments, so this marker is ignored by browsers.
            if (register.registered) {
                slot.print(new StringBuffer("#Registered Version: ").append(register.username).append("\n").toString());
            } else {
                slot.print("#Unregistered Version.\n");
            }
            slot.print(new StringBuffer("Background {").append(newLine).toString());
            // A skyColor with a single colour fills the whole background.
            slot.print(new StringBuffer(" skyColor ").append(df.format(r)).append(" ").append(df.format(g)).append(" ").append(df.format(b)).append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());
            slot.print(new StringBuffer("NavigationInfo {").append(newLine).toString());
            // Navigation type NONE stops the viewer from moving; the cube turns only through the
            // sensors and scripts in this file.
            slot.print(new StringBuffer("  type \"NONE\"").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());
            // A scene type other than the two carousels gets no Viewpoint and so the browser's
            // default view.
            if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                slot.print(new StringBuffer("Viewpoint {").append(newLine).toString());
                slot.print(new StringBuffer(" description \"Initial\"").append(newLine).toString());
                // The inner viewer stands inside the ring, just in front of face 3 at z 0.866. It
                // looks across the centre at face 0, 1.716 away.
                slot.print(new StringBuffer(" position 0 0 0.85").append(newLine).toString());
                slot.print(new StringBuffer(" orientation 0 1 0 0").append(newLine).toString());
                slot.print(new StringBuffer(" fieldOfView 0.8").append(newLine).toString());
                slot.print(new StringBuffer("}").append(newLine).toString());
            }
            else if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer("Viewpoint {").append(newLine).toString());
                slot.print(new StringBuffer(" description \"Initial\"").append(newLine).toString());
                // The outer viewer stands 5.17 in front of face 0 (0.866 + 5.17 = 6.036). The
                // outer ProximitySensors use the same offset.
                slot.print(new StringBuffer(" position 0 0 6.036").append(newLine).toString());
                slot.print(new StringBuffer(" orientation 0 1 0 0").append(newLine).toString());
                slot.print(new StringBuffer(" fieldOfView 0.3").append(newLine).toString());
                slot.print(new StringBuffer("}").append(newLine).toString());
            }
            // Face_STF is declared only if some face will instantiate it: a face with borderSize
            // exactly 0, or an unregistered run, which forces face 5 onto Face_STF. VRML needs a
            // PROTO declared before its first use, so every prototype has to be written before the
            // root Group that holds the faces. Face_BE below follows the same rule.
            if ((borderSize[0]==0.0f) ||
                (borderSize[1]==0.0f) ||
                (borderSize[2]==0.0f) ||
                (borderSize[3]==0.0f) ||
                (borderSize[4]==0.0f) ||
                (borderSize[5]==0.0f) || !register.registered) {
                slot.print(new StringBuffer("PROTO Face_STF [").append(newLine).toString());
                // Instances always set textureURL and cp4; these defaults only keep the prototype
                // valid on its own.
                slot.print(new StringBuffer("  field MFString textureURL [\"\"]").append(newLine).toString());
                slot.print(new StringBuffer("  field MFVec2f cp4 [0 1,0 0,1 0,1 1]").append(newLine).toString());
                // linkURL and linkDsc exist only under these conditions. Instances set linkDsc
                // under the same test, but set linkURL whenever linkTypes[i] is true. linkTypes
                // should therefore only be true when data.applyLinks is set, because a field the
                // prototype does not declare makes the file invalid.
                if (data.applyLinks) {
                    slot.print(new StringBuffer("  field MFString linkURL [\"\"]").append(newLine).toString());
                }
                if (data.applyLinks && !data.annotations.equals(ImageSceneData.NONE)) {
                    slot.print(new StringBuffer("  field SFString linkDsc \"\"").append(newLine).toString());
                }
                slot.print(new StringBuffer("]").append(newLine).toString());
                slot.print(new StringBuffer("{").append(newLine).toString());
                if (data.applyLinks) {
                    // With links on, the face geometry sits inside an Anchor so that clicking it
                    // follows linkURL; otherwise a Group takes the same place. Either way the
                    // closing braces written after the Shape are the same.
                    slot.print(new StringBuffer(" Anchor {").append(newLine).toString());
                    slot.print(new StringBuffer("   url IS linkURL").append(newLine).toString());
                    if (!data.annotations.equals(ImageSceneData.NONE)) {
                        slot.print(new StringBuffer("   description IS linkDsc").append(newLine).toString());
                    }
                    if (openLinkTarget) {
                        // The Anchor parameter "target=name" asks the browser to open the link in
                        // the named frame or window.
                        slot.print(new StringBuffer("   parameter [\"target=").append(targetName).append("\"]").append(newLine).toString());
                    }
                } else {
                    slot.print(new StringBuffer(" Group {").append(newLine).toString());
                }
                slot.print(new StringBuffer("   children Shape {").append(newLine).toString());
                slot.print(new StringBuffer("     appearance Appearance {").append(newLine).toString());
                slot.print(new StringBuffer("       texture ImageTexture { url IS textureURL }").append(newLine).toString());
                slot.print(new StringBuffer("     }").append(newLine).toString());
                slot.print(new StringBuffer("     geometry IndexedFaceSet {").append(newLine).toString());
                slot.print(new StringBuffer("      coord Coordinate {").append(newLine).toString());
                // The quad is a unit square centred on the origin, with corners in the order
                // top-left, bottom-left, bottom-right, top-right. cp4 lists texture coordinates in
                // the same order.
                slot.print(new StringBuffer("         point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]").append(newLine).toString());
                slot.print(new StringBuffer("      }").append(newLine).toString());
                slot.print(new StringBuffer("      coordIndex [0, 1, 2, 3]").append(newLine).toString());
                slot.print(new StringBuffer("      texCoord TextureCoordinate { point IS cp4 }").append(newLine).toString());
                slot.print(new StringBuffer("      normalPerVertex FALSE").append(newLine).toString());
                slot.print(new StringBuffer("       creaseAngle     0.5").append(newLine).toString());
                slot.print(new StringBuffer("     }").append(newLine).toString());
                slot.print(new StringBuffer("   }").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer("}").append(newLine).toString());
            }
            if ((borderSize[0]>0.0f) ||
                (borderSize[1]>0.0f) ||
                (borderSize[2]>0.0f) ||
                (borderSize[3]>0.0f) ||
                (borderSize[4]>0.0f) ||
                (borderSize[5]>0.0f)) {
                slot.print(new StringBuffer("PROTO Face_BE [").append(newLine).toString());
                slot.print(new StringBuffer("  field MFString textureURL [\"\"]").append(newLine).toString());
                slot.print(new StringBuffer("  field MFVec2f cp4 [0 1,0 0,1 0,1 1]").append(newLine).toString());
                if (data.applyLinks) {
                    slot.print(new StringBuffer("  field MFString linkURL [\"\"]").append(newLine).toString());
                }
                if (data.applyLinks && !data.annotations.equals(ImageSceneData.NONE)) {
                    slot.print(new StringBuffer("  field SFString linkDsc \"\"").append(newLine).toString());
                }
                slot.print(new StringBuffer("  field SFVec3f imgScale 1.0 1.0 1.0").append(newLine).toString());
                // The default border colour is the palette colour. Each Face_BE instance overrides
                // it through bColor with its face's own border colour.
                slot.print(new StringBuffer("  field SFColor bColor ").append(df.format(rv)).append(" ").append(df.format(gv)).append(" ").append(df.format(bv)).append(newLine).toString());
                // p8 holds eight points: first the four inner corners of the scaled picture, then
                // the four outer corners of the unit square.
                slot.print(new StringBuffer("  field MFVec3f p8 []").append(newLine).toString());
                slot.print(new StringBuffer("]").append(newLine).toString());
                slot.print(new StringBuffer("{").append(newLine).toString());
                if (data.applyLinks) {
                    slot.print(new StringBuffer(" Anchor {").append(newLine).toString());
                    slot.print(new StringBuffer("   url IS linkURL").append(newLine).toString());
                    if (!data.annotations.equals(ImageSceneData.NONE)) {
                        slot.print(new StringBuffer("   description IS linkDsc").append(newLine).toString());
                    }
                    if (openLinkTarget) {
                        slot.print(new StringBuffer("   parameter [\"target=").append(targetName).append("\"]").append(newLine).toString());
                    }
                } else {
                    slot.print(new StringBuffer(" Group {").append(newLine).toString());
                }
                slot.print(new StringBuffer("   children [").append(newLine).toString());
                slot.print(new StringBuffer("     Transform {").append(newLine).toString());
                // imgScale shrinks only the picture quad; the border strips are drawn at full size
                // around it.
                slot.print(new StringBuffer("       scale IS imgScale").append(newLine).toString());
                slot.print(new StringBuffer("       children Shape {").append(newLine).toString());
                slot.print(new StringBuffer("         appearance Appearance {").append(newLine).toString());
                slot.print(new StringBuffer("           texture ImageTexture { url IS textureURL }").append(newLine).toString());
                slot.print(new StringBuffer("         }").append(newLine).toString());
                slot.print(new StringBuffer("         geometry DEF IFS1 IndexedFaceSet {").append(newLine).toString());
                slot.print(new StringBuffer("           coord Coordinate {").append(newLine).toString());
                slot.print(new StringBuffer("             point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]").append(newLine).toString());
                slot.print(new StringBuffer("           }").append(newLine).toString());
                slot.print(new StringBuffer("           coordIndex [0, 1, 2, 3]").append(newLine).toString());
                slot.print(new StringBuffer("           texCoord TextureCoordinate { point IS cp4 }").append(newLine).toString());
                slot.print(new StringBuffer("           normalPerVertex FALSE").append(newLine).toString());
                slot.print(new StringBuffer("           creaseAngle     0.5").append(newLine).toString());
                slot.print(new StringBuffer("         }").append(newLine).toString());
                slot.print(new StringBuffer("       }").append(newLine).toString());
                slot.print(new StringBuffer("     }").append(newLine).toString());
                slot.print(new StringBuffer("     Shape {").append(newLine).toString());
                slot.print(new StringBuffer("       appearance Appearance {").append(newLine).toString());
                // The border uses emissiveColor with a black diffuseColor, so it shows the exact
                // bColor whatever the scene lights.
                slot.print(new StringBuffer("         material Material { emissiveColor IS bColor diffuseColor 0 0 0 }").append(newLine).toString());
                slot.print(new StringBuffer("       }").append(newLine).toString());
                slot.print(new StringBuffer("       geometry IndexedFaceSet {").append(newLine).toString());
                slot.print(new StringBuffer("         coord Coordinate {").append(newLine).toString());
                slot.print(new StringBuffer("           point IS p8").append(newLine).toString());
                slot.print(new StringBuffer("         }").append(newLine).toString());
                // Each border strip runs inner corner, outer corner, next outer corner, next inner
                // corner. For example, 0,4,5,1 is the left strip between the top-left and
                // bottom-left corners.
                slot.print(new StringBuffer("         coordIndex [0,4,5,1,-1,1,5,6,2,-1,2,6,7,3,-1,3,7,4,0]").append(newLine).toString());
                slot.print(new StringBuffer("         normalPerVertex FALSE").append(newLine).toString());
                slot.print(new StringBuffer("         creaseAngle     0.5").append(newLine).toString());
                slot.print(new StringBuffer("       }").append(newLine).toString());
                slot.print(new StringBuffer("     }").append(newLine).toString());
                data.sceneType.equals(ImageSceneData.OUTERCAROUSEL);
                slot.print(new StringBuffer("   ]").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer("}").append(newLine).toString());
            }
            // The annotate parameter and data.annotations are separate switches. The parameter
            // decides whether note text is drawn at all; data.annotations, together with
            // data.applyLinks, decides whether links carry a description.
            if (annotate) {
                slot.print(new StringBuffer("PROTO NoteSwitch [").append(newLine).toString());
                slot.print(new StringBuffer("  field MFString anTxt [\"\"]").append(newLine).toString());
                // anCol is written with Java's plain float text rather than df; for example, a red
                // of 128 appears as 0.5019608.
                slot.print(new StringBuffer("  field SFColor anCol ").append(rt).append(" ").append(gt).append(" ").append(bt).append(newLine).toString());
                // Outer carousel notes are larger and start hidden (onOff 0), since there a
                // proximity sensor shows the note of the face in front. Inner carousel notes are
                // always on (onOff 1).
                if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                    slot.print(new StringBuffer("  field SFFloat maxExtent 12.0").append(newLine).toString());
                } else {
                    slot.print(new StringBuffer("  field SFFloat maxExtent 6.5").append(newLine).toString());
                }
                slot.print(new StringBuffer("  field SFFloat textSize 1.0").append(newLine).toString());
                if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                    slot.print(new StringBuffer("  exposedField SFInt32 onOff 0").append(newLine).toString());
                } else {
                    slot.print(new StringBuffer("  exposedField SFInt32 onOff 1").append(newLine).toString());
                }
                slot.print(new StringBuffer("]").append(newLine).toString());
                slot.print(new StringBuffer("{").append(newLine).toString());
                // Choice 0 is an empty Shape and choice 1 is the text, so onOff acts as 0 = hidden
                // and 1 = shown.
                slot.print(new StringBuffer("  Switch {").append(newLine).toString());
                slot.print(new StringBuffer("    whichChoice IS onOff").append(newLine).toString());
                slot.print(new StringBuffer("    choice [").append(newLine).toString());
                slot.print(new StringBuffer("     Shape {}").append(newLine).toString());
                slot.print(new StringBuffer("     Shape {").append(newLine).toString());
                slot.print(new StringBuffer("      appearance Appearance { material Material { diffuseColor IS anCol } }").append(newLine).toString());
                slot.print(new StringBuffer("       geometry Text {").append(newLine).toString());
                slot.print(new StringBuffer("         string IS anTxt").append(newLine).toString());
                slot.print(new StringBuffer("         maxExtent IS maxExtent").append(newLine).toString());
                slot.print(new StringBuffer("         fontStyle FontStyle { ").append(newLine).toString());
                // Only the outer carousel takes its size from textSize. The inner one uses a fixed
                // 0.6, even though its instances also pass textSize.
                if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                    slot.print(new StringBuffer("           family \"SANS\" style \"BOLD\" size IS textSize justify \"MIDDLE\"").append(newLine).toString());
                } else {
                    slot.print(new StringBuffer("           family \"SANS\" style \"BOLD\" size 0.6 justify \"MIDDLE\"").append(newLine).toString());
                }
                slot.print(new StringBuffer("         }").append(newLine).toString());
                slot.print(new StringBuffer("       }").append(newLine).toString());
                slot.print(new StringBuffer("      }").append(newLine).toString());
                slot.print(new StringBuffer("    ]").append(newLine).toString());
                slot.print(new StringBuffer("  }").append(newLine).toString());
                slot.print(new StringBuffer("}").append(newLine).toString());
                if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                 // NoteScript turns a proximity enter/exit pair into onOff 1/0 for a NoteSwitch.
                 // Only the outer carousel needs it, since it is the only case that writes the
                 // ProximitySensors and ROUTEs feeding it.
                 slot.print(new StringBuffer("PROTO NoteScript [").append(newLine).toString());
                 slot.print(new StringBuffer(" eventIn SFTime inTime").append(newLine).toString());
                 slot.print(new StringBuffer(" eventIn SFTime outTime").append(newLine).toString());
                 slot.print(new StringBuffer(" eventOut SFInt32 onOff").append(newLine).toString());
                 slot.print(new StringBuffer("]").append(newLine).toString());
                 slot.print(new StringBuffer("{").append(newLine).toString());
                 slot.print(new StringBuffer(" Script {").append(newLine).toString());
                 // The script source is one quoted VRML string, running from javascript: to the
                 // closing quote after the last function. It must not contain an unescaped double
                 // quote; the same holds for every Script in this file.
                 slot.print(new StringBuffer("  url \"javascript:").append(newLine).toString());
                 slot.print(new StringBuffer("  function inTime (eTime) {").append(newLine).toString());
                 slot.print(new StringBuffer("   onOff = 1;").append(newLine).toString());
                 slot.print(new StringBuffer("  }").append(newLine).toString());
                 slot.print(new StringBuffer("  function outTime (eTime) {").append(newLine).toString());
                 slot.print(new StringBuffer("   onOff = 0;").append(newLine).toString());
                 slot.print(new StringBuffer("  }\"").append(newLine).toString());
                 slot.print(new StringBuffer("  eventIn SFTime inTime  IS inTime").append(newLine).toString());
                 slot.print(new StringBuffer("  eventIn SFTime outTime IS outTime").append(newLine).toString());
                 slot.print(new StringBuffer("  eventOut SFInt32 onOff IS onOff").append(newLine).toString());
                 slot.print(new StringBuffer(" }").append(newLine).toString());
                 slot.print(new StringBuffer("}").append(newLine).toString());
                }
            }
            if (data.controls.equals(ImageSceneData.VCR) || data.controls.equals(ImageSceneData.VCRHIDDEN)) {
                // LED and OverTestScript are used only by the VCR panel, so they are declared
                // under the same condition that writes the panel. An LED shows nothing at offOn 0,
                // and at offOn 1 shows a lit green sphere on a flattened dark disc.
                slot.print(new StringBuffer("PROTO LED [ exposedField SFInt32 offOn 0]{").append(newLine).toString());
                slot.print(new StringBuffer(" Switch {").append(newLine).toString());
                slot.print(new StringBuffer(" whichChoice IS offOn").append(newLine).toString());
                slot.print(new StringBuffer(" choice [").append(newLine).toString());
                slot.print(new StringBuffer(" Shape {}").append(newLine).toString());
                slot.print(new StringBuffer(" Group {").append(newLine).toString());
                slot.print(new StringBuffer(" children [").append(newLine).toString());
                slot.print(new StringBuffer(" Shape {").append(newLine).toString());
                slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                slot.print(new StringBuffer(" material Material { diffuseColor 0.1 0.1 0.0 emissiveColor 0.1 0.6 0.1 specularColor 1 1 1 shininess 0.4 }").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" geometry Sphere { radius 0.022 }").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                slot.print(new StringBuffer(" scale 1 1 0.05").append(newLine).toString());
                slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                slot.print(new StringBuffer(" material Material { diffuseColor 0.2 0.2 0.2 }").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" geometry Sphere { radius 0.03 }").append(newLine).toString());
                slot.print(new StringBuffer(" }}]}]}}").append(newLine).toString());

                // OverTestScript sends brite_back while the pointer is over a button and dull_back
                // when it leaves. Instances override both colours to suit their targets.
                slot.print(new StringBuffer("PROTO OverTestScript [").append(newLine).toString());
                slot.print(new StringBuffer(" field SFColor dull_back 0 0 0").append(newLine).toString());
                slot.print(new StringBuffer(" field SFColor brite_back 1 1 0.5").append(newLine).toString());
                slot.print(new StringBuffer(" eventIn SFBool set_boolean").append(newLine).toString());
                slot.print(new StringBuffer(" eventOut SFColor back_changed").append(newLine).toString());
                slot.print(new StringBuffer("]").append(newLine).toString());
                slot.print(new StringBuffer("{").append(newLine).toString());
                slot.print(new StringBuffer(" Script {").append(newLine).toString());
                slot.print(new StringBuffer(" url \"javascript: ").append(newLine).toString());
                slot.print(new StringBuffer(" function set_boolean( bool, eventTime) {").append(newLine).toString());
                slot.print(new StringBuffer(" if ( bool == true ) { back_changed = brite_back; }").append(newLine).toString());
                slot.print(new StringBuffer(" else { back_changed = dull_back; }").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" \"").append(newLine).toString());
                slot.print(new StringBuffer(" field SFColor dull_back IS dull_back").append(newLine).toString());
                slot.print(new StringBuffer(" field SFColor brite_back IS brite_back").append(newLine).toString());
                slot.print(new StringBuffer(" eventIn SFBool set_boolean IS set_boolean").append(newLine).toString());
                slot.print(new StringBuffer(" eventOut SFColor back_changed IS back_changed").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer("}").append(newLine).toString());
            }
            slot.print(new StringBuffer("Group {").append(newLine).toString());
            slot.print(new StringBuffer(" children [").append(newLine).toString());
                // Three nested transforms split the cube's rotation. CubeXXfm takes the tour,
                // play, step and grab rotations; CubeYXfm the random spin and the step reset;
                // CubeZXfm only the step reset. Every ROUTE below depends on these DEF names.
                slot.print(new StringBuffer("  DEF CubeXXfm Transform {").append(newLine).toString());
                slot.print(new StringBuffer("    children DEF CubeYXfm Transform {").append(newLine).toString());
                slot.print(new StringBuffer("      children DEF CubeZXfm Transform {").append(newLine).toString());
                slot.print(new StringBuffer("        children [").append(newLine).toString());

                float hsize, vsize;
                String xCoord="";
                float img_reg;

                int side = 0;
                // Faces are written in index order 0 to 5, each placed a further 60 degrees round
                // the Y axis. Index i in every per-face array (borderSize, cFiles, noteText1/2,
                // linkText, linkTypes, faceAttributes) must describe the same face.
                for (int i=0; i<6; i++) {
                    // img_reg is the share of the face left to the picture; for example, borderSize
                    // 0.2 gives 0.8. Only the Face_BE path uses it.
                    img_reg = 1.0f - borderSize[i];
                    // FDL pulls every texture coordinate 0.005 into its tile. Sampling near an
                    // edge then stays inside the tile and does not pick up the neighbouring one in
                    // the composite image.
                    float FDL=0.005f;
                    // A title equal to the literal "noshave" turns the inset off, so tiles are
                    // sampled right up to their edges.
                    if (data.htmlTitle.equals("noshave")) { FDL=0.0f; }
                    // For "small", compProt is a composite cut into a 4 by 4 grid of quarter-size
                    // cells. Faces 0 to 3 take the top row from left to right, and faces 4 and 5
                    // take the first two cells of the second row. Texture v runs upward, so the
                    // top row is v 0.75 to 1. Example: face 1 with the inset gives [0.255 0.995,
                    // 0.255 0.755, 0.495 0.755, 0.495 0.995], written as df formats it.
                    if (imageSize.equals("small")) {
                        if (i==0) {
                            xCoord = new StringBuffer("[").append(df.format(0.0f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.25f-FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.25f-FDL)).append(" ").append(df.format(1.0f-FDL)).append("]").toString();
                        }
                        if (i==1) {
                            xCoord = new StringBuffer("[").append(df.format(0.25f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.25f+FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(1.0f-FDL)).append("]").toString();
                        }
                        if (i==2) {
                            xCoord = new StringBuffer("[").append(df.format(0.5f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.5f+FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.75f-FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.75f-FDL)).append(" ").append(df.format(1.0f-FDL)).append("]").toString();
                        }
                        if (i==3) {
                            xCoord = new StringBuffer("[").append(df.format(0.75f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.75f+FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(1.0f-FDL)).append("]").toString();
                        }
                        if (i==4) {
                            xCoord = new StringBuffer("[").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.75f-FDL)).append(",").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.25f-FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.25f-FDL)).append(" ").append(df.format(0.75f-FDL)).append("]").toString();
                        }
                        if (i==5) {
                            xCoord = new StringBuffer("[").append(df.format(0.25f+FDL)).append(" ").append(df.format(0.75f-FDL)).append(",").append(df.format(0.25f+FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.75f-FDL)).append("]").toString();
                        }
                    } else if (imageSize.equals("medium")) {
                        if ((i==0) || (i==4)) {
                            xCoord = new StringBuffer("[").append(df.format(0.0f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(1.0f-FDL)).append("]").toString();
                        }
                        if ((i==1) || (i==5)) {
                            xCoord = new StringBuffer("[").append(df.format(0.5f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.5f+FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(1.0f-FDL)).append("]").toString();
                        }
                        if (i==2) {
                            xCoord = new StringBuffer("[").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.5f-FDL)).append(",").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.0f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.0f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.5f-FDL)).append("]").toString();
                        }
                        if (i==3) {
                            xCoord = new StringBuffer("[").append(df.format(0.5f+FDL)).append(" ").append(df.format(0.5f-FDL)).append(",").append(df.format(0.5f+FDL)).append(" ").append(df.format(0.0f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(0.0f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(0.5f-FDL)).append("]").toString();
                        }
                    }
                    else {
                        // Any other size uses the whole image with no inset; with "large" each
                        // face has its own file in cFiles[i]. A size that is neither small, medium
                        // nor large also lands here, but still takes compProt as its texture.
                        xCoord = "[0 1, 0 0, 1 0, 1 1]";
                    }
                    // A borderSize value of exactly 0 selects the plain Face_STF prototype (side 0).
                    // Any positive value selects the bordered Face_BE prototype (side 3). For
                    // example, borderSize 0.1 gives a Face_BE whose picture is scaled to 0.9, with a
                    // 0.05-wide border on every edge.
                    if (borderSize[i] == 0.0f) {
                        side = 0;
                    }
                    if (borderSize[i] > 0.0f) { side=3; }
                    // When register.registered is false, the sixth face (index 5) is always forced
                    // to side 0 and drawn with Face_STF, whatever its borderSize value. This is why
                    // Face_STF is also declared whenever the flag is false, even if every borderSize
                    // value is positive.
                    if (!register.registered && (i==5)) {side=0; }
                    // Inner carousel faces sit on a hexagon with apothem 0.866 and face the
                    // centre; outer faces use the mirrored positions and face outward. A unit-wide
                    // face on a hexagon of side 1 lies 0.866 from the centre. Its 60-degree
                    // neighbours sit at x ±0.75, z ±0.433, since 0.866 × sin 60° = 0.75 and 0.866
                    // × cos 60° = 0.433.
                    if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                        slot.print(new StringBuffer("          Transform {").append(newLine).toString());
                        if (i==0) {
                            // Face 0 sits behind the centre at z -0.866 and needs no rotation: its
                            // front faces +z, toward the viewpoint at z 0.85.
                            slot.print(new StringBuffer("            translation 0 0 -0.866").append(newLine).toString());
                        }
                        if (i==1) {
                            slot.print(new StringBuffer("            translation -0.75 0 -0.433").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0  1.0472").append(newLine).toString());
                        }
                        if (i==2) {
                            slot.print(new StringBuffer("            translation -0.75 0 0.433").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0 2.0944").append(newLine).toString());
                        }
                        if (i==3) {
                            slot.print(new StringBuffer("            translation 0 0 0.866").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0 3.1416").append(newLine).toString());
                        }
                        if (i==4) {
                            slot.print(new StringBuffer("            translation 0.75 0 0.433").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0 4.1888").append(newLine).toString());
                        }
                        if (i==5) {
                            slot.print(new StringBuffer("            translation 0.75 0 -0.433").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0 5.2360").append(newLine).toString());
                        }
                    }
                    else if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                        slot.print(new StringBuffer("          Transform {").append(newLine).toString());
                        if (i==0) {
                            // Face 0 sits in front at z 0.866, facing +z toward the viewpoint at z
                            // 6.036.
                            slot.print(new StringBuffer("            translation 0 0 0.866").append(newLine).toString());
                        }
                        if (i==1) {
                            slot.print(new StringBuffer("            translation 0.75 0 0.433").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0  1.0472").append(newLine).toString());
                        }
                        if (i==2) {
                            slot.print(new StringBuffer("            translation 0.75 0 -0.433").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0 2.0944").append(newLine).toString());
                        }
                        if (i==3) {
                            slot.print(new StringBuffer("            translation 0 0 -0.866").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0 3.1416").append(newLine).toString());
                        }
                        if (i==4) {
                            slot.print(new StringBuffer("            translation -0.75 0 -0.433").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0 4.1888").append(newLine).toString());
                        }
                        if (i==5) {
                            slot.print(new StringBuffer("            translation -0.75 0 0.433").append(newLine).toString());
                            slot.print(new StringBuffer("            rotation    0 1 0 5.2360").append(newLine).toString());
                        }
                    }

                    if (side == -1) {
                        slot.print(new StringBuffer("  children [").append(newLine).toString());
                        slot.print(new StringBuffer("   Anchor {").append(newLine).toString());
                        slot.print(new StringBuffer("    url \"http://www.fictiva.example\"").append(newLine).toString());
                        slot.print(new StringBuffer("    description \"http://www.fictiva.example\"").append(newLine).toString());
                        if (openLinkTarget) {
                            slot.print(new StringBuffer("   parameter [\"target=").append(targetName).append("\"]").append(newLine).toString());
                        }
                        slot.print(new StringBuffer("     children Shape {").append(newLine).toString());
                        slot.print(new StringBuffer("       appearance Appearance {").append(newLine).toString());
                        slot.print(new StringBuffer("         material Material { diffuseColor 0 0 1 }").append(newLine).toString());
                        slot.print(new StringBuffer("       }").append(newLine).toString());
                        slot.print(new StringBuffer("       geometry IndexedFaceSet {").append(newLine).toString());
                        slot.print(new StringBuffer("         coord Coordinate {").append(newLine).toString());
                        slot.print(new StringBuffer("           point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]").append(newLine).toString());
                        slot.print(new StringBuffer("        }").append(newLine).toString());
                        slot.print(new StringBuffer("        coordIndex [0, 1, 2, 3]").append(newLine).toString());
                        slot.print(new StringBuffer("        normalPerVertex FALSE").append(newLine).toString());
                        slot.print(new StringBuffer("         creaseAngle     0.5").append(newLine).toString());
                        slot.print(new StringBuffer("       }").append(newLine).toString());
                        slot.print(new StringBuffer("     }").append(newLine).toString());
                        slot.print(new StringBuffer("   }").append(newLine).toString());
                        slot.print(new StringBuffer("   Transform {").append(newLine).toString());
                        if (imageSize.equals("small")) {
                            if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                                slot.print(new StringBuffer("     translation 0 0.2 0.025").append(newLine).toString());
                            } else {
                                slot.print(new StringBuffer("     translation 0 0.25 0.025").append(newLine).toString());
                            }
                        } else if (imageSize.equals("medium")) {
                            if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                                slot.print(new StringBuffer("     translation 0 0.2 0.025").append(newLine).toString());
                            } else {
                                slot.print(new StringBuffer("     translation 0 0.05 0.025").append(newLine).toString());
                            }
                        } else {
                            if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                                slot.print(new StringBuffer("     translation 0 0.2 0.025").append(newLine).toString());
                            } else {
                                slot.print(new StringBuffer("     translation 0 0.15 0.025").append(newLine).toString());
                            }
                        }
                        slot.print(new StringBuffer("     children Shape {").append(newLine).toString());
                        slot.print(new StringBuffer("       appearance Appearance {").append(newLine).toString());
                        slot.print(new StringBuffer("         material Material { emissiveColor 1 1 0 diffuseColor 1 1 0 }").append(newLine).toString());
                        slot.print(new StringBuffer("       }").append(newLine).toString());
                        if (imageSize.equals("small")) {
                            slot.print(new StringBuffer("       geometry Text {").append(newLine).toString());
                            slot.print(new StringBuffer("         string [\"Fictiva\",\"\",\"3D\",\"ImageCube\"]").append(newLine).toString());
                            slot.print(new StringBuffer("         fontStyle FontStyle {").append(newLine).toString());
                            slot.print(new StringBuffer("           size 0.18").append(newLine).toString());
                            slot.print(new StringBuffer("           spacing 1.0").append(newLine).toString());
                            slot.print(new StringBuffer("           justify \"MIDDLE\"").append(newLine).toString());
                            slot.print(new StringBuffer("           family \"SANS\"").append(newLine).toString());
                            slot.print(new StringBuffer("           style \"BOLD\"").append(newLine).toString());
                            slot.print(new StringBuffer("         }").append(newLine).toString());
                            slot.print(new StringBuffer("       }").append(newLine).toString());
                        } else if (imageSize.equals("medium")) {
                            slot.print(new StringBuffer("       geometry Text {").append(newLine).toString());
                            slot.print(new StringBuffer("         string [\"Fictiva\",\"3D ImageCube\"]").append(newLine).toString());
                            slot.print(new StringBuffer("         fontStyle FontStyle {").append(newLine).toString());
                            slot.print(new StringBuffer("           size 0.15").append(newLine).toString());
                            slot.print(new StringBuffer("           spacing 1.0").append(newLine).toString());
                            slot.print(new StringBuffer("           justify \"MIDDLE\"").append(newLine).toString());
                            slot.print(new StringBuffer("           family \"SANS\"").append(newLine).toString());
                            slot.print(new StringBuffer("           style \"BOLD\"").append(newLine).toString());
                            slot.print(new StringBuffer("         }").append(newLine).toString());
                            slot.print(new StringBuffer("       }").append(newLine).toString());
                        } else {
                            slot.print(new StringBuffer("       geometry Text {").append(newLine).toString());
                            slot.print(new StringBuffer("         string [\"3DImageCube\",\"from\",\"Fictiva\"]").append(newLine).toString());
                            slot.print(new StringBuffer("         fontStyle FontStyle {").append(newLine).toString());
                            slot.print(new StringBuffer("           size 0.125").append(newLine).toString());
                            slot.print(new StringBuffer("           spacing 1.0").append(newLine).toString());
                            slot.print(new StringBuffer("           justify \"MIDDLE\"").append(newLine).toString());
                            slot.print(new StringBuffer("           family \"SANS\"").append(newLine).toString());
                            slot.print(new StringBuffer("           style \"BOLD\"").append(newLine).toString());
                            slot.print(new StringBuffer("         }").append(newLine).toString());
                            slot.print(new StringBuffer("       }").append(newLine).toString());
                        }
                        slot.print(new StringBuffer("     }").append(newLine).toString());
                        slot.print(new StringBuffer("   }").append(newLine).toString());
                        slot.print(new StringBuffer("  ]").append(newLine).toString());
                    }
                    if (side == 0) {
                        slot.print(new StringBuffer("       children  [").append(newLine).toString());
                        // Inner carousel notes are attached to the face itself, 0.65 above its
                        // centre (0.15 above its top edge) and scaled to 0.15. A note is written
                        // only if at least one of its two lines is non-empty. A null note entry
                        // throws and ends in the error dialog.
                        if (annotate && data.sceneType.equals(ImageSceneData.INNERCAROUSEL) && (!noteText1[i].equals("") || !noteText2[i].equals(""))) {
                            slot.print(new StringBuffer("Transform {").append(newLine).toString());
                            if ((i==0) || (i==2) || (i==4)) {
                                slot.print(new StringBuffer("  translation 0 0.65 -0.1").append(newLine).toString());
                            } else {
                                slot.print(new StringBuffer("  translation 0 0.65 -0.1").append(newLine).toString());
                            }
                            slot.print(new StringBuffer("  scale 0.15 0.15 1").append(newLine).toString());
                            slot.print(new StringBuffer("  children [").append(newLine).toString());
                            slot.print(new StringBuffer("    NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[i])).append("\",\"").append(QuoteFixer.fix(noteText2[i])).append("\"]").append(" textSize ").append(df.format(textSize[0])).append(" }").append(newLine).toString());
                            slot.print(new StringBuffer("  ]").append(newLine).toString());
                            slot.print(new StringBuffer("}").append(newLine).toString());
                        }
                        else if (annotate && (!noteText1[i].equals("") || !noteText2[i].equals(""))) {
                            // For the outer carousel the face gets only a ProximitySensor; the
                            // note itself is written after the cube and switched by ROUTEs. The
                            // name F1Prox..F6Prox uses i+1. It must match the ROUTE names written
                            // later, which use the same non-empty-note test, because a ROUTE to an
                            // undefined name makes the file invalid.
                            slot.print(new StringBuffer("        DEF F").append(i+1).append("Prox ProximitySensor {").append(newLine).toString());
                            // The sensor centre lies 5.17 along the face normal. For face 0 that
                            // is 0.866 + 5.17 = 6.036, which is the outer viewpoint. The sensor
                            // turns with the cube, so the viewer is inside the 0.025 box only
                            // while this face is turned to the front.
                            slot.print(new StringBuffer("         size 0.025 0.025 0.025 center 0 0 5.170 }").append(newLine).toString());
                        }

                        // A cFiles entry equal to "noImage" draws a flat quad in the border
                        // palette colour. It has no texture, no link and uses neither face
                        // prototype.
                        if (cFiles[i].equals("noImage")) {
                            slot.print(new StringBuffer("    Group {").append(newLine).toString());
                            slot.print(new StringBuffer("      children Shape {").append(newLine).toString());
                            slot.print(new StringBuffer("        appearance Appearance { material Material {").append(newLine).toString());
                            // emissiveColor with a black diffuseColor shows the palette colour
                            // unchanged by the scene lights.
                            slot.print(new StringBuffer("         emissiveColor ").append(df.format(rv)).append(" ").append(df.format(gv)).append(" ").append(df.format(bv)).append(" diffuseColor 0 0 0 }}").append(newLine).toString());
                            slot.print(new StringBuffer("        geometry IndexedFaceSet {").append(newLine).toString());
                            slot.print(new StringBuffer("         coord Coordinate { point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]}").append(newLine).toString());
                            slot.print(new StringBuffer("         coordIndex [0, 1, 2, 3]").append(newLine).toString());
                            slot.print(new StringBuffer("        }").append(newLine).toString());
                            slot.print(new StringBuffer("      }").append(newLine).toString());
                            slot.print(new StringBuffer("    }").append(newLine).toString());
                        }
                        else {
                            // Unregistered face 5 without data.applyLinks is wrapped in an Anchor
                            // pointing at linkText[5], with the two note lines as its description.
                            // The wrapper is closed by the "]}" written after the Face_STF, and
                            // both tests must stay identical.
                            if ((!register.registered && (i==5)) && !data.applyLinks) {
                                slot.print(new StringBuffer("       Anchor { url \"").append(linkText[5]).append("\" description \"").append(QuoteFixer.fix(noteText1[i])).append(" ").append(QuoteFixer.fix(noteText2[i])).append("\" parameter [\"target=").append(targetName).append("\"] children [").append(newLine).toString());
                            }
                            slot.print(new StringBuffer("        Face_STF {").append(newLine).toString());
                            // The texture choice mirrors the xCoord layout above. "large" uses the
                            // face's own file; "medium" takes compProt for faces 0-3 and compFile
                            // for faces 4-5; anything else uses compProt.
                            if (imageSize.equals("large")) {
                                slot.print(new StringBuffer("         textureURL \"").append(cFiles[i]).append("\" ").append(newLine).toString());
                            }
                            else if (imageSize.equals("medium")) {
                                if (i<4) {
                                    slot.print(new StringBuffer("         textureURL \"").append(compProt).append("\" ").append(newLine).toString());
                                }
                                else {
                                    slot.print(new StringBuffer("         textureURL \"").append(compFile).append("\" ").append(newLine).toString());
                                }
                            }
                            else {
                                slot.print(new StringBuffer("         textureURL \"").append(compProt).append("\" ").append(newLine).toString());
                            }
                            slot.print(new StringBuffer("         cp4 ").append(xCoord).append(newLine).toString());
                            // In the wrapped case above, the link is carried by the outer Anchor,
                            // so the face's own link fields are left out. Face_STF has no linkURL
                            // field there anyway, because data.applyLinks is false.
                            if (register.registered || (i!=5) || data.applyLinks) {
                                if (linkTypes[i]) {
                                    slot.print(new StringBuffer("         linkURL \"").append(linkText[i]).append("\"").append(newLine).toString());
                                }
                                if (!data.annotations.equals(ImageSceneData.NONE) && data.applyLinks) {
                                    // With no note text, the link description falls back to the
                                    // link text itself.
                                    if (noteText1[i].equals("") && noteText2[i].equals("")) {
                                        slot.print(new StringBuffer("         linkDsc \"").append(linkText[i]).append("\"").append(newLine).toString());
                                    }
                                    else {
                                        slot.print(new StringBuffer("         linkDsc \"").append(QuoteFixer.fix(noteText1[i])).append(" ").append(QuoteFixer.fix(noteText2[i])).append("\"").append(newLine).toString());
                                    }
                                }
                            }
                            slot.print(new StringBuffer("        }").append(newLine).toString());
                            if ((!register.registered && (i==5)) && !data.applyLinks) {
                                slot.print(new StringBuffer("       ]}").append(newLine).toString());
                            }
                        }
                        slot.print(new StringBuffer("       ]").append(newLine).toString());
                    }
                    if (side == 3) {
                        slot.print(new StringBuffer("       children  [").append(newLine).toString());
                        if (annotate && data.sceneType.equals(ImageSceneData.INNERCAROUSEL) && (!noteText1[i].equals("") || !noteText2[i].equals(""))) {
                            slot.print(new StringBuffer("Transform {").append(newLine).toString());
                            if ((i==0) || (i==2) || (i==4)) {
                                slot.print(new StringBuffer("  translation 0 0.65 -0.1").append(newLine).toString());
                            } else {
                                slot.print(new StringBuffer("  translation 0 0.65 -0.1").append(newLine).toString());
                            }
                            slot.print(new StringBuffer("  scale 0.15 0.15 1").append(newLine).toString());
                            slot.print(new StringBuffer("  children [").append(newLine).toString());
                            slot.print(new StringBuffer("    NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[i])).append("\",\"").append(QuoteFixer.fix(noteText2[i])).append("\"]").append(" textSize ").append(df.format(textSize[0])).append(" }").append(newLine).toString());
                            slot.print(new StringBuffer("  ]").append(newLine).toString());
                            slot.print(new StringBuffer("}").append(newLine).toString());
                        }
                        else if (annotate && (!noteText1[i].equals("") || !noteText2[i].equals(""))) {
                            slot.print(new StringBuffer("        DEF F").append(i+1).append("Prox ProximitySensor {").append(newLine).toString());
                            slot.print(new StringBuffer("         size 0.025 0.025 0.025 center 0 0 5.170 }").append(newLine).toString());
                        }
                        if (cFiles[i].equals("noImage")) {
                            slot.print(new StringBuffer("    Group {").append(newLine).toString());
                            slot.print(new StringBuffer("      children Shape {").append(newLine).toString());
                            slot.print(new StringBuffer("        appearance Appearance { material Material {").append(newLine).toString());
                            slot.print(new StringBuffer("         emissiveColor ").append(df.format(rv)).append(" ").append(df.format(gv)).append(" ").append(df.format(bv)).append(" diffuseColor 0 0 0 }}").append(newLine).toString());
                            slot.print(new StringBuffer("        geometry IndexedFaceSet {").append(newLine).toString());
                            slot.print(new StringBuffer("         coord Coordinate { point [-0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]}").append(newLine).toString());
                            slot.print(new StringBuffer("         coordIndex [0, 1, 2, 3]").append(newLine).toString());
                            slot.print(new StringBuffer("        }").append(newLine).toString());
                            slot.print(new StringBuffer("      }").append(newLine).toString());
                            slot.print(new StringBuffer("    }").append(newLine).toString());
                        }
                        else {  // not noImg file
                            // Face_BE has no counterpart to the unregistered face 5 wrapper, since
                            // face 5 never reaches this branch when the flag is false.
                            slot.print(new StringBuffer("        Face_BE {").append(newLine).toString());
                            if (imageSize.equals("large")) {
                                slot.print(new StringBuffer("         textureURL \"").append(cFiles[i]).append("\" ").append(newLine).toString());
                            }
                            else if (imageSize.equals("medium")) {
                                if (i<4) {
                                    slot.print(new StringBuffer("         textureURL \"").append(compProt).append("\" ").append(newLine).toString());
                                }
                                else {
                                    slot.print(new StringBuffer("         textureURL \"").append(compFile).append("\" ").append(newLine).toString());
                                }
                            }
                            else {
                                slot.print(new StringBuffer("         textureURL \"").append(compProt).append("\" ").append(newLine).toString());
                            }
                            slot.print(new StringBuffer("         cp4 ").append(xCoord).append(newLine).toString());
                            // bColor is the face's own border colour:
                            // faceAttributes[i].borderColor, or blue (0 0 1) when that entry is
                            // null.
                            slot.print(new StringBuffer("         bColor ").append(df.format(rd[i])).append(" ").append(df.format(gn[i])).append(" ").append(df.format(bl[i])).append(newLine).toString());
                            if (linkTypes[i]) {
                                slot.print(new StringBuffer("         linkURL \"").append(linkText[i]).append("\" ").append(newLine).toString());
                            }
                            if (!data.annotations.equals(ImageSceneData.NONE) && data.applyLinks) {
                                if (noteText1[i].equals("") && noteText2[i].equals("")) {
                                    slot.print(new StringBuffer("         linkDsc \"").append(linkText[i]).append("\"").append(newLine).toString());
                                }
                                else {
                                    slot.print(new StringBuffer("         linkDsc \"").append(QuoteFixer.fix(noteText1[i])).append(" ").append(QuoteFixer.fix(noteText2[i])).append("\"").append(newLine).toString());
                                }
                            }
                            // The picture is scaled to img_reg in x and y only. z stays at 1.0,
                            // which leaves the flat quad unchanged.
                            slot.print(new StringBuffer("         imgScale ").append(df.format(img_reg)).append(" ").append(df.format(img_reg)).append(" 1.0").append(newLine).toString());
                            // For example, img_reg 0.8 puts the inner corners at ±0.4, leaving a
                            // 0.1 border out to the outer corners at ±0.5.
                            hsize = img_reg/2; vsize = img_reg/2;
                            slot.print(new StringBuffer("         p8 [").append(newLine).toString());
                            // The eight p8 points are written on two lines. First come the four
                            // inner corners (top-left, bottom-left, bottom-right, top-right), then
                            // the four fixed outer corners in the same order, matching the Face_BE
                            // border indices.
                            slot.print(new StringBuffer("            ").append(df.format(-hsize)).append(" ").append(df.format(vsize)).append(" 0,").toString());
                            slot.print(new StringBuffer(" ").append(df.format(-hsize)).append(" ").append(df.format(-vsize)).append(" 0,").toString());
                            slot.print(new StringBuffer(" ").append(df.format(hsize)).append(" ").append(df.format(-vsize)).append(" 0,").toString());
                            slot.print(new StringBuffer(" ").append(df.format(hsize)).append(" ").append(df.format(vsize)).append(" 0,").append(newLine).toString());
                            slot.print(new StringBuffer("             -0.5 0.5 0,-0.5 -0.5 0,0.5 -0.5 0,0.5 0.5 0]").append(newLine).toString());
                            slot.print(new StringBuffer("        }").append(newLine).toString());
                        }
                        slot.print(new StringBuffer("       ]").append(newLine).toString());
                    }
                        // This closes the per-face Transform opened by the scene-type branch
                        // above.
                        slot.print(new StringBuffer("          }").append(newLine).toString());
                }
                // This closes CubeZXfm, CubeYXfm and CubeXXfm in turn.
                slot.print(new StringBuffer("        ]").append(newLine).toString());
                slot.print(new StringBuffer("      }").append(newLine).toString());
            slot.print(new StringBuffer("    }").append(newLine).toString());
            slot.print(new StringBuffer("  }").append(newLine).toString());
            // The CylinderSensor is a sibling of the cube transforms in the root Group, so
            // dragging on any face drives it. Its output reaches CubeXXfm only through the ROUTE
            // written at the very end under the same flag.
            if (grabToRotate) {
                slot.print(new StringBuffer("  DEF CubeCylinderSensor CylinderSensor{}").append(newLine).toString());
            }
            slot.print(new StringBuffer(" ]").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());

            // Outer carousel notes are stacked in one Transform 0.825 above the centre, above the
            // top edge of the faces at 0.5. Only the note whose proximity sensor fires is shown.
            // Each group below (NoteSwitch, NoteScript, ROUTE) uses the same non-empty test as the
            // ProximitySensor in the face loop, so a ROUTE never names an undefined node.
            if (annotate && data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
             slot.print(new StringBuffer("Transform {").append(newLine).toString());
             slot.print(new StringBuffer("  translation 0 0.825 0").append(newLine).toString());
             slot.print(new StringBuffer("  scale 0.15 0.15 1").append(newLine).toString());
             slot.print(new StringBuffer("  children [").append(newLine).toString());
             if (!noteText1[0].equals("") || !noteText2[0].equals("")) {
                // Every note uses textSize[0]; later entries of textSize are not read.
                slot.print(new StringBuffer("    DEF F1NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[0])).append("\",\"").append(QuoteFixer.fix(noteText2[0])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if (!noteText1[1].equals("") || !noteText2[1].equals("")) {
                slot.print(new StringBuffer("    DEF F2NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[1])).append("\",\"").append(QuoteFixer.fix(noteText2[1])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if (!noteText1[2].equals("") || !noteText2[2].equals("")) {
                slot.print(new StringBuffer("    DEF F3NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[2])).append("\",\"").append(QuoteFixer.fix(noteText2[2])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if (!noteText1[3].equals("") || !noteText2[3].equals("")) {
                slot.print(new StringBuffer("    DEF F4NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[3])).append("\",\"").append(QuoteFixer.fix(noteText2[3])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if (!noteText1[4].equals("") || !noteText2[4].equals("")) {
                slot.print(new StringBuffer("    DEF F5NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[4])).append("\",\"").append(QuoteFixer.fix(noteText2[4])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if (!noteText1[5].equals("") || !noteText2[5].equals("")) {
                slot.print(new StringBuffer("    DEF F6NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[5])).append("\",\"").append(QuoteFixer.fix(noteText2[5])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }

             slot.print(new StringBuffer("  ]").append(newLine).toString());
             slot.print(new StringBuffer("}").append(newLine).toString());
             // There is one NoteScript per face with note text, and these DEFs come before the
             // ROUTEs that name them, as VRML requires.
             if (!noteText1[0].equals("") || !noteText2[0].equals("")) {
                slot.print(new StringBuffer("DEF F1NoteScript NoteScript {}").append(newLine).toString());
             }
             if (!noteText1[1].equals("") || !noteText2[1].equals("")) {
                slot.print(new StringBuffer("DEF F2NoteScript NoteScript {}").append(newLine).toString());
             }
             if (!noteText1[2].equals("") || !noteText2[2].equals("")) {
                slot.print(new StringBuffer("DEF F3NoteScript NoteScript {}").append(newLine).toString());
             }
             if (!noteText1[3].equals("") || !noteText2[3].equals("")) {
                slot.print(new StringBuffer("DEF F4NoteScript NoteScript {}").append(newLine).toString());
             }
             if (!noteText1[4].equals("") || !noteText2[4].equals("")) {
                slot.print(new StringBuffer("DEF F5NoteScript NoteScript {}").append(newLine).toString());
             }
             if (!noteText1[5].equals("") || !noteText2[5].equals("")) {
                slot.print(new StringBuffer("DEF F6NoteScript NoteScript {}").append(newLine).toString());
             }
             // The enter and exit times of the face's sensor switch its NoteSwitch on and off
             // through its NoteScript.
             if (!noteText1[0].equals("") || !noteText2[0].equals("")) {
                slot.print(new StringBuffer("ROUTE F1Prox.enterTime TO F1NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F1Prox.exitTime  TO F1NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F1NoteScript.onOff TO F1NoteSwitch.onOff").append(newLine).toString());
             }
             if (!noteText1[1].equals("") || !noteText2[1].equals("")) {
                slot.print(new StringBuffer("ROUTE F2Prox.enterTime TO F2NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F2Prox.exitTime  TO F2NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F2NoteScript.onOff TO F2NoteSwitch.onOff").append(newLine).toString());
             }
             if (!noteText1[2].equals("") || !noteText2[2].equals("")) {
                slot.print(new StringBuffer("ROUTE F3Prox.enterTime TO F3NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F3Prox.exitTime  TO F3NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F3NoteScript.onOff TO F3NoteSwitch.onOff").append(newLine).toString());
             }
             if (!noteText1[3].equals("") || !noteText2[3].equals("")) {
                slot.print(new StringBuffer("ROUTE F4Prox.enterTime TO F4NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F4Prox.exitTime  TO F4NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F4NoteScript.onOff TO F4NoteSwitch.onOff").append(newLine).toString());
             }
             if (!noteText1[4].equals("") || !noteText2[4].equals("")) {
                slot.print(new StringBuffer("ROUTE F5Prox.enterTime TO F5NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F5Prox.exitTime  TO F5NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F5NoteScript.onOff TO F5NoteSwitch.onOff").append(newLine).toString());
             }
             if (!noteText1[5].equals("") || !noteText2[5].equals("")) {
                slot.print(new StringBuffer("ROUTE F6Prox.enterTime TO F6NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F6Prox.exitTime  TO F6NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F6NoteScript.onOff TO F6NoteSwitch.onOff").append(newLine).toString());
             }

            }

            // Everything from here to the end of this block exists only for the VCR and VCRHIDDEN
            // controls. That includes the clocks, interpolators, scripts and ROUTEs that drive
            // CubeXXfm from the panel.
            if (data.controls.equals(ImageSceneData.VCR) || data.controls.equals(ImageSceneData.VCRHIDDEN)) {
                // The hinge is a small separate model beside the panel. Touching it slides the
                // panel in or out through HideScript.
                slot.print(new StringBuffer("DEF Hinge Transform {").append(newLine).toString());
                if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                    slot.print(new StringBuffer(" translation 0.01 -0.143 0.52").append(newLine).toString());
                    slot.print(new StringBuffer(" scale 0.034 0.034 0.034").append(newLine).toString());
                }
                else {
                    slot.print(new StringBuffer(" translation 0.025 -0.925 0").append(newLine).toString());
                    slot.print(new StringBuffer(" scale 0.215 0.215 0.215").append(newLine).toString());
                }
                slot.print(new StringBuffer(" children [").append(newLine).toString());
                // TouchHide reacts to touches on any geometry under the Hinge transform.
                slot.print(new StringBuffer(" DEF TouchHide TouchSensor{}").append(newLine).toString());
                slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                slot.print(new StringBuffer(" translation -4.3 0 0").append(newLine).toString());
                slot.print(new StringBuffer(" scale 1 1.05 1.25").append(newLine).toString());
                slot.print(new StringBuffer(" children [").append(newLine).toString());
                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                    slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                    slot.print(new StringBuffer(" appearance DEF Goldish Appearance {").append(newLine).toString());
                    slot.print(new StringBuffer(" material Material {").append(newLine).toString());
                    slot.print(new StringBuffer(" diffuseColor 0.22 0.15 0.00").append(newLine).toString());
                    slot.print(new StringBuffer(" specularColor 0.71 0.70 0.56").append(newLine).toString());
                    slot.print(new StringBuffer(" ambientIntensity 1.0 shininess 0.1").append(newLine).toString());
                    slot.print(new StringBuffer(" }}").append(newLine).toString());

                    slot.print(new StringBuffer(" geometry Cylinder { radius 0.125 height 0.75 }").append(newLine).toString());
                    slot.print(new StringBuffer(" }}").append(newLine).toString());

                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                    slot.print(new StringBuffer(" translation 0 0.4 0").append(newLine).toString());
                    slot.print(new StringBuffer(" scale 1 0.7 1").append(newLine).toString());
                    slot.print(new StringBuffer(" children DEF Knob Shape {").append(newLine).toString());
                    slot.print(new StringBuffer(" appearance USE Goldish").append(newLine).toString());
                    slot.print(new StringBuffer(" geometry Sphere { radius 0.15 }").append(newLine).toString());
                    slot.print(new StringBuffer(" }}").append(newLine).toString());

                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                    slot.print(new StringBuffer(" translation 0 -0.35 0").append(newLine).toString());
                    slot.print(new StringBuffer(" scale 1 0.7 1").append(newLine).toString());
                    slot.print(new StringBuffer(" children USE Knob").append(newLine).toString());
                    slot.print(new StringBuffer(" }]}]}").append(newLine).toString());

                    // The starting translation of VCRControls must match the ends of GetBigAnim
                    // and GetSmallAnim. With VCRHIDDEN the panel starts shifted left (-0.29 inner,
                    // -2.5 outer) and HideScript starts with isBig FALSE. Otherwise the panel
                    // starts at x 0 and isBig starts TRUE.
                    slot.print(new StringBuffer("DEF VCRControls Transform {").append(newLine).toString());
                    if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                        if (data.controls.equals(ImageSceneData.VCRHIDDEN)) {
                            slot.print(new StringBuffer(" translation -0.29 -0.146 0.51").append(newLine).toString());
                        }
                        else {
                            slot.print(new StringBuffer(" translation 0 -0.146 0.51").append(newLine).toString());
                        }
                        slot.print(new StringBuffer(" scale 0.034 0.034 0.034").append(newLine).toString());
                    }
                    else {
                        if (data.controls.equals(ImageSceneData.VCRHIDDEN)) {
                            slot.print(new StringBuffer(" translation -2.5 -0.925 0").append(newLine).toString());
                        }
                        else {
                            slot.print(new StringBuffer(" translation 0 -0.925 0").append(newLine).toString());
                        }
                        slot.print(new StringBuffer(" scale 0.215 0.215 0.215").append(newLine).toString());
                    }
                    slot.print(new StringBuffer(" children [").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                        slot.print(new StringBuffer(" translation 0 0 -0.025").append(newLine).toString());
                        slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                        slot.print(new StringBuffer(" appearance Appearance { material Material {emissiveColor 1 1 1 }}").append(newLine).toString());
                        slot.print(new StringBuffer(" geometry IndexedFaceSet {").append(newLine).toString());
                        slot.print(new StringBuffer("  coord Coordinate {").append(newLine).toString());
                        slot.print(new StringBuffer("  point [ -4.45 -0.39 0.0,").append(newLine).toString());
                        slot.print(new StringBuffer("  4.45 -0.39 0.0,").append(newLine).toString());
                        slot.print(new StringBuffer("  4.45 0.39 0.0,").append(newLine).toString());
                        slot.print(new StringBuffer("  -4.45 0.39 0.0]}").append(newLine).toString());
                        slot.print(new StringBuffer("  coordIndex [0,1,2,3]").append(newLine).toString());
                        slot.print(new StringBuffer("  normalPerVertex FALSE").append(newLine).toString());
                        slot.print(new StringBuffer("  creaseAngle 0}").append(newLine).toString());
                        slot.print(new StringBuffer(" }}").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                        slot.print(new StringBuffer(" scale 3.5714 3.5714 3.5714").append(newLine).toString());
                        slot.print(new StringBuffer(" children [").append(newLine).toString());
                                // LED1 shows the left tour, LED2 left play, LED3 right play, LED4
                                // right tour, and LED5 the LEDRD output, as the ROUTEs from SOS
                                // connect them.
                                slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                                if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                                    slot.print(new StringBuffer(" translation -0.725 0.02 0.01").append(newLine).toString());
                                }
                                else {
                                    slot.print(new StringBuffer(" translation -0.722 0.033 0.02").append(newLine).toString());
                                }
                                slot.print(new StringBuffer(" children DEF LED1 LED {}}").append(newLine).toString());
                                slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                                if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                                    slot.print(new StringBuffer(" translation -0.465 0.005 0.02").append(newLine).toString());
                                }
                                else {
                                    slot.print(new StringBuffer(" translation -0.465 0.011 0.02").append(newLine).toString());
                                }
                                slot.print(new StringBuffer(" children DEF LED2 LED {}").append(newLine).toString());
                        slot.print(new StringBuffer(" }").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                        if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                            slot.print(new StringBuffer(" translation 0.465 0.005 0.02").append(newLine).toString());
                        }
                        else {
                            slot.print(new StringBuffer(" translation 0.465 0.011 0.02").append(newLine).toString());
                        }

                        // LED3 starts lit only when the scene starts playing. This matches
                        // PlayClockR running on load and PROn starting TRUE in SOS.
                        if (data.initialAction.equals(ImageSceneData.PLAY)) {
                            slot.print(new StringBuffer(" children DEF LED3 LED { offOn 1 }").append(newLine).toString());
                        } else {
                            slot.print(new StringBuffer(" children DEF LED3 LED {}").append(newLine).toString());
                        }
                        slot.print(new StringBuffer(" }").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                        if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                            slot.print(new StringBuffer(" translation 0.725 0.02 0.01").append(newLine).toString());
                        }
                        else {
                            slot.print(new StringBuffer(" translation 0.722 0.033 0.02").append(newLine).toString());
                        }
                        slot.print(new StringBuffer(" children DEF LED4 LED {}").append(newLine).toString());
                        slot.print(new StringBuffer(" }").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                        if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                            slot.print(new StringBuffer(" translation -0.96 0.005 0.02").append(newLine).toString());
                        }
                        else {
                            slot.print(new StringBuffer(" translation -0.96 0.011 0.02").append(newLine).toString());
                        }
                        slot.print(new StringBuffer(" children DEF LED5 LED {}").append(newLine).toString());
                        slot.print(new StringBuffer(" }]}").append(newLine).toString());

                        slot.print(new StringBuffer(" DEF VCR_tourL Group {").append(newLine).toString());

                    slot.print(new StringBuffer(" children [").append(newLine).toString());
                        slot.print(new StringBuffer(" DEF TourTouchL TouchSensor{}").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                            slot.print(new StringBuffer(" translation -2.6 0 0").append(newLine).toString());
                            slot.print(new StringBuffer(" scale 0.6 0.6 0.6").append(newLine).toString());
                            slot.print(new StringBuffer(" children Group {").append(newLine).toString());
                                slot.print(new StringBuffer(" children [").append(newLine).toString());
                                    slot.print(new StringBuffer(" Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF TLFrameMat Material {diffuseColor 0.25 0.25 0.25 }}").append(newLine).toString());
                                    slot.print(new StringBuffer(" geometry DEF TFrame IndexedFaceSet {").append(newLine).toString());
                                        slot.print(new StringBuffer("  coord Coordinate {").append(newLine).toString());
                                            slot.print(new StringBuffer("  point [ -0.40 -0.30 0.0,").append(newLine).toString());
                                            slot.print(new StringBuffer("  -0.35 -0.35 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  -0.35 -0.40 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  -0.25 -0.40 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  -0.25 -0.35 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  0.25 -0.35 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  0.25 -0.40 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  0.35 -0.40 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  0.35 -0.35 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  0.40 -0.30 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  0.40 0.35 0.0,").append(newLine).toString());

                                        slot.print(new StringBuffer("  0.30 0.45 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  -0.30 0.45 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  -0.40 0.35 0.0,").append(newLine).toString());

                                        slot.print(new StringBuffer("  -0.30 0.00 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  0.30 0.00 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  0.30 0.30 0.0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  -0.30 0.30 0.0]}").append(newLine).toString());
                                        slot.print(new StringBuffer("  coordIndex [0,1,2,3,4,5,6,7,8,9,10,16,15,14,17,13,-1,").append(newLine).toString());
                                        slot.print(new StringBuffer("  13,17,16,10,11,12]").append(newLine).toString());

                                    slot.print(new StringBuffer("  normalPerVertex FALSE").append(newLine).toString());
                                    slot.print(new StringBuffer("  creaseAngle 0}}").append(newLine).toString());

                                    slot.print(new StringBuffer(" Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF TLSignMat Material {diffuseColor 0.1 0.1 0.1}}").append(newLine).toString());
                                    slot.print(new StringBuffer(" geometry DEF TSign IndexedFaceSet {").append(newLine).toString());
                                        slot.print(new StringBuffer("  coord Coordinate {").append(newLine).toString());
                                            slot.print(new StringBuffer("  point [ -0.18 0.33 0.01,").append(newLine).toString());
                                            slot.print(new StringBuffer("  0.18 0.33 0.01,").append(newLine).toString());
                                            slot.print(new StringBuffer("  0.18 0.42 0.01,").append(newLine).toString());
                                            slot.print(new StringBuffer("  -0.18 0.42 0.01] }").append(newLine).toString());
                                            slot.print(new StringBuffer("  coordIndex [0, 1, 2, 3]").append(newLine).toString());
                                            slot.print(new StringBuffer("  normalPerVertex FALSE").append(newLine).toString());
                                            slot.print(new StringBuffer("  creaseAngle 0}}").append(newLine).toString());

                                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                                    slot.print(new StringBuffer(" translation -0.2 -0.175 0.0").append(newLine).toString());
                                    slot.print(new StringBuffer(" scale 1 1 0.5").append(newLine).toString());
                                    slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF TLHL1Mat Material { diffuseColor 0.5 0.5 0.5 }}").append(newLine).toString());
                                    slot.print(new StringBuffer("  geometry Sphere { radius 0.1 }").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}").append(newLine).toString());

                                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                                    slot.print(new StringBuffer(" translation 0.2 -0.175 0.0").append(newLine).toString());
                                    slot.print(new StringBuffer(" scale 1 1 0.5").append(newLine).toString());
                                    slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF TLHL2Mat Material { diffuseColor 0.5 0.5 0.5 }}").append(newLine).toString());
                                    slot.print(new StringBuffer("  geometry Sphere { radius 0.1 }").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}").append(newLine).toString());

                                    slot.print(new StringBuffer(" DEF TWind Transform {").append(newLine).toString());
                                    slot.print(new StringBuffer(" translation 0 0.15 0.025").append(newLine).toString());
                                    slot.print(new StringBuffer(" scale 1.0 1.0 1.0").append(newLine).toString());
                                    slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material Material { diffuseColor 0.5 0.5 0.5 transparency 0.5 }}").append(newLine).toString());
                                    slot.print(new StringBuffer("  geometry Box { size 0.6 0.3 0.05 }").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}]}}]}").append(newLine).toString());

                        slot.print(new StringBuffer(" DEF VCR_daL Group {").append(newLine).toString());

                    slot.print(new StringBuffer(" children [").append(newLine).toString());
                        slot.print(new StringBuffer(" DEF PlayTouchL TouchSensor{}").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                            slot.print(new StringBuffer(" translation -1.4 0 0").append(newLine).toString());
                            // AGeo points along +y. Turning it 90 degrees about z makes it point
                            // left; the right-hand buttons use -90 degrees to point right.
                            slot.print(new StringBuffer(" rotation 0 0 1 1.571").append(newLine).toString());
                            slot.print(new StringBuffer(" scale 0.6 0.6 0.6").append(newLine).toString());
                            slot.print(new StringBuffer(" children Group {").append(newLine).toString());
                                slot.print(new StringBuffer(" children [").append(newLine).toString());
                                    slot.print(new StringBuffer(" Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF DAL1Mat Material { emissiveColor 0 0 0 diffuseColor 0.3 0.3 0.3 }}").append(newLine).toString());

                                    slot.print(new StringBuffer(" geometry DEF AGeo IndexedFaceSet {").append(newLine).toString());
                                        slot.print(new StringBuffer("  coord Coordinate {").append(newLine).toString());
                                            slot.print(new StringBuffer("  point [ -0.40 0.00 0.00,").append(newLine).toString());
                                            slot.print(new StringBuffer("  0.40 0.00 0.00,").append(newLine).toString());
                                            slot.print(new StringBuffer("  0.00 1.00 0.00,").append(newLine).toString());
                                            slot.print(new StringBuffer("  -0.25 0.10 0.10,").append(newLine).toString());
                                            slot.print(new StringBuffer("  0.25 0.10 0.10,").append(newLine).toString());
                                            slot.print(new StringBuffer("  0.00 0.75 0.10] }").append(newLine).toString());

                                        slot.print(new StringBuffer("  coordIndex [0, 1, 4, 3, -1,").append(newLine).toString());
                                        slot.print(new StringBuffer("  4, 1, 2, 5, -1,").append(newLine).toString());
                                        slot.print(new StringBuffer("  5, 2, 0, 3, -1,").append(newLine).toString());
                                        slot.print(new StringBuffer("  3, 4, 5]").append(newLine).toString());

                                    slot.print(new StringBuffer("  normalPerVertex FALSE").append(newLine).toString());
                                    slot.print(new StringBuffer("  creaseAngle 2.0").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}").append(newLine).toString());

                                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                                    slot.print(new StringBuffer(" translation 0 0.2 0").append(newLine).toString());
                                    // A second copy placed 0.2 further along the arrow makes the
                                    // play button a double arrow; the step buttons use a single
                                    // one.
                                    slot.print(new StringBuffer(" scale 1 0.9 0.95").append(newLine).toString());
                                    slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF DAL2Mat Material { emissiveColor 0 0 0 diffuseColor 0.3 0.3 0.3 }}").append(newLine).toString());
                                    // AGeo is DEFed in the left play button above, and every later
                                    // button USEs it, so that button must stay first.
                                    slot.print(new StringBuffer("  geometry USE AGeo").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}]}}]}").append(newLine).toString());

                        slot.print(new StringBuffer(" DEF VCR_saL Group {").append(newLine).toString());
                    slot.print(new StringBuffer(" children [").append(newLine).toString());
                        slot.print(new StringBuffer(" DEF StepTouchL TouchSensor{}").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                            slot.print(new StringBuffer(" translation -0.6 0 0").append(newLine).toString());
                            slot.print(new StringBuffer(" rotation 0 0 1 1.571").append(newLine).toString());
                            slot.print(new StringBuffer(" scale 0.6 0.6 0.6").append(newLine).toString());
                            slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer(" material DEF SALMat Material { diffuseColor 0.3 0.3 0.3 }}").append(newLine).toString());

                                    slot.print(new StringBuffer(" geometry USE AGeo").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}]}").append(newLine).toString());

                        slot.print(new StringBuffer(" DEF VCR_stop Group {").append(newLine).toString());

                    slot.print(new StringBuffer(" children [").append(newLine).toString());
                        slot.print(new StringBuffer(" DEF TouchStop TouchSensor {}").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                            slot.print(new StringBuffer(" translation 0 0 0").append(newLine).toString());
                            slot.print(new StringBuffer(" scale 0.6 0.6 0.6").append(newLine).toString());
                            slot.print(new StringBuffer(" children Group {").append(newLine).toString());
                                    slot.print(new StringBuffer(" children [").append(newLine).toString());
                                    slot.print(new StringBuffer(" Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF StopMat Material { diffuseColor 0.25 0.25 0.25 specularColor 0.2 0.1 0.1 shininess 0.03 }}").append(newLine).toString());
                                    slot.print(new StringBuffer(" geometry DEF StopIFS IndexedFaceSet {").append(newLine).toString());
                                        slot.print(new StringBuffer("  coord Coordinate {").append(newLine).toString());
                                        slot.print(new StringBuffer("  point [ -0.4 -0.4 0,0.4 -0.4 0,0.4 0.4 0,-0.4 0.4 0,").append(newLine).toString());
                                        slot.print(new StringBuffer("  -0.32 -0.32 0.05,0.32 -0.32 0.05,0.32 0.32 0.05,-0.32 0.32 0.05,").append(newLine).toString());
                                        slot.print(new StringBuffer("  0 0 0.08] }").append(newLine).toString());
                                        slot.print(new StringBuffer("  coordIndex [0,1,5,4,-1,1,2,6,5,-1,2,3,7,6,-1,3,0,4,7,-1,").append(newLine).toString());
                                        slot.print(new StringBuffer("  4,5,8,-1,5,6,8,-1,6,7,8,-1,7,4,8]").append(newLine).toString());
                                    slot.print(new StringBuffer("  normalPerVertex FALSE").append(newLine).toString());
                                    slot.print(new StringBuffer("  creaseAngle 0").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}").append(newLine).toString());
                                    // StopOnTog shows a small dark box on the stop button while
                                    // SOS.onoff is 1 (something moving) and nothing while it is 0.
                                    slot.print(new StringBuffer(" DEF StopOnTog Switch {").append(newLine).toString());
                                    slot.print(new StringBuffer(" whichChoice 0").append(newLine).toString());
                                    slot.print(new StringBuffer(" choice [").append(newLine).toString());
                                        slot.print(new StringBuffer("  Shape {}").append(newLine).toString());
                                        slot.print(new StringBuffer("  Shape {").append(newLine).toString());
                                        slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                        slot.print(new StringBuffer("  material Material { diffuseColor 0 0 0 }}").append(newLine).toString());
                                        slot.print(new StringBuffer("  geometry Box { size 0.3 0.3 0.2}").append(newLine).toString());
                                        slot.print(new StringBuffer("  }]}]}}]}").append(newLine).toString());

                        slot.print(new StringBuffer(" DEF VCR_saR Group {").append(newLine).toString());
                    slot.print(new StringBuffer(" children [").append(newLine).toString());
                        slot.print(new StringBuffer(" DEF StepTouchR TouchSensor{}").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                            slot.print(new StringBuffer(" translation 0.6 0 0").append(newLine).toString());
                            slot.print(new StringBuffer(" rotation 0 0 -1 1.571").append(newLine).toString());
                            slot.print(new StringBuffer(" scale 0.6 0.6 0.6").append(newLine).toString());
                            slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer(" material DEF SARMat Material { diffuseColor 0.3 0.3 0.3 }}").append(newLine).toString());
                                    slot.print(new StringBuffer(" geometry USE AGeo").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}]}").append(newLine).toString());

                        slot.print(new StringBuffer(" DEF VCR_daR Group {").append(newLine).toString());
                    slot.print(new StringBuffer(" children [").append(newLine).toString());
                        slot.print(new StringBuffer(" DEF PlayTouchR TouchSensor{}").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                            slot.print(new StringBuffer(" translation 1.4 0 0").append(newLine).toString());
                            slot.print(new StringBuffer(" rotation 0 0 1 -1.571").append(newLine).toString());
                            slot.print(new StringBuffer(" scale 0.6 0.6 0.6").append(newLine).toString());
                            slot.print(new StringBuffer(" children Group {").append(newLine).toString());
                                slot.print(new StringBuffer(" children [").append(newLine).toString());
                                    slot.print(new StringBuffer(" Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF DAR1Mat Material { diffuseColor 0.3 0.3 0.3 }}").append(newLine).toString());
                                    slot.print(new StringBuffer(" geometry USE AGeo").append(newLine).toString());
                                    slot.print(new StringBuffer(" }").append(newLine).toString());
                                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                                    slot.print(new StringBuffer(" translation 0 0.2 0").append(newLine).toString());
                                    slot.print(new StringBuffer(" scale 1 0.9 0.95").append(newLine).toString());
                                    slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF DAR2Mat Material { diffuseColor 0.3 0.3 0.3 }}").append(newLine).toString());
                                    slot.print(new StringBuffer("  geometry USE AGeo").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}]}}]}").append(newLine).toString());

                        slot.print(new StringBuffer(" DEF VCR_tourR Group {").append(newLine).toString());

                    slot.print(new StringBuffer(" children [").append(newLine).toString());
                        slot.print(new StringBuffer(" DEF TourTouchR TouchSensor{}").append(newLine).toString());
                        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                            slot.print(new StringBuffer(" translation 2.6 0 0").append(newLine).toString());
                            slot.print(new StringBuffer(" scale 0.6 0.6 0.6").append(newLine).toString());
                            slot.print(new StringBuffer(" children Group {").append(newLine).toString());
                                slot.print(new StringBuffer(" children [").append(newLine).toString());
                                    slot.print(new StringBuffer(" Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF TRFrameMat Material {diffuseColor 0.25 0.25 0.25 }}").append(newLine).toString());
                                    // TFrame and TSign are DEFed in the left tour button. A USE
                                    // must follow its DEF in the file, so the left button has to
                                    // be written first.
                                    slot.print(new StringBuffer(" geometry USE TFrame").append(newLine).toString());
                                    slot.print(new StringBuffer(" }").append(newLine).toString());

                                    slot.print(new StringBuffer(" Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF TRSignMat Material {diffuseColor 0.1 0.1 0.1}}").append(newLine).toString());
                                    slot.print(new StringBuffer(" geometry USE TSign").append(newLine).toString());
                                    slot.print(new StringBuffer(" }").append(newLine).toString());

                                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                                    slot.print(new StringBuffer(" translation -0.2 -0.175 0").append(newLine).toString());
                                    slot.print(new StringBuffer(" scale 1 1 0.5").append(newLine).toString());
                                    slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF TRHL1Mat Material { diffuseColor 0.5 0.5 0.5 }}").append(newLine).toString());
                                    slot.print(new StringBuffer("  geometry Sphere { radius 0.1 }").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}").append(newLine).toString());

                                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                                    slot.print(new StringBuffer(" translation 0.2 -0.175 0").append(newLine).toString());
                                    slot.print(new StringBuffer(" scale 1 1 0.5").append(newLine).toString());
                                    slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                    slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                    slot.print(new StringBuffer("  material DEF TRHL2Mat Material { diffuseColor 0.5 0.5 0.5 }}").append(newLine).toString());
                                    slot.print(new StringBuffer("  geometry Sphere { radius 0.1 }").append(newLine).toString());
                                    slot.print(new StringBuffer(" }}").append(newLine).toString());

                                    // TWind is likewise defined inside the left tour button and
                                    // reused here.
                                    slot.print(new StringBuffer(" USE TWind").append(newLine).toString());
                                    slot.print(new StringBuffer(" ]}}]}").append(newLine).toString());

                        slot.print(new StringBuffer(" DEF VCR_HELP Group {").append(newLine).toString());
                        slot.print(new StringBuffer(" children [").append(newLine).toString());
                            slot.print(new StringBuffer(" DEF TouchHelp TouchSensor{}").append(newLine).toString());
                            slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                            if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                                slot.print(new StringBuffer(" translation 3.8 -0.225 0.15").append(newLine).toString());
                            }
                            else {
                                slot.print(new StringBuffer(" translation 3.8 -0.16 0.15").append(newLine).toString());
                            }
                                slot.print(new StringBuffer(" children [ ").append(newLine).toString());
                                    slot.print(new StringBuffer(" Transform {translation 0 0.2 -0.05 children Shape {appearance Appearance{material Material{emissiveColor 1 1 1}} geometry Box{size 0.5 0.5 0.01}}}").append(newLine).toString());
                                    slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                                    slot.print(new StringBuffer(" translation 0 0.075 0").append(newLine).toString());
                                        slot.print(new StringBuffer(" children Shape {").append(newLine).toString());
                                            slot.print(new StringBuffer(" appearance Appearance {").append(newLine).toString());
                                                slot.print(new StringBuffer(" material DEF HelpMat Material {").append(newLine).toString());
                                                slot.print(new StringBuffer("  diffuseColor 0.6 0.6 0.6").append(newLine).toString());
                                            slot.print(new StringBuffer(" }}").append(newLine).toString());
                                            slot.print(new StringBuffer(" geometry Text {").append(newLine).toString());
                                            slot.print(new StringBuffer(" string [\"?\"]").append(newLine).toString());
                                                slot.print(new StringBuffer(" fontStyle FontStyle {").append(newLine).toString());
                                                slot.print(new StringBuffer("  style \"BOLD\"").append(newLine).toString());
                                                slot.print(new StringBuffer("  family \"SANS\"").append(newLine).toString());
                                                slot.print(new StringBuffer("  justify \"MIDDLE\"").append(newLine).toString());
                                                slot.print(new StringBuffer("  size 0.6").append(newLine).toString());
                                            slot.print(new StringBuffer(" }}}}]}").append(newLine).toString());
                    // HelpSwitch starts at choice 0 (hidden), in step with HelpScript's isOn
                    // FALSE.
                    slot.print(new StringBuffer(" DEF HelpSwitch Switch {").append(newLine).toString());
                    slot.print(new StringBuffer(" whichChoice 0").append(newLine).toString());
                    slot.print(new StringBuffer(" choice [").append(newLine).toString());
                        slot.print(new StringBuffer(" Shape {}").append(newLine).toString());
                        slot.print(new StringBuffer(" Group {").append(newLine).toString());
                            slot.print(new StringBuffer(" children [").append(newLine).toString());
                            slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                            if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                                slot.print(new StringBuffer("  translation 0 4.6 2.95").append(newLine).toString());
                                slot.print(new StringBuffer("  scale 4 4 4").append(newLine).toString());
                            }
                            else {
                                slot.print(new StringBuffer("  translation 0 4.58 8.2").append(newLine).toString());
                                slot.print(new StringBuffer("  scale 4 4 4").append(newLine).toString());
                            }
                                        slot.print(new StringBuffer("  children [").append(newLine).toString());
                                slot.print(new StringBuffer("  Shape {").append(newLine).toString());
                                slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                slot.print(new StringBuffer("  material Material { diffuseColor 0 0 1 }}").append(newLine).toString());
                                slot.print(new StringBuffer("  geometry Box { size 1.5 1.52 0.01 }}").append(newLine).toString());
                                        slot.print(new StringBuffer("  Transform {").append(newLine).toString());
                                        if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                                            if (imageSize.equals("small")) {
                                                slot.print(new StringBuffer("  translation 0 0.55 0.05").append(newLine).toString());
                                            } else {
                                                slot.print(new StringBuffer("  translation -0.65 0.55 0.05").append(newLine).toString());
                                            }
                                        } else {
                                            if (imageSize.equals("small")) {
                                                slot.print(new StringBuffer("  translation 0 0.5 0.05").append(newLine).toString());
                                            } else {
                                                slot.print(new StringBuffer("  translation -0.65 0.5 0.05").append(newLine).toString());
                                            }
                                        }
                                slot.print(new StringBuffer("  children Shape {").append(newLine).toString());
                                slot.print(new StringBuffer("  appearance Appearance {").append(newLine).toString());
                                slot.print(new StringBuffer("  material Material {").append(newLine).toString());
                                slot.print(new StringBuffer("  diffuseColor 1 1 0").append(newLine).toString());
                                slot.print(new StringBuffer("  }}").append(newLine).toString());
                                slot.print(new StringBuffer("  geometry Text {").append(newLine).toString());
                                if (imageSize.equals("small")) {
                                    slot.print(new StringBuffer("  string [\"3DImageCube\",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \"from\",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \"Fictiva\",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \" \",").append(newLine).toString());
                                    // Only one help line depends on the options: the grab hint
                                    // when grabToRotate is set, otherwise the link hint when links are
                                    // on, otherwise no line at all.
                                    if (!grabToRotate) {
                                        if (data.applyLinks) {
                                            slot.print(new StringBuffer("  \"  Face -> URL\",").append(newLine).toString());
                                        }
                                    }
                                    else {
                                        slot.print(new StringBuffer("  \"  Grab to Spin\",").append(newLine).toString());
                                    }
                                    slot.print(new StringBuffer("  \" \",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \" [Dismiss]\"]").append(newLine).toString());
                                } else {
                                    slot.print(new StringBuffer("  string [\"3DImageCube from Fictiva\",\"\",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \" \",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \"  Hinge: hide controls\",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \" \",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \"  Tour/Play/Step/Stop\",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \" \",").append(newLine).toString());
                                    if (!grabToRotate) {
                                        if (data.applyLinks) {
                                            slot.print(new StringBuffer("  \"  Click a Face: go to URL\",").append(newLine).toString());
                                        }
                                    }
                                    else {
                                        slot.print(new StringBuffer("  \"  Grab to Rotate\",").append(newLine).toString());
                                    }
                                    slot.print(new StringBuffer("  \" \",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \" \",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \" \",").append(newLine).toString());
                                    slot.print(new StringBuffer("  \"          [Click here to dismiss]\"]").append(newLine).toString());
                                }

                                slot.print(new StringBuffer("  fontStyle FontStyle {").append(newLine).toString());
                                slot.print(new StringBuffer("  style \"BOLD\"").append(newLine).toString());
                                slot.print(new StringBuffer("  family \"SANS\"").append(newLine).toString());
                                if (imageSize.equals("small")) {
                                    slot.print(new StringBuffer("  justify \"MIDDLE\"").append(newLine).toString());
                                    slot.print(new StringBuffer("  size 0.2").append(newLine).toString());
                                } else {
                                    slot.print(new StringBuffer("  justify \"BEGIN\"").append(newLine).toString());
                                    slot.print(new StringBuffer("  size 0.1").append(newLine).toString());
                                }
                                slot.print(new StringBuffer("  }}}}]}]}]}]}").append(newLine).toString());
            slot.print(new StringBuffer(" ]").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());
            // GetBigClock and GetSmallClock are one-second, non-looping clocks started by
            // HideScript. With the default startTime 0 they are idle when the file loads.
            slot.print(new StringBuffer("DEF GetBigClock TimeSensor {").append(newLine).toString());
            if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                slot.print(new StringBuffer(" cycleInterval 1").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" cycleInterval 1").append(newLine).toString());
            }
            slot.print(new StringBuffer(" loop FALSE}").append(newLine).toString());
            slot.print(new StringBuffer("DEF GetSmallClock TimeSensor {").append(newLine).toString());
            if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                slot.print(new StringBuffer(" cycleInterval 1").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" cycleInterval 1").append(newLine).toString());
            }
            slot.print(new StringBuffer(" loop FALSE}").append(newLine).toString());

            // A tour takes 40, 20 or 10 seconds; any speed other than SLOW or MEDIUM gets the
            // fastest. The tour clocks do not loop, so with the default startTime 0 they stay idle
            // on load.
            slot.print(new StringBuffer("DEF TourClockL TimeSensor {").append(newLine).toString());
            if (data.speed.equals(ImageSceneData.SLOW)) {
                slot.print(new StringBuffer(" cycleInterval 40").append(newLine).toString());
            } else if (data.speed.equals(ImageSceneData.MEDIUM)) {
                slot.print(new StringBuffer(" cycleInterval 20").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" cycleInterval 10").append(newLine).toString());
            }
            slot.print(new StringBuffer(" loop FALSE}").append(newLine).toString());
            slot.print(new StringBuffer("DEF TourClockR TimeSensor {").append(newLine).toString());
            if (data.speed.equals(ImageSceneData.SLOW)) {
                slot.print(new StringBuffer(" cycleInterval 40").append(newLine).toString());
            } else if (data.speed.equals(ImageSceneData.MEDIUM)) {
                slot.print(new StringBuffer(" cycleInterval 20").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" cycleInterval 10").append(newLine).toString());
            }
            slot.print(new StringBuffer(" loop FALSE}").append(newLine).toString());

            // A looping TimeSensor with startTime 0 and the default stopTime 0 ignores its stop
            // time and runs from load. Setting startTime -1 keeps PlayClockL idle, because
            // stopTime 0 is then later than startTime and already in the past.
            slot.print(new StringBuffer("DEF PlayClockL TimeSensor {").append(newLine).toString());
            slot.print(new StringBuffer(" startTime -1").append(newLine).toString());
            if (data.speed.equals(ImageSceneData.SLOW)) {
                // One full revolution takes 20, 10 or 5 seconds.
                slot.print(new StringBuffer(" cycleInterval 20").append(newLine).toString());
            } else if (data.speed.equals(ImageSceneData.MEDIUM)) {
                slot.print(new StringBuffer(" cycleInterval 10").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" cycleInterval 5").append(newLine).toString());
            }
            slot.print(new StringBuffer(" loop TRUE}").append(newLine).toString());
            slot.print(new StringBuffer("DEF PlayClockR TimeSensor {").append(newLine).toString());
            // startTime 1 leaves stopTime 0 not later than startTime, so with loop TRUE PlayClockR
            // runs from the moment the file loads. startTime -1 keeps it idle, as for PlayClockL.
            // LED3 and PROn in SOS must start in the same state.
            if (data.initialAction.equals(ImageSceneData.PLAY)) {
                slot.print(new StringBuffer(" startTime 1").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" startTime -1").append(newLine).toString());
            }
            if (data.speed.equals(ImageSceneData.SLOW)) {
                slot.print(new StringBuffer(" cycleInterval 20").append(newLine).toString());
            } else if (data.speed.equals(ImageSceneData.MEDIUM)) {
                slot.print(new StringBuffer(" cycleInterval 10").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" cycleInterval 5").append(newLine).toString());
            }
            slot.print(new StringBuffer(" loop TRUE}").append(newLine).toString());
            // Each step press turns 60 degrees over one second.
            slot.print(new StringBuffer("DEF StepClock TimeSensor {").append(newLine).toString());
            slot.print(new StringBuffer(" cycleInterval 1.0").append(newLine).toString());
            slot.print(new StringBuffer(" loop FALSE}").append(newLine).toString());

            // GetBigAnim slides the panel from its hidden x to 0, and GetSmallAnim slides it back,
            // each over its clock's one second. The key values must stay equal to the VCRControls
            // translations written above.
            if (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
                slot.print(new StringBuffer("DEF GetBigAnim PositionInterpolator {").append(newLine).toString());
                slot.print(new StringBuffer(" key [0, 1]").append(newLine).toString());
                slot.print(new StringBuffer(" keyValue [-0.29 -0.146 0.51, 0 -0.146 0.51]}").append(newLine).toString());
                slot.print(new StringBuffer("DEF GetSmallAnim PositionInterpolator {").append(newLine).toString());
                slot.print(new StringBuffer(" key [0, 1]").append(newLine).toString());
                slot.print(new StringBuffer(" keyValue [0 -0.146 0.51, -0.29 -0.146 0.51]}").append(newLine).toString());
            }
            else {
                slot.print(new StringBuffer("DEF GetBigAnim PositionInterpolator {").append(newLine).toString());
                slot.print(new StringBuffer(" key [0, 1]").append(newLine).toString());
                slot.print(new StringBuffer(" keyValue [-2.5 -0.925 0, 0 -0.925 0]}").append(newLine).toString());
                slot.print(new StringBuffer("DEF GetSmallAnim PositionInterpolator {").append(newLine).toString());
                slot.print(new StringBuffer(" key [0, 1]").append(newLine).toString());
                slot.print(new StringBuffer(" keyValue [0 -0.925 0, -2.5 -0.925 0]}").append(newLine).toString());
            }

            // The DEF names of the two tour interpolators are swapped by scene type. As a result
            // the same tour button turns the ring the opposite way in the inner carousel, where
            // the viewer looks from inside, compared with the outer one.
            if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer("DEF TourOrientationL OrientationInterpolator {").append(newLine).toString());
            } else {
                slot.print(new StringBuffer("DEF TourOrientationR OrientationInterpolator {").append(newLine).toString());
            }
            // The keys alternate a short turn with a long hold. Each 60-degree turn takes 0.0385
            // of the cycle and each hold 0.154 (for example 0.0385 to 0.1925). Six turns and five
            // holds make up the cycle; at 40 s a turn lasts 1.54 s and a hold 6.16 s.
            slot.print(new StringBuffer(" key [0.00,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.0385, 0.1925,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.2310, 0.3850,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.4235, 0.5775,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.6160, 0.7700,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.8085, 0.9625,").append(newLine).toString());
            slot.print(new StringBuffer(" 1.00]").append(newLine).toString());
            slot.print(new StringBuffer(" keyValue [").append(newLine).toString());
            // The key values are fixed, so a tour always begins from rotation 0, whatever angle
            // the cube had before.
            slot.print(new StringBuffer(" 0 1 0 0,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -1.0472,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -1.0472,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -2.0944,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -2.0944,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -3.1416,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -3.1416,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -4.1888,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -4.1888,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -5.2360,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 -5.2360,").append(newLine).toString());
            // The last key is 0 rather than -6.2832. An OrientationInterpolator takes the shortest
            // arc, so going from -5.236 to 0 is one more 60-degree turn in the same direction, and
            // the tour ends where it began.
            slot.print(new StringBuffer(" 0 1 0 0]}").append(newLine).toString());

            if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer("DEF TourOrientationR OrientationInterpolator {").append(newLine).toString());
            } else {
                slot.print(new StringBuffer("DEF TourOrientationL OrientationInterpolator {").append(newLine).toString());
            }
            slot.print(new StringBuffer(" key [0.00,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.0385, 0.1925,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.2310, 0.3850,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.4235, 0.5775,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.6160, 0.7700,").append(newLine).toString());
            slot.print(new StringBuffer(" 0.8085, 0.9625,").append(newLine).toString());
            slot.print(new StringBuffer(" 1.00]").append(newLine).toString());
            slot.print(new StringBuffer(" keyValue [").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 0,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 1.0472,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 1.0472,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 2.0944,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 2.0944,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 3.1416,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 3.1416,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 4.1888,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 4.1888,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 5.2360,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 5.2360,").append(newLine).toString());
            slot.print(new StringBuffer(" 0 1 0 0]}").append(newLine).toString());

            if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer("DEF PlayOrientationL OrientationInterpolator {").append(newLine).toString());
            } else {
                slot.print(new StringBuffer("DEF PlayOrientationR OrientationInterpolator {").append(newLine).toString());
            }
            // A full revolution needs three keys. 0 and 6.2832 are the same orientation, so a
            // two-key interpolator between them would not turn at all. PlayScript replaces these
            // keys on every play press.
            slot.print(new StringBuffer(" key [0.0,0.5,1.0]").append(newLine).toString());
            slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 3.1416,0 1 0 6.2832]}").append(newLine).toString());

            if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer("DEF PlayOrientationR OrientationInterpolator {").append(newLine).toString());
            } else {
                slot.print(new StringBuffer("DEF PlayOrientationL OrientationInterpolator {").append(newLine).toString());
            }
            slot.print(new StringBuffer(" key [0.0,0.5,1.0]").append(newLine).toString());
            // The reverse play direction uses negative angles, so the two interpolators turn
            // opposite ways.
            slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 -3.1416,0 1 0 -6.2832]}").append(newLine).toString());

            // StepInterp starts with two equal keys, so it does nothing until StepTurn sends real
            // keys through tKy.
            slot.print(new StringBuffer("DEF StepInterp OrientationInterpolator {").append(newLine).toString());
            slot.print(new StringBuffer(" key [0,1.0]").append(newLine).toString());
            slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 0]}").append(newLine).toString());
            // These are the hover colours per button. The default dull_back of 0 0 0 matches the
            // default emissiveColor of the target materials, so leaving a button restores its
            // look. The help button drives HelpMat's diffuseColor instead, so its dull_back is 0.6
            // 0.6 0.6, the diffuseColor HelpMat is written with.
            slot.print(new StringBuffer("DEF OverTLScript OverTestScript { brite_back 1 1 1 }").append(newLine).toString());
            slot.print(new StringBuffer("DEF OverTL2Script OverTestScript { brite_back 0 0.3 0 }").append(newLine).toString());
            slot.print(new StringBuffer("DEF OverDALScript OverTestScript { brite_back 0 0.3 0 }").append(newLine).toString());
            slot.print(new StringBuffer("DEF OverSALScript OverTestScript { brite_back 0 0.3 0 }").append(newLine).toString());
            slot.print(new StringBuffer("DEF OverStopScript OverTestScript { brite_back 1 0 0 }").append(newLine).toString());
            slot.print(new StringBuffer("DEF OverSARScript OverTestScript { brite_back 0 0.3 0 }").append(newLine).toString());
            slot.print(new StringBuffer("DEF OverDARScript OverTestScript { brite_back 0 0.3 0 }").append(newLine).toString());
            slot.print(new StringBuffer("DEF OverTRScript OverTestScript { brite_back 1 1 1 }").append(newLine).toString());
            slot.print(new StringBuffer("DEF OverTR2Script OverTestScript { brite_back 0 0.3 0 }").append(newLine).toString());
            slot.print(new StringBuffer("DEF OverHelpScript OverTestScript { dull_back 0.6 0.6 0.6 brite_back 0 0 1 }").append(newLine).toString());
            // PlayScriptL and PlayScriptR are swapped by scene type in step with PlayOrientationL
            // and PlayOrientationR. Each script therefore writes keys that turn the same way as
            // the interpolator it feeds.
            if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer("DEF PlayScriptL Script {").append(newLine).toString());
            } else {
                slot.print(new StringBuffer("DEF PlayScriptR Script {").append(newLine).toString());
            }
            slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());
            slot.print(new StringBuffer(" function play_time( atime, eventTime) {").append(newLine).toString());
            // On a play press the keys are rebuilt from the cube's current angle, so play
            // continues from where the cube stands instead of jumping back to 0. For example, at
            // 1.0472 the keys become 1.0472, 4.1888 and 7.3304. Only the angle store[3] is read;
            // the axis is always written as 0 1 0.
            slot.print(new StringBuffer(" keyval[0]= new SFRotation(0,1,0,store[3]);").append(newLine).toString());
            slot.print(new StringBuffer(" keyval[1]= new SFRotation(0,1,0,(store[3]+3.1416));").append(newLine).toString());
            slot.print(new StringBuffer(" keyval[2]= new SFRotation(0,1,0,(store[3]+6.2832));").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            // track keeps store equal to the latest rotation of CubeXXfm, whatever moved it.
            slot.print(new StringBuffer(" function track( play_val, eventTime) {").append(newLine).toString());
            slot.print(new StringBuffer(" store[0] = play_val[0];").append(newLine).toString());
            slot.print(new StringBuffer(" store[1] = play_val[1];").append(newLine).toString());
            slot.print(new StringBuffer(" store[2] = play_val[2];").append(newLine).toString());
            slot.print(new StringBuffer(" store[3] = play_val[3];").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" \"").append(newLine).toString());
            slot.print(new StringBuffer(" field SFRotation store 0 1 0 0.0").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFTime play_time").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFRotation track").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut MFRotation keyval").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());

            if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer("DEF PlayScriptR Script {").append(newLine).toString());
            } else {
                slot.print(new StringBuffer("DEF PlayScriptL Script {").append(newLine).toString());
            }
            slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());
            slot.print(new StringBuffer(" function play_time( atime, eventTime) {").append(newLine).toString());
            slot.print(new StringBuffer(" keyval[0]= new SFRotation(0,1,0,store[3]);").append(newLine).toString());
            slot.print(new StringBuffer(" keyval[1]= new SFRotation(0,1,0,(store[3]-3.1416));").append(newLine).toString());
            slot.print(new StringBuffer(" keyval[2]= new SFRotation(0,1,0,(store[3]-6.2832));").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" function track( play_val, eventTime) {").append(newLine).toString());
            slot.print(new StringBuffer(" store[0] = play_val[0];").append(newLine).toString());
            slot.print(new StringBuffer(" store[1] = play_val[1];").append(newLine).toString());
            slot.print(new StringBuffer(" store[2] = play_val[2];").append(newLine).toString());
            slot.print(new StringBuffer(" store[3] = play_val[3];").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" \"").append(newLine).toString());
            slot.print(new StringBuffer(" field SFRotation store 0 1 0 0.0").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFTime play_time").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFRotation track").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut MFRotation keyval").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());

            // StepTurn keeps its own running angle in trkRot. Only step presses change it; tours,
            // play and grabbing move CubeXXfm without updating it.
            slot.print(new StringBuffer("DEF StepTurn Script {").append(newLine).toString());
            slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());
            slot.print(new StringBuffer(" function reset(bool) {").append(newLine).toString());
            slot.print(new StringBuffer(" if ( bool == true ) {").append(newLine).toString());
            slot.print(new StringBuffer(" trkRot=0.0;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" else { return; }").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());

            // The function names are swapped by scene type. In the outer carousel turnItLeft
            // subtracts 60 degrees; in the inner one turnItRight does.
            if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer(" function turnItLeft(bool) {").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" function turnItRight(bool) {").append(newLine).toString());
            }
            slot.print(new StringBuffer(" if ( bool == true ) {").append(newLine).toString());
            // The keys are set from the old angle before trkRot moves. For example, trkRot 0 gives
            // keys 0 and -1.0472 and leaves trkRot at -1.0472.
            slot.print(new StringBuffer(" tKy[0]= new SFRotation(0,1,0,trkRot);").append(newLine).toString());
            slot.print(new StringBuffer(" tKy[1]= new SFRotation(0,1,0,(trkRot-1.0472));").append(newLine).toString());
            slot.print(new StringBuffer(" trkRot=trkRot-1.0472;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" else { return; }").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer(" function turnItRight(bool) {").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" function turnItLeft(bool) {").append(newLine).toString());
            }
            slot.print(new StringBuffer(" if ( bool == true ) {").append(newLine).toString());
            slot.print(new StringBuffer(" tKy[0]= new SFRotation(0,1,0,trkRot);").append(newLine).toString());
            slot.print(new StringBuffer(" tKy[1]= new SFRotation(0,1,0,(trkRot+1.0472));").append(newLine).toString());
            slot.print(new StringBuffer(" trkRot=trkRot+1.0472;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" else { return; }").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());

            slot.print(new StringBuffer(" \"").append(newLine).toString());
            slot.print(new StringBuffer(" field SFFloat trkRot 0.0").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFBool reset").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFBool turnItLeft").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFBool turnItRight").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut MFRotation tKy").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());
            // StopShave turns a touch time into stop times 0.0001 s earlier. For example, a touch
            // at 100.0 gives 99.9999, so every stop time it sends lies just before the touch that
            // caused it.
            slot.print(new StringBuffer("DEF StopShave Script {").append(newLine).toString());
            slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());


            // set_stopTime stops all four motion clocks; the stop button and both step buttons
            // feed it.
            slot.print(new StringBuffer(" function set_stopTime(eTime) {").append(newLine).toString());
            slot.print(new StringBuffer("  shavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            // Each xxstopAll stops the three other motion clocks but not its own, while the same
            // touch starts its own clock. Starting one motion therefore ends any other, and only
            // one clock drives CubeXXfm at a time.
            slot.print(new StringBuffer(" function PLstopAll(eTime) {").append(newLine).toString());
            slot.print(new StringBuffer("  PRshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer("  TLshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer("  TRshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" function PRstopAll(eTime) {").append(newLine).toString());
            slot.print(new StringBuffer("  PLshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer("  TLshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer("  TRshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" function TLstopAll(eTime) {").append(newLine).toString());
            slot.print(new StringBuffer("  PLshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer("  PRshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer("  TRshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" function TRstopAll(eTime) {").append(newLine).toString());
            slot.print(new StringBuffer("  PLshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer("  PRshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer("  TLshavedTime = eTime - 0.0001;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());

            slot.print(new StringBuffer(" \"").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFTime set_stopTime").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFTime PLstopAll").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFTime PRstopAll").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFTime TLstopAll").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFTime TRstopAll").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFTime shavedTime").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFTime PLshavedTime").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFTime PRshavedTime").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFTime TLshavedTime").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFTime TRshavedTime").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());
            // SOS keeps one flag per running motion and drives the LEDs and the stop indicator.
            // Its Play and Tour inputs come from the clocks' isActive, so they report TRUE when a
            // clock starts and FALSE when it stops, rather than button presses.
            slot.print(new StringBuffer("DEF SOS Script {").append(newLine).toString());
            slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());

            slot.print(new StringBuffer(" function hitStop (bool) {").append(newLine).toString());
            // Stop and step presses clear every LED and the stop indicator.
            slot.print(new StringBuffer(" if ( bool == true ) {onoff=0;LEDRD=0;LEDPL=0;LEDPR=0;LEDTL=0;LEDTR=0;}").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());

            slot.print(new StringBuffer(" function hitStep (bool) {").append(newLine).toString());
            slot.print(new StringBuffer(" if ( bool == true ) {onoff=0;LEDRD=0;LEDPL=0;LEDPR=0;LEDTL=0;LEDTR=0;}").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());

            slot.print(new StringBuffer(" function PlayL (bool) {").append(newLine).toString());
            slot.print(new StringBuffer(" if ( bool == true ) {onoff = 1; PLOn=true;LEDPL=1;}").append(newLine).toString());
            slot.print(new StringBuffer(" else { PLOn=false;LEDPL=0;}").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());

            slot.print(new StringBuffer(" function PlayR (bool) {").append(newLine).toString());
            slot.print(new StringBuffer(" if ( bool == true ) {onoff = 1; PROn=true;LEDPR=1;}").append(newLine).toString());
            slot.print(new StringBuffer(" else { PROn=false;LEDPR=0;}").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());

            slot.print(new StringBuffer(" function TourL (bool) {").append(newLine).toString());
            slot.print(new StringBuffer(" if ( bool == true ) {onoff = 1; TLOn=true;LEDTL=1;}").append(newLine).toString());
            slot.print(new StringBuffer(" else {").append(newLine).toString());
            slot.print(new StringBuffer(" TLOn=false;").append(newLine).toString());
            slot.print(new StringBuffer(" LEDTL=0;").append(newLine).toString());
            // The stop indicator goes off only when no other motion flag is still set.
            slot.print(new StringBuffer(" if (!PLOn && !PROn && !TROn && !RDOn) {onoff=0;}").append(newLine).toString());

            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" function TourR (bool) {").append(newLine).toString());
            slot.print(new StringBuffer(" if ( bool == true ) {onoff = 1; TROn=true;LEDTR=1;}").append(newLine).toString());
            slot.print(new StringBuffer(" else {").append(newLine).toString());
            slot.print(new StringBuffer(" TROn=false;").append(newLine).toString());
            slot.print(new StringBuffer(" LEDTR=0;").append(newLine).toString());
            slot.print(new StringBuffer(" if (!PLOn && !PROn && !TLOn && !RDOn) {onoff=0;}").append(newLine).toString());

            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" \"").append(newLine).toString());
            slot.print(new StringBuffer(" field SFBool RDOn FALSE").append(newLine).toString());
            slot.print(new StringBuffer(" field SFBool PLOn FALSE").append(newLine).toString());
            // PROn starts TRUE only when play runs from load, matching PlayClockR and LED3.
            if (data.initialAction.equals(ImageSceneData.PLAY)) {
                slot.print(new StringBuffer(" field SFBool PROn TRUE").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" field SFBool PROn FALSE").append(newLine).toString());
            }
            slot.print(new StringBuffer(" field SFBool TLOn FALSE").append(newLine).toString());
            slot.print(new StringBuffer(" field SFBool TROn FALSE").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFBool hitStop").append(newLine).toString());

            slot.print(new StringBuffer(" eventIn SFBool hitStep").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFBool PlayL").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFBool TourL").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFBool PlayR").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFBool TourR").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFInt32 onoff").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFInt32 LEDRD").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFInt32 LEDPL").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFInt32 LEDPR").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFInt32 LEDTL").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFInt32 LEDTR").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());


            // Each press (TRUE) flips the help panel; the release (FALSE) is ignored.
            slot.print(new StringBuffer("DEF HelpScript Script {").append(newLine).toString());
            slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());
            slot.print(new StringBuffer(" function set_boolean (bool,eventTime) {").append(newLine).toString());
            slot.print(new StringBuffer(" if ( bool == false ) { return; }").append(newLine).toString());
            slot.print(new StringBuffer(" if ( isOn == true ) {").append(newLine).toString());
            slot.print(new StringBuffer(" wc = 0;").append(newLine).toString());
            slot.print(new StringBuffer(" isOn = false;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" else {").append(newLine).toString());
            slot.print(new StringBuffer(" wc = 1;").append(newLine).toString());
            slot.print(new StringBuffer(" isOn = true;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" }\"").append(newLine).toString());
            slot.print(new StringBuffer(" field SFBool isOn FALSE").append(newLine).toString());
            slot.print(new StringBuffer(" eventIn SFBool set_boolean").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFInt32 wc").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());
            // Each hinge touch alternately starts GetSmallClock or GetBigClock at the touch time.
            // isBig has to start in step with where VCRControls is placed.
            slot.print(new StringBuffer("DEF HideScript Script {").append(newLine).toString());
            slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());
            slot.print(new StringBuffer(" function touchTime (eTime) {").append(newLine).toString());
            slot.print(new StringBuffer(" if (isBig) {").append(newLine).toString());
            slot.print(new StringBuffer(" getSmall = eTime;").append(newLine).toString());
            slot.print(new StringBuffer(" isBig = false;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" else {").append(newLine).toString());
            slot.print(new StringBuffer(" getBig = eTime;").append(newLine).toString());
            slot.print(new StringBuffer(" isBig = true;").append(newLine).toString());
            slot.print(new StringBuffer(" }").append(newLine).toString());
            slot.print(new StringBuffer(" }\"").append(newLine).toString());

            if (data.controls.equals(ImageSceneData.VCRHIDDEN)) {
                slot.print(new StringBuffer(" field SFBool isBig FALSE").append(newLine).toString());
            } else {
                slot.print(new StringBuffer(" field SFBool isBig TRUE").append(newLine).toString());
            }
            slot.print(new StringBuffer(" eventIn SFTime touchTime").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFTime getSmall").append(newLine).toString());
            slot.print(new StringBuffer(" eventOut SFTime getBig").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());

            // Each button's isOver goes through its OverTestScript to the emissiveColor of its
            // materials. Each tour button uses two scripts, so its frame can glow in a different
            // colour from its sign and lights.
            slot.print(new StringBuffer("ROUTE TourTouchL.isOver TO OverTLScript.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourTouchL.isOver TO OverTL2Script.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverTLScript.back_changed TO TLHL1Mat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverTLScript.back_changed TO TLHL2Mat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverTLScript.back_changed TO TLSignMat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverTL2Script.back_changed TO TLFrameMat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourTouchR.isOver TO OverTRScript.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourTouchR.isOver TO OverTR2Script.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverTRScript.back_changed TO TRHL1Mat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverTRScript.back_changed TO TRHL2Mat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverTRScript.back_changed TO TRSignMat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverTR2Script.back_changed TO TRFrameMat.set_emissiveColor").append(newLine).toString());

            slot.print(new StringBuffer("ROUTE PlayTouchL.isOver TO OverDALScript.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverDALScript.back_changed TO DAL1Mat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverDALScript.back_changed TO DAL2Mat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayTouchR.isOver TO OverDARScript.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverDARScript.back_changed TO DAR1Mat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverDARScript.back_changed TO DAR2Mat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepTouchL.isOver TO OverSALScript.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverSALScript.back_changed TO SALMat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepTouchR.isOver TO OverSARScript.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverSARScript.back_changed TO SARMat.set_emissiveColor").append(newLine).toString());

            slot.print(new StringBuffer("ROUTE TouchStop.isOver TO OverStopScript.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverStopScript.back_changed TO StopMat.set_emissiveColor").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TouchHelp.isOver TO OverHelpScript.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE OverHelpScript.back_changed TO HelpMat.set_diffuseColor").append(newLine).toString());

            // Button presses and clock activity feed SOS, and its outputs then light the LEDs.
            slot.print(new StringBuffer("ROUTE TouchStop.isActive TO SOS.hitStop").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepTouchL.isActive TO SOS.hitStep").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepTouchR.isActive TO SOS.hitStep").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayClockL.isActive TO SOS.PlayL").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayClockR.isActive TO SOS.PlayR").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourClockL.isActive TO SOS.TourL").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourClockR.isActive TO SOS.TourR").append(newLine).toString());

            slot.print(new StringBuffer("ROUTE SOS.LEDTL TO LED1.offOn").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE SOS.LEDPL TO LED2.offOn").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE SOS.LEDPR TO LED3.offOn").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE SOS.LEDTR TO LED4.offOn").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE SOS.LEDRD TO LED5.offOn").append(newLine).toString());
            // onoff 1 selects choice 1 of StopOnTog, the dark box.
            slot.print(new StringBuffer("ROUTE SOS.onoff TO StopOnTog.whichChoice").append(newLine).toString());

            // Each motion button both starts its own clock and tells StopShave to stop the other
            // three.
            slot.print(new StringBuffer("ROUTE TourTouchL.touchTime TO TourClockL.set_startTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourTouchL.touchTime TO StopShave.TLstopAll").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourClockL.fraction_changed TO TourOrientationL.set_fraction").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourOrientationL.value_changed TO CubeXXfm.set_rotation").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourTouchR.touchTime TO TourClockR.set_startTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourTouchR.touchTime TO StopShave.TRstopAll").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourClockR.fraction_changed TO TourOrientationR.set_fraction").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE TourOrientationR.value_changed TO CubeXXfm.set_rotation").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayTouchL.touchTime TO PlayClockL.set_startTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayTouchL.touchTime TO StopShave.PLstopAll").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayClockL.fraction_changed TO PlayOrientationL.set_fraction").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayOrientationL.value_changed TO CubeXXfm.set_rotation").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayTouchR.touchTime TO PlayClockR.set_startTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayTouchR.touchTime TO StopShave.PRstopAll").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayClockR.fraction_changed TO PlayOrientationR.set_fraction").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayOrientationR.value_changed TO CubeXXfm.set_rotation").append(newLine).toString());

            slot.print(new StringBuffer("ROUTE StopShave.PLshavedTime TO PlayClockL.set_stopTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StopShave.PRshavedTime TO PlayClockR.set_stopTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StopShave.TLshavedTime TO TourClockL.set_stopTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StopShave.TRshavedTime TO TourClockR.set_stopTime").append(newLine).toString());

            // Both play scripts follow every rotation of CubeXXfm, so a later play press starts
            // from the latest angle.
            slot.print(new StringBuffer("ROUTE CubeXXfm.rotation_changed TO PlayScriptL.track").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE CubeXXfm.rotation_changed TO PlayScriptR.track").append(newLine).toString());
            // On a play press, the script rewrites that direction's interpolator keys from the
            // current angle.
            slot.print(new StringBuffer("ROUTE PlayTouchL.touchTime TO PlayScriptL.play_time").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayTouchR.touchTime TO PlayScriptR.play_time").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayScriptL.keyval TO PlayOrientationL.set_keyValue").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE PlayScriptR.keyval TO PlayOrientationR.set_keyValue").append(newLine).toString());


            // A step press first stops any running tour or play.
            slot.print(new StringBuffer("ROUTE StepTouchL.touchTime TO StopShave.set_stopTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepTouchR.touchTime TO StopShave.set_stopTime").append(newLine).toString());
            // A TouchSensor sends isActive TRUE on press and touchTime only on release. The new
            // step keys are therefore already in StepInterp when StepClock starts.
            slot.print(new StringBuffer("ROUTE StepTouchL.isActive TO StepTurn.turnItLeft").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepTouchR.isActive TO StepTurn.turnItRight").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepTurn.tKy TO StepInterp.set_keyValue").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepTouchL.touchTime TO StepClock.set_startTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepTouchR.touchTime TO StepClock.set_startTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepClock.fraction_changed TO StepInterp.set_fraction").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StepInterp.value_changed TO CubeXXfm.set_rotation").append(newLine).toString());

            // Stop only stops the clocks; the cube keeps the angle it had.
            slot.print(new StringBuffer("ROUTE TouchStop.touchTime TO StopShave.set_stopTime").append(newLine).toString());

            slot.print(new StringBuffer("ROUTE StopShave.shavedTime TO TourClockL.set_stopTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StopShave.shavedTime TO TourClockR.set_stopTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StopShave.shavedTime TO PlayClockL.set_stopTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE StopShave.shavedTime TO PlayClockR.set_stopTime").append(newLine).toString());

            // Only presses reach HelpScript; its wc output selects the HelpSwitch choice.
            slot.print(new StringBuffer("ROUTE TouchHelp.isActive TO HelpScript.set_boolean").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE HelpScript.wc TO HelpSwitch.whichChoice").append(newLine).toString());

            slot.print(new StringBuffer("ROUTE TouchHide.touchTime TO HideScript.touchTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE HideScript.getBig TO GetBigClock.startTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE HideScript.getSmall TO GetSmallClock.startTime").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE GetBigClock.fraction_changed TO GetBigAnim.set_fraction").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE GetBigAnim.value_changed TO VCRControls.set_translation").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE GetSmallClock.fraction_changed TO GetSmallAnim.set_fraction").append(newLine).toString());
            slot.print(new StringBuffer("ROUTE GetSmallAnim.value_changed  TO VCRControls.set_translation").append(newLine).toString());
           }

           // MINI writes a small widget set below the cube: RandTouch toggles the random spin,
           // StepTouch turns 60 degrees, and GrabSense drags the cube. The inner and outer
           // versions differ in placement and shapes but define the same DEF names, and only one
           // of them is ever written.
           if (data.controls.equals(ImageSceneData.MINI)) {

           if (data.sceneType.equals(data.INNERCAROUSEL)) {

        slot.print(new StringBuffer("Transform { translation 0 0 -2.15 children [").append(newLine).toString());
        slot.print(new StringBuffer("Group {").append(newLine).toString());
        slot.print(new StringBuffer("children [").append(newLine).toString());
        slot.print(new StringBuffer(" DEF RandTouch TouchSensor {}").append(newLine).toString());
        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
        slot.print(new StringBuffer("  translation -0.88 -0.98 0.5").append(newLine).toString());
        slot.print(new StringBuffer("  rotation 0.7 1 0 0.8").append(newLine).toString());
        slot.print(new StringBuffer("  scale 1 1 1").append(newLine).toString());
        slot.print(new StringBuffer("  children DEF SpinYXfm Transform {").append(newLine).toString());
        slot.print(new StringBuffer("   children DEF SpinZXfm Transform {").append(newLine).toString());
        slot.print(new StringBuffer("    children [").append(newLine).toString());

        slot.print(new StringBuffer("     DEF JackPiece Group {").append(newLine).toString());
        slot.print(new StringBuffer("      children [").append(newLine).toString());
        slot.print(new StringBuffer("       Shape {").append(newLine).toString());
        slot.print(new StringBuffer("        appearance DEF JackApp Appearance {").append(newLine).toString());
        slot.print(new StringBuffer("         material Material {").append(newLine).toString());
        slot.print(new StringBuffer("          diffuseColor 0.5 0.5 0.6 specularColor 0.7 0.7 0.4 shininess 0.1").append(newLine).toString());
        slot.print(new StringBuffer("         }").append(newLine).toString());
        slot.print(new StringBuffer("        }").append(newLine).toString());
        slot.print(new StringBuffer("        geometry Box { size 0.14 0.02 0.02 }").append(newLine).toString());
        slot.print(new StringBuffer("       }").append(newLine).toString());
        slot.print(new StringBuffer("       Transform { translation 0.07 0 0").append(newLine).toString());
        slot.print(new StringBuffer("        children DEF JBall Shape { appearance USE JackApp").append(newLine).toString());
        slot.print(new StringBuffer("            geometry Sphere { radius 0.02 } }").append(newLine).toString());
        slot.print(new StringBuffer("       }").append(newLine).toString());
        slot.print(new StringBuffer("       Transform { translation -0.07 0 0 children USE JBall}").append(newLine).toString());
        slot.print(new StringBuffer("      ]").append(newLine).toString());
        slot.print(new StringBuffer("     }").append(newLine).toString());
        // Two more copies of JackPiece, turned 90 degrees about y and about z, complete the
        // three-axis jack shape.
        slot.print(new StringBuffer("     Transform { rotation 0 1 0 1.5708 children USE JackPiece }").append(newLine).toString());
        slot.print(new StringBuffer("     Transform { rotation 0 0 1 1.5708 children USE JackPiece }").append(newLine).toString());
        slot.print(new StringBuffer("    ]").append(newLine).toString());
        slot.print(new StringBuffer("   }").append(newLine).toString());
        slot.print(new StringBuffer("  }").append(newLine).toString());
        slot.print(new StringBuffer(" }").append(newLine).toString());
        slot.print(new StringBuffer("]}").append(newLine).toString());
        slot.print(new StringBuffer("Group {").append(newLine).toString());
        slot.print(new StringBuffer(" children [").append(newLine).toString());
        slot.print(new StringBuffer("  DEF StepTouch TouchSensor {}").append(newLine).toString());
        slot.print(new StringBuffer("  Transform {").append(newLine).toString());
        slot.print(new StringBuffer("   translation 0.875 -0.97 0.5").append(newLine).toString());
        slot.print(new StringBuffer("   children DEF StepXfm Transform {").append(newLine).toString());
        slot.print(new StringBuffer("    scale 0.1 0.1 0.1").append(newLine).toString());
        slot.print(new StringBuffer("    children Transform {").append(newLine).toString());
        slot.print(new StringBuffer("     children [").append(newLine).toString());
        slot.print(new StringBuffer("      Shape {").append(newLine).toString());
        slot.print(new StringBuffer("       appearance Appearance {").append(newLine).toString());
        slot.print(new StringBuffer("         material Material { diffuseColor 0.6 0.6 0.6}}").append(newLine).toString());
        slot.print(new StringBuffer("       geometry IndexedFaceSet {").append(newLine).toString());
        slot.print(new StringBuffer("        coord DEF CCord Coordinate {").append(newLine).toString());
        slot.print(new StringBuffer("         point [0.5 0.4 0.866,1.0 0.4 0,0.5 0.4 -0.866,").append(newLine).toString());
        slot.print(new StringBuffer("               -0.5 0.4 -0.866,-1.0 0.4 0,-0.5 0.4 0.866,").append(newLine).toString());
        slot.print(new StringBuffer("                0.5 -0.4 0.866,1.0 -0.4 0,0.5 -0.4 -0.866,").append(newLine).toString());
        slot.print(new StringBuffer("               -0.5 -0.4 -0.866,-1.0 -0.4 0,-0.5 -0.4 0.866").append(newLine).toString());
        slot.print(new StringBuffer("               ]").append(newLine).toString());
        slot.print(new StringBuffer("        }").append(newLine).toString());
        slot.print(new StringBuffer("        coordIndex [6 11 5 0 -1 7 6 0 1 -1 8 7 1 2 -1").append(newLine).toString());
        slot.print(new StringBuffer("                    9 8 2 3 -1 10 9 3 4 -1 11 10 4 5").append(newLine).toString());
        slot.print(new StringBuffer("        ]").append(newLine).toString());
        slot.print(new StringBuffer("       }").append(newLine).toString());
        slot.print(new StringBuffer("      }").append(newLine).toString());
        slot.print(new StringBuffer("      Shape {").append(newLine).toString());
        slot.print(new StringBuffer("       appearance Appearance {").append(newLine).toString());
        slot.print(new StringBuffer("        material Material {").append(newLine).toString());
        slot.print(new StringBuffer("         emissiveColor 0.3 0.3 0.3").append(newLine).toString());
        slot.print(new StringBuffer("        }").append(newLine).toString());
        slot.print(new StringBuffer("       }").append(newLine).toString());
        slot.print(new StringBuffer("       geometry IndexedLineSet {").append(newLine).toString());
        slot.print(new StringBuffer("        coord USE CCord").append(newLine).toString());
        slot.print(new StringBuffer("        coordIndex [0 1 2 3 4 5 0 -1 6 7 8 9 10 11 6 -1").append(newLine).toString());
        slot.print(new StringBuffer("                    0 6 -1 1 7 -1 2 8 -1").append(newLine).toString());
        slot.print(new StringBuffer("                    3 9 -1 4 10 -1 5 11").append(newLine).toString());
        slot.print(new StringBuffer("        ]").append(newLine).toString());
        slot.print(new StringBuffer("       }").append(newLine).toString());
        slot.print(new StringBuffer("      }").append(newLine).toString());
        slot.print(new StringBuffer("     ]").append(newLine).toString());
        slot.print(new StringBuffer("    }").append(newLine).toString());
        slot.print(new StringBuffer("   }").append(newLine).toString());
        slot.print(new StringBuffer("  }").append(newLine).toString());
        slot.print(new StringBuffer(" ]").append(newLine).toString());
        slot.print(new StringBuffer("}").append(newLine).toString());
        slot.print(new StringBuffer("Group {").append(newLine).toString());
        slot.print(new StringBuffer("children [").append(newLine).toString());
        // GrabSense reacts only to drags on the grab widget, which is the only geometry beside it
        // in its Group.
        slot.print(new StringBuffer(" DEF GrabSense CylinderSensor { }").append(newLine).toString());
        slot.print(new StringBuffer(" Transform {").append(newLine).toString());
        slot.print(new StringBuffer("  translation 0.0 -0.97 0.5").append(newLine).toString());
        slot.print(new StringBuffer("  children DEF GrabXfm Transform {").append(newLine).toString());
        // GrabXfm starts turned 45 degrees; the first drag replaces this with the sensor's
        // rotation.
        slot.print(new StringBuffer("   rotation 0 1 0 0.7854").append(newLine).toString());
        slot.print(new StringBuffer("   children [").append(newLine).toString());
        slot.print(new StringBuffer("    Shape {").append(newLine).toString());
        slot.print(new StringBuffer("     appearance Appearance { material Material {").append(newLine).toString());
        slot.print(new StringBuffer("         diffuseColor 0.5 0.5 0.5 specularColor 0.3 0.3 0.2 shininess 1 transparency 0.5 }}").append(newLine).toString());
        slot.print(new StringBuffer("     geometry Cylinder { radius 0.1 height 0.08 }").append(newLine).toString());
        slot.print(new StringBuffer("    }").append(newLine).toString());
        slot.print(new StringBuffer("    Transform { translation 0 0.041 0 children [").append(newLine).toString());
        slot.print(new StringBuffer("     DEF BandShape Shape {").append(newLine).toString());
        slot.print(new StringBuffer("       appearance Appearance { material Material {diffuseColor 0.4 0.4 0.4 }}").append(newLine).toString());
        slot.print(new StringBuffer("       geometry IndexedFaceSet {").append(newLine).toString());
        slot.print(new StringBuffer("        coord Coordinate {").append(newLine).toString());
        slot.print(new StringBuffer("         point [-0.01 0 -0.101,-0.01 0  0.101,0.01 0  0.101,0.01 0 -0.101]").append(newLine).toString());
        slot.print(new StringBuffer("        }").append(newLine).toString());
        slot.print(new StringBuffer("        coordIndex [0 1 2 3]").append(newLine).toString());
        slot.print(new StringBuffer("       }").append(newLine).toString());
        slot.print(new StringBuffer("     }").append(newLine).toString());
        slot.print(new StringBuffer("    ]}").append(newLine).toString());
        slot.print(new StringBuffer("    Transform { translation 0 0.041 0 rotation 0 1 0 1.5708 children USE BandShape }").append(newLine).toString());
        slot.print(new StringBuffer("    Transform { children [").append(newLine).toString());
        slot.print(new StringBuffer("     DEF Slat Shape {").append(newLine).toString());
        slot.print(new StringBuffer("      appearance Appearance { material Material {diffuseColor 0.4 0.4 0.4 }}").append(newLine).toString());
        slot.print(new StringBuffer("      geometry IndexedFaceSet {").append(newLine).toString());
        slot.print(new StringBuffer("       coord Coordinate {").append(newLine).toString());
        slot.print(new StringBuffer("        point [-0.01 0.041 0.101,-0.01 -0.041 0.101,0.01 -0.041 0.101,0.01 0.041 0.101]").append(newLine).toString());
        slot.print(new StringBuffer("       }").append(newLine).toString());
        slot.print(new StringBuffer("       coordIndex [0 1 2 3]").append(newLine).toString());
        slot.print(new StringBuffer("      }").append(newLine).toString());
        slot.print(new StringBuffer("     }").append(newLine).toString());
        slot.print(new StringBuffer("    ]}").append(newLine).toString());
        slot.print(new StringBuffer("    Transform { rotation 0 1 0 1.5708 children USE Slat}").append(newLine).toString());
        slot.print(new StringBuffer("    Transform { rotation 0 1 0 3.1416 children USE Slat}").append(newLine).toString());
        slot.print(new StringBuffer("    Transform { rotation 0 1 0 -1.5708 children USE Slat}").append(newLine).toString());
        slot.print(new StringBuffer("   ]").append(newLine).toString());
        slot.print(new StringBuffer("  }").append(newLine).toString());
        slot.print(new StringBuffer(" }").append(newLine).toString());
        slot.print(new StringBuffer("]}").append(newLine).toString());
        slot.print(new StringBuffer("]}").append(newLine).toString());
        slot.print(newLine);
        // The random spin takes 16, 12 or 8 seconds per revolution.
        slot.print(new StringBuffer("DEF RandClock TimeSensor {").append(newLine).toString());
        if (data.speed.equals(ImageSceneData.SLOW)) {
            slot.print(new StringBuffer(" cycleInterval 16").append(newLine).toString());
        } else if (data.speed.equals(ImageSceneData.MEDIUM)) {
            slot.print(new StringBuffer(" cycleInterval 12").append(newLine).toString());
        } else {
            slot.print(new StringBuffer(" cycleInterval 8").append(newLine).toString());
        }
        // With initialAction NONE, startTime -1 keeps the looping clock idle on load. Otherwise
        // the default startTime 0 makes stopTime 0 count as ignored, and the spin runs from load.
        // RandScript's isOn must start the same way, or the first touch would start a clock that
        // is already running.
        if (data.initialAction.equals(ImageSceneData.NONE)) {
            slot.print(new StringBuffer(" startTime -1").append(newLine).toString());
        }
        slot.print(new StringBuffer(" loop TRUE}").append(newLine).toString());

        // It uses three keys for the same reason as the play interpolators: 0 and 6.2832 are the
        // same orientation.
        slot.print(new StringBuffer("DEF RandOrientY OrientationInterpolator {").append(newLine).toString());
        slot.print(new StringBuffer(" key [0,0.5,1.0]").append(newLine).toString());
        slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 3.1416,0 1 0 6.2832]}").append(newLine).toString());

        // Each touch alternately stops or starts RandClock at the touch time.
        slot.print(new StringBuffer("DEF RandScript Script {").append(newLine).toString());
        slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());
        slot.print(new StringBuffer(" function touchTime (eTime) {").append(newLine).toString());
        slot.print(new StringBuffer(" if (isOn) {").append(newLine).toString());
        slot.print(new StringBuffer(" toggleOff = eTime;").append(newLine).toString());
        slot.print(new StringBuffer(" isOn = false;").append(newLine).toString());
        slot.print(new StringBuffer(" }").append(newLine).toString());
        slot.print(new StringBuffer(" else {").append(newLine).toString());
        slot.print(new StringBuffer(" toggleOn = eTime;").append(newLine).toString());
        slot.print(new StringBuffer(" isOn = true;").append(newLine).toString());
        slot.print(new StringBuffer(" }").append(newLine).toString());
        slot.print(new StringBuffer(" }\"").append(newLine).toString());
        if (data.initialAction.equals(ImageSceneData.NONE)) {
            slot.print(new StringBuffer(" field SFBool isOn FALSE").append(newLine).toString());
        } else {
            slot.print(new StringBuffer(" field SFBool isOn TRUE").append(newLine).toString());
        }
        slot.print(new StringBuffer(" eventIn SFTime touchTime").append(newLine).toString());
        slot.print(new StringBuffer(" eventOut SFTime toggleOn").append(newLine).toString());
        slot.print(new StringBuffer(" eventOut SFTime toggleOff").append(newLine).toString());
        slot.print(new StringBuffer("}").append(newLine).toString());

        slot.print(new StringBuffer("DEF StepClock TimeSensor {").append(newLine).toString());
        slot.print(new StringBuffer(" cycleInterval 1.0").append(newLine).toString());
        slot.print(new StringBuffer(" loop FALSE}").append(newLine).toString());

        slot.print(new StringBuffer("DEF StepInterp OrientationInterpolator {").append(newLine).toString());
        slot.print(new StringBuffer(" key [0,1.0]").append(newLine).toString());
        slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 0]}").append(newLine).toString());

        // Both keys are 0. While StepClock runs, this sets CubeYXfm and CubeZXfm back to no
        // rotation, so only the CubeXXfm step remains.
        slot.print(new StringBuffer("DEF StepResetInterp OrientationInterpolator {").append(newLine).toString());
        slot.print(new StringBuffer(" key [0,1.0]").append(newLine).toString());
        slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 0]}").append(newLine).toString());

        slot.print(new StringBuffer("DEF StepTurn Script {").append(newLine).toString());
        slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());
        slot.print(new StringBuffer(" function reset(bool) {").append(newLine).toString());
        slot.print(new StringBuffer(" if ( bool == true ) {").append(newLine).toString());
        slot.print(new StringBuffer(" trkRot=0.0;").append(newLine).toString());
        slot.print(new StringBuffer(" }").append(newLine).toString());
        slot.print(new StringBuffer(" else { return; }").append(newLine).toString());
        slot.print(new StringBuffer(" }").append(newLine).toString());
        // Only turnItRight has a body here; the MINI panel has a single step button, and it is
        // routed to this function.
        slot.print(new StringBuffer(" function turnItRight(bool) {").append(newLine).toString());
        slot.print(new StringBuffer(" if ( bool == true ) {").append(newLine).toString());
        slot.print(new StringBuffer("  tKy[0]= new SFRotation(0,1,0,trkRot);").append(newLine).toString());
        slot.print(new StringBuffer("  tKy[1]= new SFRotation(0,1,0,(trkRot-1.0472));").append(newLine).toString());
        slot.print(new StringBuffer("  trkRot=trkRot-1.0472;").append(newLine).toString());
        // Once trkRot passes -6.2 it is brought back by a full turn. After six steps, -6.2832
        // becomes 0 instead of growing without bound.
        slot.print(new StringBuffer("  if (trkRot < -6.2 ) { trkRot=trkRot+6.2832; }").append(newLine).toString());
        // endRot is routed to GrabSense.set_offset, so the next drag starts from the stepped angle
        // rather than the last grab angle.
        slot.print(new StringBuffer("  endRot=trkRot;").append(newLine).toString());
        slot.print(new StringBuffer(" }").append(newLine).toString());
        slot.print(new StringBuffer(" else { return; }").append(newLine).toString());
        slot.print(new StringBuffer(" }").append(newLine).toString());
        slot.print(new StringBuffer(" \"").append(newLine).toString());
        slot.print(new StringBuffer(" field SFFloat trkRot 0.0").append(newLine).toString());
        slot.print(new StringBuffer(" eventIn SFBool reset").append(newLine).toString());
        slot.print(new StringBuffer(" eventIn SFBool turnItLeft").append(newLine).toString());
        slot.print(new StringBuffer(" eventIn SFBool turnItRight").append(newLine).toString());
        slot.print(new StringBuffer(" eventOut MFRotation tKy").append(newLine).toString());
        slot.print(new StringBuffer(" eventOut SFFloat endRot").append(newLine).toString());
        slot.print(new StringBuffer("}").append(newLine).toString());


        slot.print(new StringBuffer("ROUTE RandTouch.touchTime TO RandScript.touchTime").append(newLine).toString());
        // toggleOn starts RandClock at the touch time, and toggleOff stops it at the touch time.
        slot.print(new StringBuffer("ROUTE RandScript.toggleOn TO RandClock.set_startTime").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE RandScript.toggleOff TO RandClock.set_stopTime").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE RandClock.fraction_changed TO RandOrientY.set_fraction").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE RandOrientY.value_changed TO CubeYXfm.set_rotation").append(newLine).toString());
        // The jack icon spins with the cube because it receives the same rotation.
        slot.print(new StringBuffer("ROUTE RandOrientY.value_changed TO SpinYXfm.set_rotation").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE GrabSense.rotation_changed    TO GrabXfm.set_rotation").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE GrabSense.rotation_changed    TO CubeXXfm.set_rotation").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE StepTouch.isActive TO StepTurn.turnItRight").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE StepTurn.tKy TO StepInterp.set_keyValue").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE StepTouch.touchTime TO StepClock.set_startTime").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE StepClock.fraction_changed TO StepInterp.set_fraction").append(newLine).toString());
        // One StepClock drives both the step turn and the reset of CubeYXfm and CubeZXfm, so both
        // finish together.
        slot.print(new StringBuffer("ROUTE StepClock.fraction_changed TO StepResetInterp.set_fraction").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE StepInterp.value_changed TO CubeXXfm.set_rotation").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE StepResetInterp.value_changed TO CubeYXfm.set_rotation").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE StepResetInterp.value_changed TO CubeZXfm.set_rotation").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE StepInterp.value_changed TO StepXfm.set_rotation").append(newLine).toString());
        slot.print(new StringBuffer("ROUTE StepTurn.endRot TO GrabSense.set_offset").append(newLine).toString());

           }    // small inner carousel
           else if (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL)) {
                slot.print(new StringBuffer("Transform {").append(newLine).toString());
                slot.print(new StringBuffer("translation 0 -0.075 0").append(newLine).toString());
                slot.print(new StringBuffer("scale 0.8 0.8 0.8").append(newLine).toString());
                slot.print(new StringBuffer("children [").append(newLine).toString());
                slot.print(new StringBuffer(" DEF RandTouch TouchSensor {}").append(newLine).toString());
                slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                slot.print(new StringBuffer("  translation -0.88 -0.91 0.5").append(newLine).toString());
                slot.print(new StringBuffer("  rotation 0.7 1 0 0.8").append(newLine).toString());
                slot.print(new StringBuffer("  scale 1 1 1").append(newLine).toString());
                slot.print(new StringBuffer("  children DEF SpinYXfm Transform {").append(newLine).toString());
                slot.print(new StringBuffer("   children DEF SpinZXfm Transform {").append(newLine).toString());
                slot.print(new StringBuffer("    children [").append(newLine).toString());

                slot.print(new StringBuffer("     DEF JackPiece Group {").append(newLine).toString());
                slot.print(new StringBuffer("      children [").append(newLine).toString());
                slot.print(new StringBuffer("       Shape {").append(newLine).toString());
                slot.print(new StringBuffer("        appearance DEF JackApp Appearance {").append(newLine).toString());
                slot.print(new StringBuffer("         material Material {").append(newLine).toString());
                slot.print(new StringBuffer("          diffuseColor 0.5 0.5 0.6 specularColor 0.7 0.7 0.4 shininess 0.1").append(newLine).toString());
                slot.print(new StringBuffer("         }").append(newLine).toString());
                slot.print(new StringBuffer("        }").append(newLine).toString());
                slot.print(new StringBuffer("        geometry Box { size 0.14 0.02 0.02 }").append(newLine).toString());
                slot.print(new StringBuffer("       }").append(newLine).toString());
                slot.print(new StringBuffer("       Transform { translation 0.07 0 0").append(newLine).toString());
                slot.print(new StringBuffer("        children DEF JBall Shape { appearance USE JackApp").append(newLine).toString());
                slot.print(new StringBuffer("            geometry Sphere { radius 0.02 } }").append(newLine).toString());
                slot.print(new StringBuffer("       }").append(newLine).toString());
                slot.print(new StringBuffer("       Transform { translation -0.07 0 0 children USE JBall}").append(newLine).toString());
                slot.print(new StringBuffer("      ]").append(newLine).toString());
                slot.print(new StringBuffer("     }").append(newLine).toString());
                slot.print(new StringBuffer("     Transform { rotation 0 1 0 1.5708 children USE JackPiece }").append(newLine).toString());
                slot.print(new StringBuffer("     Transform { rotation 0 0 1 1.5708 children USE JackPiece }").append(newLine).toString());
                slot.print(new StringBuffer("    ]").append(newLine).toString());
                slot.print(new StringBuffer("   }").append(newLine).toString());
                slot.print(new StringBuffer("  }").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer("]}").append(newLine).toString());

                slot.print(new StringBuffer("Transform {").append(newLine).toString());
                slot.print(new StringBuffer("translation 0 -0.075 0").append(newLine).toString());
                slot.print(new StringBuffer("scale 0.8 0.8 0.8").append(newLine).toString());
                slot.print(new StringBuffer(" children [").append(newLine).toString());
                slot.print(new StringBuffer("  DEF StepTouch TouchSensor {}").append(newLine).toString());
                slot.print(new StringBuffer("  Transform {").append(newLine).toString());
                slot.print(new StringBuffer("   translation 0.875 -0.9 0.5").append(newLine).toString());
                slot.print(new StringBuffer("   children DEF StepXfm Transform {").append(newLine).toString());
                slot.print(new StringBuffer("    scale 0.1 0.1 0.1").append(newLine).toString());
                slot.print(new StringBuffer("    children Transform {").append(newLine).toString());
                slot.print(new StringBuffer("     children [").append(newLine).toString());
                slot.print(new StringBuffer("      Shape {").append(newLine).toString());
                slot.print(new StringBuffer("       appearance Appearance {").append(newLine).toString());
                slot.print(new StringBuffer("         material Material { emissiveColor 0.7 0.7 0.7}}").append(newLine).toString());
                slot.print(new StringBuffer("       geometry IndexedFaceSet {").append(newLine).toString());
                slot.print(new StringBuffer("        coord DEF CCord Coordinate {").append(newLine).toString());
                slot.print(new StringBuffer("         point [0.5 0.4 0.866,1.0 0.4 0,0.5 0.4 -0.866,").append(newLine).toString());
                slot.print(new StringBuffer("               -0.5 0.4 -0.866,-1.0 0.4 0,-0.5 0.4 0.866,").append(newLine).toString());
                slot.print(new StringBuffer("                0.5 -0.4 0.866,1.0 -0.4 0,0.5 -0.4 -0.866,").append(newLine).toString());
                slot.print(new StringBuffer("               -0.5 -0.4 -0.866,-1.0 -0.4 0,-0.5 -0.4 0.866").append(newLine).toString());
                slot.print(new StringBuffer("               ]").append(newLine).toString());
                slot.print(new StringBuffer("        }").append(newLine).toString());
                slot.print(new StringBuffer("        coordIndex [0 1 2 3 4 5 -1 6 7 8 9 10 11").append(newLine).toString());
                slot.print(new StringBuffer("        ]").append(newLine).toString());
                slot.print(new StringBuffer("       }").append(newLine).toString());
                slot.print(new StringBuffer("      }").append(newLine).toString());
                slot.print(new StringBuffer("      Shape {").append(newLine).toString());
                slot.print(new StringBuffer("       appearance Appearance {").append(newLine).toString());
                slot.print(new StringBuffer("         material Material { diffuseColor 0.5 0.5 0.5}}").append(newLine).toString());
                slot.print(new StringBuffer("       geometry IndexedFaceSet {").append(newLine).toString());
                slot.print(new StringBuffer("        coord USE CCord").append(newLine).toString());
                slot.print(new StringBuffer("        coordIndex [0 5 11 6 -1 1 0 6 7 -1 2 1 7 8 -1").append(newLine).toString());
                slot.print(new StringBuffer("                    3 2 8 9 -1 4 3 9 10 -1 5 4 10 11").append(newLine).toString());
                slot.print(new StringBuffer("        ]").append(newLine).toString());
                slot.print(new StringBuffer("       }").append(newLine).toString());
                slot.print(new StringBuffer("      }").append(newLine).toString());
                slot.print(new StringBuffer("     ]").append(newLine).toString());
                slot.print(new StringBuffer("    }").append(newLine).toString());
                slot.print(new StringBuffer("   }").append(newLine).toString());
                slot.print(new StringBuffer("  }").append(newLine).toString());
                slot.print(new StringBuffer(" ]").append(newLine).toString());
                slot.print(new StringBuffer("}").append(newLine).toString());
                slot.print(new StringBuffer("Transform {").append(newLine).toString());
                slot.print(new StringBuffer("translation 0 -0.075 0").append(newLine).toString());
                slot.print(new StringBuffer("scale 0.8 0.8 0.8").append(newLine).toString());
                slot.print(new StringBuffer("children [").append(newLine).toString());
                slot.print(new StringBuffer(" DEF GrabSense CylinderSensor { }").append(newLine).toString());
                slot.print(new StringBuffer(" Transform {").append(newLine).toString());
                slot.print(new StringBuffer("  translation 0.0 -0.9 0.5").append(newLine).toString());
                slot.print(new StringBuffer("  children DEF GrabXfm Transform {").append(newLine).toString());
                slot.print(new StringBuffer("   children [").append(newLine).toString());
                slot.print(new StringBuffer("    Shape {").append(newLine).toString());
                slot.print(new StringBuffer("     appearance Appearance { material Material {").append(newLine).toString());
                slot.print(new StringBuffer("         diffuseColor 0.5 0.5 0.5 specularColor 0.3 0.3 0.2 shininess 1 transparency 0.5 }}").append(newLine).toString());
                slot.print(new StringBuffer("     geometry Sphere { radius 0.08 }").append(newLine).toString());
                slot.print(new StringBuffer("    }").append(newLine).toString());
                slot.print(new StringBuffer("    DEF BandShape Shape {").append(newLine).toString());
                slot.print(new StringBuffer("     appearance DEF BandApp Appearance { material Material {").append(newLine).toString());
                slot.print(new StringBuffer("         diffuseColor 0.4 0.4 0.4 }}").append(newLine).toString());
                slot.print(new StringBuffer("     geometry Cylinder { radius 0.082 height 0.02 top FALSE bottom FALSE }").append(newLine).toString());
                slot.print(new StringBuffer("    }").append(newLine).toString());
                slot.print(new StringBuffer("    Transform { rotation 1 0 0 1.5708 children USE BandShape }").append(newLine).toString());
                slot.print(new StringBuffer("    Transform { rotation 0 0 1 1.5708 children USE BandShape }").append(newLine).toString());
                slot.print(new StringBuffer("   ]").append(newLine).toString());
                slot.print(new StringBuffer("  }").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer("]}").append(newLine).toString());
                slot.print(newLine);
                slot.print(new StringBuffer("DEF RandClock TimeSensor {").append(newLine).toString());
                if (data.speed.equals(ImageSceneData.SLOW)) {
                    slot.print(new StringBuffer(" cycleInterval 16").append(newLine).toString());
                } else if (data.speed.equals(ImageSceneData.MEDIUM)) {
                    slot.print(new StringBuffer(" cycleInterval 12").append(newLine).toString());
                } else {
                    slot.print(new StringBuffer(" cycleInterval 8").append(newLine).toString());
                }
                if (data.initialAction.equals(ImageSceneData.NONE)) {
                    slot.print(new StringBuffer(" startTime -1").append(newLine).toString());
                }
                slot.print(new StringBuffer(" loop TRUE}").append(newLine).toString());

                slot.print(new StringBuffer("DEF RandOrientY OrientationInterpolator {").append(newLine).toString());
                slot.print(new StringBuffer(" key [0,0.5,1.0]").append(newLine).toString());
                slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 3.1416,0 1 0 6.2832]}").append(newLine).toString());

                slot.print(new StringBuffer("DEF RandScript Script {").append(newLine).toString());
                slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());
                slot.print(new StringBuffer(" function touchTime (eTime) {").append(newLine).toString());
                slot.print(new StringBuffer(" if (isOn) {").append(newLine).toString());
                slot.print(new StringBuffer(" toggleOff = eTime;").append(newLine).toString());
                slot.print(new StringBuffer(" isOn = false;").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" else {").append(newLine).toString());
                slot.print(new StringBuffer(" toggleOn = eTime;").append(newLine).toString());
                slot.print(new StringBuffer(" isOn = true;").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" }\"").append(newLine).toString());
                if (data.initialAction.equals(ImageSceneData.NONE)) {
                    slot.print(new StringBuffer(" field SFBool isOn FALSE").append(newLine).toString());
                } else {
                    slot.print(new StringBuffer(" field SFBool isOn TRUE").append(newLine).toString());
                }
                slot.print(new StringBuffer(" eventIn SFTime touchTime").append(newLine).toString());
                slot.print(new StringBuffer(" eventOut SFTime toggleOn").append(newLine).toString());
                slot.print(new StringBuffer(" eventOut SFTime toggleOff").append(newLine).toString());
                slot.print(new StringBuffer("}").append(newLine).toString());

                slot.print(new StringBuffer("DEF StepClock TimeSensor {").append(newLine).toString());
                slot.print(new StringBuffer(" cycleInterval 1.0").append(newLine).toString());
                slot.print(new StringBuffer(" loop FALSE}").append(newLine).toString());

                slot.print(new StringBuffer("DEF StepInterp OrientationInterpolator {").append(newLine).toString());
                slot.print(new StringBuffer(" key [0,1.0]").append(newLine).toString());
                slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 0]}").append(newLine).toString());

                slot.print(new StringBuffer("DEF StepResetInterp OrientationInterpolator {").append(newLine).toString());
                slot.print(new StringBuffer(" key [0,1.0]").append(newLine).toString());
                slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 0]}").append(newLine).toString());

                slot.print(new StringBuffer("DEF StepTurn Script {").append(newLine).toString());
                slot.print(new StringBuffer(" url \"javascript:").append(newLine).toString());
                slot.print(new StringBuffer(" function reset(bool) {").append(newLine).toString());
                slot.print(new StringBuffer(" if ( bool == true ) {").append(newLine).toString());
                slot.print(new StringBuffer(" trkRot=0.0;").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" else { return; }").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" function turnItRight(bool) {").append(newLine).toString());
                slot.print(new StringBuffer(" if ( bool == true ) {").append(newLine).toString());
                slot.print(new StringBuffer("  tKy[0]= new SFRotation(0,1,0,trkRot);").append(newLine).toString());
                slot.print(new StringBuffer("  tKy[1]= new SFRotation(0,1,0,(trkRot-1.0472));").append(newLine).toString());
                slot.print(new StringBuffer("  trkRot=trkRot-1.0472;").append(newLine).toString());
                // This is the same wrap as the inner version with a -6.28 threshold; six steps
                // still give -6.2832, which wraps to 0.
                slot.print(new StringBuffer("  if (trkRot < -6.28) { trkRot = trkRot + 6.2832; }").append(newLine).toString());
                slot.print(new StringBuffer("  endRot=trkRot;").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" else { return; }").append(newLine).toString());
                slot.print(new StringBuffer(" }").append(newLine).toString());
                slot.print(new StringBuffer(" \"").append(newLine).toString());
                slot.print(new StringBuffer(" field SFFloat trkRot 0.0").append(newLine).toString());
                slot.print(new StringBuffer(" eventIn SFBool reset").append(newLine).toString());
                slot.print(new StringBuffer(" eventIn SFBool turnItLeft").append(newLine).toString());
                slot.print(new StringBuffer(" eventIn SFBool turnItRight").append(newLine).toString());
                slot.print(new StringBuffer(" eventOut MFRotation tKy").append(newLine).toString());
                slot.print(new StringBuffer(" eventOut SFFloat endRot").append(newLine).toString());
                slot.print(new StringBuffer("}").append(newLine).toString());

                slot.print(new StringBuffer("ROUTE RandTouch.touchTime TO RandScript.touchTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE RandScript.toggleOn TO RandClock.set_startTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE RandScript.toggleOff TO RandClock.set_stopTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE RandClock.fraction_changed TO RandOrientY.set_fraction").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE RandOrientY.value_changed TO CubeYXfm.set_rotation").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE RandOrientY.value_changed TO SpinYXfm.set_rotation").append(newLine).toString());
                slot.print(newLine);
                slot.print(new StringBuffer("ROUTE GrabSense.rotation_changed    TO GrabXfm.set_rotation").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE GrabSense.rotation_changed    TO CubeXXfm.set_rotation").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepTouch.isActive TO StepTurn.turnItRight").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepTurn.tKy TO StepInterp.set_keyValue").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepTouch.touchTime TO StepClock.set_startTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepClock.fraction_changed TO StepInterp.set_fraction").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepClock.fraction_changed TO StepResetInterp.set_fraction").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepInterp.value_changed TO CubeXXfm.set_rotation").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepResetInterp.value_changed TO CubeYXfm.set_rotation").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepResetInterp.value_changed TO CubeZXfm.set_rotation").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepInterp.value_changed TO StepXfm.set_rotation").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE StepTurn.endRot TO GrabSense.set_offset").append(newLine).toString());

           }

          }
           // With no controls but a start action, the cube spins on its own from load: loop TRUE
           // with the default startTime 0 and stopTime 0 runs at once. Nothing in the file stops
           // it. The DEF names match those in the MINI branch, but the two branches never both
           // run.
           if (data.controls.equals(ImageSceneData.NONE) && !data.initialAction.equals(ImageSceneData.NONE))  {
                slot.print(new StringBuffer("DEF RandClock TimeSensor {").append(newLine).toString());
                if (data.speed.equals(ImageSceneData.SLOW)) {
                    slot.print(new StringBuffer(" cycleInterval 16").append(newLine).toString());
                } else if (data.speed.equals(ImageSceneData.MEDIUM)) {
                    slot.print(new StringBuffer(" cycleInterval 12").append(newLine).toString());
                } else {
                    slot.print(new StringBuffer(" cycleInterval 8").append(newLine).toString());
                }
                slot.print(new StringBuffer(" loop TRUE}").append(newLine).toString());

                slot.print(new StringBuffer("DEF RandOrientY OrientationInterpolator {").append(newLine).toString());
                slot.print(new StringBuffer(" key [0,0.5,1.0]").append(newLine).toString());
                slot.print(new StringBuffer(" keyValue [0 1 0 0,0 1 0 3.1416,0 1 0 6.2832]}").append(newLine).toString());

                slot.print(new StringBuffer("ROUTE RandClock.fraction_changed TO RandOrientY.set_fraction").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE RandOrientY.value_changed TO CubeYXfm.set_rotation").append(newLine).toString());
            }
            // This is written last so that CubeCylinderSensor, defined in the root Group, is
            // already known.
            if (grabToRotate) {
                slot.print(new StringBuffer("ROUTE CubeCylinderSensor.rotation_changed TO CubeXXfm.set_rotation").append(newLine).toString());
            }

            // Closing the PrintWriter closes the chain below it; for a gzip file, this is also
            // when the gzip trailer is written.
            slot.print("\n");
            slot.flush();
            slot.close();
            if (slot.checkError()) throw new IOException("write failed");
            bos.close();
            outstream.close();
        } catch (Exception e) {
            // Any exception while opening or writing ends here, including a null or too-short
            // array argument and a write error that checkError told. The method then returns
            // normally after showing a MessageDialog naming fileNames[1].
            new MessageDialog(topFrame,new StringBuffer("Error opening/writing: ").append(fileNames[1]).toString(),"3D ImageCube",true);
        }
    }

    /**
     * Writes the HTML page to outputDirectory plus fileNames[2]. It embeds the VRML file
     * fileNames[1] and links to the 2D page fileNames[3] when write2DVersion is set. Every line
     * ends in CRLF.
     */
    protected static void makeEmbed(Frame theFrame, ImageSceneData theScene, RegInfo regInfo, String sceneSize, String[] fileNames) {
        //
        // Create an HTML file that embeds the VRML file in an
        // EMBED element.
        //
        String sRed = Integer.toHexString(theScene.htmlBackground.getRed());
        // toHexString gives a single digit for values 0 to 15, so each channel is padded to two
        // digits to keep bgcolor at six hex digits. For example, 10 becomes "a" and then "0a".
        if (sRed.length() == 1)
            sRed = "0" + sRed;
        String sGreen = Integer.toHexString(theScene.htmlBackground.getGreen());
        if (sGreen.length() == 1)
            sGreen = "0" + sGreen;
        String sBlue = Integer.toHexString(theScene.htmlBackground.getBlue());
        if (sBlue.length() == 1)
            sBlue = "0" + sBlue;
        float testRed = theScene.htmlBackground.getRed() / 255.f;
        float testGreen = theScene.htmlBackground.getGreen() / 255.f;
        float testBlue = theScene.htmlBackground.getBlue() / 255.f;
        String textColor = "";
        // A channel sum below 1.5 (half of the maximum 3.0) counts as a dark background and gets
        // white text. For example, (100,100,100) sums to about 1.18, so the text is white.
        if ((testRed + testGreen + testBlue) < 1.5f)
            textColor = "white";
        else
            textColor = "black";

        try (FileOutputStream htmlFile = new FileOutputStream(
                    theScene.outputDirectory + fileNames[2])) {
            BufferedOutputStream bufHtmlFile = new BufferedOutputStream(htmlFile);
            PrintWriter psHtmlFile = new PrintWriter(bufHtmlFile);
            psHtmlFile.print("<html>\r\n");
            psHtmlFile.print("<head>\r\n");
            psHtmlFile.print("<title>" + theScene.htmlTitle + "</title>\r\n");
            psHtmlFile.print("<META name=\"description\"\r\n");
            psHtmlFile.print("content=\"ExampleSoft's 3D ImageCube software easily creates Web-ready 3D picture cubes from your favorite digital photos.\">\r\n");
            psHtmlFile.print("<META name=\"keywords\"\r\n");
            psHtmlFile.print("content=\"digital camera,digital cameras,photograph,photographs,photo,photos,picture,pictures,image,images,picture cube,picture cubes,image cube,image cubes,3D,3-D,ExampleSoft,VRML\">\r\n");
            //
            // Break out of any enclosing frame, unless the page is
            // meant to be shown in a second frame.
            //
            if (!theScene.htmlTitle.equals("noscript") &&
                    !theScene.targetOption.equals(ImageSceneData.SECONDFRAME)) {
                // This is written only when the title is not "noscript" and the target is not the
                // second frame. A page inside a frameset would otherwise replace the whole
                // frameset.
                psHtmlFile.print("<SCRIPT LANGUAGE=\"JavaScript\">\r\n");
                psHtmlFile.print("<!--\r\n");
                psHtmlFile.print("if (window != window.top)\r\n");
                psHtmlFile.print("  top.location.href = location.href;\r\n");
                psHtmlFile.print("// -->\r\n");
                psHtmlFile.print("</SCRIPT>\r\n");
            }

            psHtmlFile.print("</head>\r\n");
            psHtmlFile.print("<body bgcolor=\"#" + sRed + sGreen + sBlue + "\"" +
                    " text=\"" + textColor +
                    "\" link=\"" + textColor +
                    "\" vlink=\"" + textColor +
                    "\" alink=\"" + textColor + "\">\r\n");

            if (regInfo.registered)
                psHtmlFile.print("<!-- Registered Version: " + regInfo.username + " -->\r\n\r\n");
            else
                psHtmlFile.print("<!-- Unregistered Version. -->\r\n\r\n");

            psHtmlFile.print("<center>\r\n");

            // An empty caption skips both the bold caption and its line break.
            if (!theScene.htmlCaption.equals("")) {
                psHtmlFile.print("<b>" + theScene.htmlCaption + "</b>\r\n");
                psHtmlFile.print("<br>\r\n");
            }
            psHtmlFile.print("<EMBED SRC=\"" + fileNames[1] + "\"\r\n");
            if (theScene.controls.equals(ImageSceneData.NONE)) {
                // If sceneSize is none of the three names, no WIDTH or HEIGHT attribute is
                // written.
                if (sceneSize.equals("small"))
                    psHtmlFile.print("  WIDTH=\"95\" HEIGHT=\"95\"\r\n");
                if (sceneSize.equals("medium"))
                    psHtmlFile.print("  WIDTH=\"190\" HEIGHT=\"190\"\r\n");
                if (sceneSize.equals("large"))
                    psHtmlFile.print("  WIDTH=\"380\" HEIGHT=\"380\"\r\n");
            }
            else {
                // Make room for the dashboard.
                if (sceneSize.equals("small"))
                    psHtmlFile.print("  WIDTH=\"95\" HEIGHT=\"105\"\r\n");
                // Each height exceeds its width by about a tenth (10, 19 and 38 pixels) to leave
                // room for the dashboard.
                if (sceneSize.equals("medium"))
                    psHtmlFile.print("  WIDTH=\"190\" HEIGHT=\"209\"\r\n");
                if (sceneSize.equals("large"))
                    psHtmlFile.print("  WIDTH=\"380\" HEIGHT=\"418\"\r\n");
            }
            psHtmlFile.print("  VRML_POPMENU=\"TRUE\" VRML_IMAGEQUALITY=\"BEST\"\r\n");
            psHtmlFile.print("  VRML_SPLASHSCREEN=\"FALSE\" VRML_DASHBOARD=\"FALSE\"\r\n");
            psHtmlFile.print("  VRML_FULLCOLOR=\"TRUE\" VRML_DITHERING=\"TRUE\"\r\n");
            psHtmlFile.print("  SGI_POPMENU=\"FALSE\" SGI_IMAGEQUALITY=\"BEST\"\r\n");
            psHtmlFile.print("  SGI_SPLASHSCREEN=\"FALSE\" SGI_DASHBOARD=\"FALSE\">\r\n");
            psHtmlFile.print("</EMBED>\r\n");
            psHtmlFile.print("<noembed>\r\n");
            psHtmlFile.print("Your browser does not appear to support the\r\n");
            psHtmlFile.print("EMBED element. If you have a VRML viewer, try\r\n");
            psHtmlFile.print("opening the file: " + fileNames[1] + "\r\n");
            psHtmlFile.print("</noembed>\r\n");

            // A page shown in the second frame gets no link row below the scene.
            if (!theScene.targetOption.equals(ImageSceneData.SECONDFRAME)) {
                if (sceneSize.equals("small")) {
                    psHtmlFile.print("<br>\r\n");
                    psHtmlFile.print("<font size=\"-2\">\r\n");
                    if (theScene.write2DVersion) {
                        psHtmlFile.print("<a href=\"" + fileNames[3] +
                                "\" target=\"_top\">");
                        psHtmlFile.print("<b>2D</b>");
                        psHtmlFile.print("</a>\r\n");
                        psHtmlFile.print(" | \r\n");
                    }
                    // The named target "newGetVRML" makes repeated clicks reuse one window instead
                    // of opening a new one each time.
                    psHtmlFile.print("<a href=\"" + "http://www.examplesoft.example/vrml" + "\" " +
                            "target=\"newGetVRML\">");
                    psHtmlFile.print("<b>VRML</b>");
                    psHtmlFile.print("</a>\r\n");
                }
                else if (sceneSize.equals("medium")) {
                    psHtmlFile.print("<br>\r\n");
                    psHtmlFile.print("<font size=\"-2\">\r\n");
                    if (theScene.write2DVersion) {
                        psHtmlFile.print("View a ");
                        psHtmlFile.print("<a href=\"" + fileNames[3] +
                                "\" target=\"_top\">");
                        psHtmlFile.print("<b>2D version</b>");
                        psHtmlFile.print("</a>\r\n");
                        psHtmlFile.print(" | \r\n");
                    }
                    psHtmlFile.print("<a href=\"" + "http://www.examplesoft.example/vrml" + "\" " +
                            "target=\"newGetVRML\">");
                    psHtmlFile.print("<b>Get VRML</b>");
                    psHtmlFile.print("</a>\r\n");
                }
                else {
                    // Any sceneSize other than "small" or "medium" falls through to this larger
                    // layout with the bigger font.
                    psHtmlFile.print("<br>\r\n");
                    psHtmlFile.print("<font size=\"-1\">\r\n");
                    if (theScene.write2DVersion) {
                        psHtmlFile.print("View a ");
                        psHtmlFile.print("<a href=\"" + fileNames[3] +
                                "\" target=\"_top\">");
                        psHtmlFile.print("<b>2D version</b>");
                        psHtmlFile.print("</a>\r\n");
                        psHtmlFile.print(" | \r\n");
                    }
                    psHtmlFile.print("How to ");
                    psHtmlFile.print("<a href=\"" + "http://www.examplesoft.example/vrml" + "\" " +
                            "target=\"newGetVRML\">");
                    psHtmlFile.print("<b>Get VRML</b>");
                    psHtmlFile.print("</a>\r\n");
                }
                psHtmlFile.print("</font>\r\n");
            }

            psHtmlFile.print("</center>\r\n");
            psHtmlFile.print("</body>\r\n");
            psHtmlFile.print("</html>\r\n");
            psHtmlFile.print("\r\n");
            psHtmlFile.flush();
            // Closing the PrintWriter also closes the buffered and file streams it wraps, so the
            // two closes that follow have no further effect. A failed write is only told by
            // checkError.
            psHtmlFile.close();
            if (psHtmlFile.checkError()) throw new IOException("write failed");
            bufHtmlFile.close();
            htmlFile.close();
        }
        catch (Exception ex) {
            // Any exception, from opening, writing or a short fileNames array, ends in this modal
            // dialog naming fileNames[2].
            new MessageDialog(theFrame,
                    "Error opening/writing: " + fileNames[2], "3D ImageCube", true);
            return;
        }
    }

    /**
     * Writes the 2D HTML page for a scene to outputDirectory + fileName[3]. Slots 0 to 5 index image,
     * title, description, hasLink and htmlURL in step, so each of these must hold at least six
     * entries, and fileName at least four. size picks the layout: "small" puts all six slots on one
     * 256x256 button image, "medium" spreads them over two such images, and any other value gives a
     * six-row table of separate images.
     */

    //
    // Write the 2D version of the webpage...
    //
    protected static void make2d(Frame frame,
                                 ImageSceneData imageSceneData,
                                 RegInfo regInfo,
                                 DecimalFormat decimalFormat,
                                 boolean[] hasLink,
                                 boolean annotate,
                                 boolean hasFrames,
                                 String targetName,
                                 String[] image,
                                 String[] title,
                                 String[] description,
                                 float[] faceTextSize,
                                 String[] htmlURL,
                                 String buttonImageURL1,
                                 String buttonImageURL2,
                                 String noImage,
                                 String size, String[] fileName) {
        //
        // Build scene-specific 2D version html...
        //
        String redBG = Integer.toHexString(imageSceneData.sceneBackground.getRed());
        // Each colour channel is 0 to 255, so toHexString gives one or two digits. A single digit
        // is padded so every colour stays six hex digits: 10 gives "a", padded to "0a", while 255
        // gives "ff" unchanged.
        if (redBG.length() == 1)
            redBG = "0" + redBG;
        String greenBG = Integer.toHexString(imageSceneData.sceneBackground.getGreen());
        if (greenBG.length() == 1)
            greenBG = "0" + greenBG;
        String blueBG = Integer.toHexString(imageSceneData.sceneBackground.getBlue());
        if (blueBG.length() == 1)
            blueBG = "0" + blueBG;
        String redBG2D = Integer.toHexString(imageSceneData.htmlBackground.getRed());
        if (redBG2D.length() == 1)
            redBG2D = "0" + redBG2D;
        String greenBG2D = Integer.toHexString(imageSceneData.htmlBackground.getGreen());
        if (greenBG2D.length() == 1)
            greenBG2D = "0" + greenBG2D;
        String blueBG2D = Integer.toHexString(imageSceneData.htmlBackground.getBlue());
        if (blueBG2D.length() == 1)
            blueBG2D = "0" + blueBG2D;
        String redText = Integer.toHexString(imageSceneData.annotationColor.getRed());
        if (redText.length() == 1)
            redText = "0" + redText;
        String greenText = Integer.toHexString(imageSceneData.annotationColor.getGreen());
        if (greenText.length() == 1)
            greenText = "0" + greenText;
        String blueText = Integer.toHexString(imageSceneData.annotationColor.getBlue());
        if (blueText.length() == 1)
            blueText = "0" + blueText;
        // A row is hidden only when every slot it would show is "noImage". For any size other than
        // small or medium both flags stay true.
        boolean displayTopRow = true;
        boolean displayBottomRow = true;
        if (size == "small") {
            // The small layout shows all six slots on one image, so its single row counts as empty
            // only if all six are "noImage".
            if (image[0].equals("noImage") &&
                image[1].equals("noImage") &&
                image[2].equals("noImage") &&
                image[3].equals("noImage") &&
                image[4].equals("noImage") &&
                image[5].equals("noImage"))
                displayTopRow = false;
        }
        if (size == "medium") {
            // The medium layout shows slots 0 to 3 on the first image and slots 4 and 5 on the
            // second, so each image is tested on its own.
            if (image[0].equals("noImage") &&
                image[1].equals("noImage") &&
                image[2].equals("noImage") &&
                image[3].equals("noImage"))
                displayTopRow = false;
            if (image[4].equals("noImage") &&
                image[5].equals("noImage"))
                displayBottomRow = false;
        }
        // outputDirectory is joined without a separator, so it must already end in one for the
        // file to land inside it.
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageSceneData.outputDirectory + fileName[3])) {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            PrintWriter printWriter = new PrintWriter(bufferedOutputStream);
            printWriter.print("<html>\r\n");
            printWriter.print("<head><title>\r\n");
            // An empty title falls back to a fixed one, so the title element is never blank.
            if (!imageSceneData.htmlTitle.equals("")) {
                printWriter.print(imageSceneData.htmlTitle + " - 2D Version\r\n");
            } else {
                printWriter.print("2D Version - No Title\r\n");
            }
            printWriter.print("</title></head>\r\n");
            printWriter.print("<body bgcolor=\"#" + redBG + greenBG + blueBG +
                    "\" text=\"#" + redText + greenText + blueText + "\">\r\n");
            printWriter.print("<center>\r\n");
            if (!imageSceneData.htmlCaption.equals("")) {
                printWriter.print("<b>" + imageSceneData.htmlCaption + "</b>\r\n");
            }
            if (size == "small") {
                printWriter.print("<center>\r\n");
                // The image map is only written when links apply or the user is not registered.
                // Otherwise the button image is plain. Either way no button image is drawn when the
                // top row is empty.
                if (!imageSceneData.applyLinks && regInfo.registered) {
                    if (displayTopRow) {
                        printWriter.print("<img src=\"" + buttonImageURL1 + "\" width=256 height=256 border=0>\r\n");
                    }
                } else {
                    if (displayTopRow)
                        printWriter.print("<img src=\"" + buttonImageURL1 +
                                "\" width=256 height=256 border=0 usemap=\"#map01\">\r\n");
                    printWriter.print("<map name=\"map01\">\r\n");
                    // Any target option other than SAME adds a target attribute naming targetName,
                    // so links open in that frame. SAME leaves the attribute out, so links replace
                    // the current page.
                    if (!imageSceneData.targetOption.equals(ImageSceneData.SAME)) {
                        if (displayTopRow) {
                            // Coordinates are left, top, right, bottom in pixels. The 256-pixel
                            // image is cut into 64-pixel cells, four across. Slots 0 to 3 fill the
                            // first strip (y 0 to 64), and slots 4 and 5 take the first two cells
                            // of the second strip (y 64 to 128); slot 5, for example, spans x 64
                            // to 128.
                            if (hasLink[0]) {
                                printWriter.print("  <area shape=\"rect\" coords=\"  0,  0, 64, 64\" href=\"" + htmlURL[0] + "\" target=\"" + targetName + "\">\r\n");
                            }
                            if (hasLink[1]) {
                                printWriter.print("  <area shape=\"rect\" coords=\" 64,  0,128, 64\" href=\"" + htmlURL[1] + "\" target=\"" + targetName + "\">\r\n");
                            }
                            if (hasLink[2]) {
                                printWriter.print("  <area shape=\"rect\" coords=\"128,  0,192, 64\" href=\"" + htmlURL[2] + "\" target=\"" + targetName + "\">\r\n");
                            }
                            if (hasLink[3]) {
                                printWriter.print("  <area shape=\"rect\" coords=\"192,  0,256, 64\" href=\"" + htmlURL[3] + "\" target=\"" + targetName + "\">\r\n");
                            }
                            if (hasLink[4]) {
                                printWriter.print("  <area shape=\"rect\" coords=\"  0, 64, 64,128\" href=\"" + htmlURL[4] + "\" target=\"" + targetName + "\">\r\n");
                            }
                            if (hasLink[5]) {
                                printWriter.print("  <area shape=\"rect\" coords=\" 64, 64,128,128\" href=\"" + htmlURL[5] + "\" target=\"" + targetName + "\">\r\n");
                            }
                        }
                    } else {
                        if (displayTopRow) {
                            if (hasLink[0]) {
                                printWriter.print("  <area shape=\"rect\" coords=\"  0,  0, 64, 64\" href=\"" + htmlURL[0] + "\">\r\n");
                            }
                            if (hasLink[1]) {
                                printWriter.print("  <area shape=\"rect\" coords=\" 64,  0,128, 64\" href=\"" + htmlURL[1] + "\">\r\n");
                            }
                            if (hasLink[2]) {
                                printWriter.print("  <area shape=\"rect\" coords=\"128,  0,192, 64\" href=\"" + htmlURL[2] + "\">\r\n");
                            }
                            if (hasLink[3]) {
                                printWriter.print("  <area shape=\"rect\" coords=\"192,  0,256, 64\" href=\"" + htmlURL[3] + "\">\r\n");
                            }
                            if (hasLink[4]) {
                                printWriter.print("  <area shape=\"rect\" coords=\"  0, 64, 64,128\" href=\"" + htmlURL[4] + "\">\r\n");
                            }
                            if (hasLink[5]) {
                                printWriter.print("  <area shape=\"rect\" coords=\" 64, 64,128,128\" href=\"" + htmlURL[5] + "\">\r\n");
                            }
                        }
                    }
                    printWriter.print("</map>\r\n");
                }
                // The annotation table mirrors the cell grid: four cells in the first row for
                // slots 0 to 3, then two for slots 4 and 5.
                if (!imageSceneData.annotations.equals(ImageSceneData.NONE)) {
                    if (displayTopRow) {
                        printWriter.print("<p><b>Annotations:</b>\r\n");
                        printWriter.print("<table border=1 cellpadding=4 cellspacing=0>\r\n");
                        printWriter.print("<tr>\r\n");
                        printWriter.print("<td width=\"25%\"><font size=-1>" + title[0] + "<br>" + description[0] + "</font></td>\r\n");
                        printWriter.print("<td width=\"25%\"><font size=-1>" + title[1] + "<br>" + description[1] + "</font></td>\r\n");
                        printWriter.print("<td width=\"25%\"><font size=-1>" + title[2] + "<br>" + description[2] + "</font></td>\r\n");
                        printWriter.print("<td width=\"25%\"><font size=-1>" + title[3] + "<br>" + description[3] + "</font></td>\r\n");
                        printWriter.print("<tr>\r\n");
                        printWriter.print("<td width=\"25%\"><font size=-1>" + title[4] + "<br>" + description[4] + "</font></td>\r\n");
                        printWriter.print("<td width=\"25%\"><font size=-1>" + title[5] + "<br>" + description[5] + "</font></td>\r\n");
                        printWriter.print("</table>\r\n");
                    }
                }
                printWriter.print("</center>\r\n");
            } else {
                if (size == "medium") {
                    printWriter.print("<center>\r\n");
                    // There are four cases, split on whether annotations are shown and whether the
                    // map applies. The first two place captions in 200-pixel columns on either
                    // side of a 270-pixel image cell. The last two show the images alone. Only the
                    // first and third cases give the images a usemap.
                    if ((!imageSceneData.annotations.equals(ImageSceneData.NONE)) &&
                            (imageSceneData.applyLinks || !regInfo.registered)) {
                        if (displayTopRow || displayBottomRow) {
                            // Each image spans two table rows (rowspan=2), so each needs two tr
                            // lines. Slots 0 and 1 flank the upper half of the first image, and
                            // slots 2 and 3 the lower half.
                            printWriter.print("<table border=0 cellpadding=0 cellspacing=0>\r\n");
                            if (displayTopRow) {
                                printWriter.print("<tr>" +
                                        "<td width=200 align=right><font size=-1>" +
                                        title[0] + "<br>" + description[0] +
                                        "</font>" +
                                        "<td rowspan=2 width=270>" +
                                        "<img src=\"" + buttonImageURL1 +
                                        "\" width=256 height=256" +
                                        " border=0 usemap=\"#map01\">" +
                                        "<td width=200><font size=-1>" +
                                        title[1] + "<br>" + description[1] +
                                        "</font>\r\n");
                                printWriter.print("<tr><td width=200 align=right>" +
                                        "<font size=-1>" +
                                        title[2] + "<br>" + description[2] +
                                        "</font>" +
                                        "<td width=200><font size=-1>" +
                                        title[3] + "<br>" + description[3] +
                                        "</font>\r\n");
                            }
                            if (displayBottomRow) {
                                printWriter.print("<tr><td width=200 align=right><font size=-1>" +
                                        title[4] + "<br>" + description[4] +
                                        "</font>" +
                                        "<td rowspan=2 width=270>" +
                                        "<img src=\"" + buttonImageURL2 +
                                        "\" width=256 height=256" +
                                        " border=0 usemap=\"#map02\">" +
                                        "<td width=200><font size=-1>" +
                                        title[5] + "<br>" + description[5] +
                                        "</font>\r\n");
                                // Blank cells fill the second row covered by the bottom image's
                                // rowspan, since only slots 4 and 5 sit beside it.
                                printWriter.print("<tr><td width=200>&nbsp;" +
                                        "<td width=200>&nbsp;\r\n");
                            }
                            printWriter.print("</table>\r\n");
                        }
                    } else {
                        if ((!imageSceneData.annotations.equals(ImageSceneData.NONE)) &&
                                (!imageSceneData.applyLinks) && regInfo.registered) {
                            if (displayTopRow || displayBottomRow) {
                                printWriter.print("<table border=0 cellpadding=0 cellspacing=0>\r\n");
                                if (displayTopRow) {
                                    printWriter.print("<tr>" +
                                            "<td width=200 align=right><font size=-1>" +
                                            title[0] + "<br>" + description[0] +
                                            "</font>" +
                                            "<td rowspan=2 width=270>" +
                                            "<img src=\"" + buttonImageURL1 +
                                            "\" width=256 height=256" +
                                            " border=0>" +
                                            "<td width=200><font size=-1>" +
                                            title[1] + "<br>" + description[1] +
                                            "</font>\r\n");
                                    printWriter.print("<tr><td width=200 align=right>" +
                                            "<font size=-1>" +
                                            title[2] + "<br>" + description[2] +
                                            "</font>" +
                                            "<td width=200><font size=-1>" +
                                            title[3] + "<br>" + description[3] +
                                            "</font>\r\n");
                                }
                                if (displayBottomRow) {
                                    printWriter.print("<tr><td width=200 align=right><font size=-1>" +
                                            title[4] + "<br>" + description[4] +
                                            "</font>" +
                                            "<td rowspan=2 width=270>" +
                                            "<img src=\"" + buttonImageURL2 +
                                            "\" width=256 height=256" +
                                            " border=0>" +
                                            "<td width=200><font size=-1>" +
                                            title[5] + "<br>" + description[5] +
                                            "</font>\r\n");
                                    printWriter.print("<tr><td width=200>&nbsp;" +
                                            "<td width=200>&nbsp;\r\n");
                                }
                                printWriter.print("</table>\r\n");
                            }
                        } else {
                            if (imageSceneData.annotations.equals(ImageSceneData.NONE) &&
                                    imageSceneData.applyLinks && regInfo.registered) {
                                if (displayTopRow) {
                                    printWriter.print("<img src=\"" + buttonImageURL1 + "\" width=256 height=256" +
                                            " border=0 usemap=\"#map01\">");
                                }
                                if (displayBottomRow) {
                                    printWriter.print("<br><img src=\"" + buttonImageURL2 + "\" width=256 height=256" +
                                            " border=0 usemap=\"#map02\">\r\n");
                                }
                            } else {
                                if (imageSceneData.annotations.equals(ImageSceneData.NONE) &&
                                        !imageSceneData.applyLinks && regInfo.registered) {
                                    if (displayTopRow) {
                                        printWriter.print("<img src=\"" + buttonImageURL1 +
                                                "\" width=256 height=256" +
                                                " border=0>");
                                    }
                                    if (displayBottomRow) {
                                        printWriter.print("<br><img src=\"" + buttonImageURL2 +
                                                "\" width=256 height=256" +
                                                " border=0>\r\n");
                                    }
                                }
                            }
                        }
                    }

                    // Maps are written whenever links apply or the user is not registered. Each
                    // map is opened only if its row is shown.
                    if (imageSceneData.applyLinks || !regInfo.registered) {
                        if (displayTopRow) {
                            printWriter.print("<map name=\"map01\">\r\n");
                        }
                        if (!imageSceneData.targetOption.equals(ImageSceneData.SAME)) {
                            if (displayTopRow) {
                                if (hasLink[0]) {
                                    // In the medium layout each image is split into 128-pixel
                                    // quadrants. Slots 0 to 3 fill map01 as a 2x2 grid, read left
                                    // to right and then top to bottom. Slots 4 and 5 take the top
                                    // half of map02.
                                    printWriter.print("  <area shape=\"rect\" coords=\"  0,  0,128,128\" href=\"" + htmlURL[0] + "\" target=\"" + targetName + "\">\r\n");
                                }
                                if (hasLink[1]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"128,  0,256,128\" href=\"" + htmlURL[1] + "\" target=\"" + targetName + "\">\r\n");
                                }
                                if (hasLink[2]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"  0,128,128,256\" href=\"" + htmlURL[2] + "\" target=\"" + targetName + "\">\r\n");
                                }
                                if (hasLink[3]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"128,128,256,256\" href=\"" + htmlURL[3] + "\" target=\"" + targetName + "\">\r\n");
                                }
                                // In this branch map01 is opened and closed under the same top-row
                                // test, so the tags always pair up.
                                printWriter.print("</map>\r\n");
                            }
                            if (displayBottomRow) {
                                printWriter.print("<map name=\"map02\">\r\n");
                                if (hasLink[4]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"  0,  0,128,128\" href=\"" + htmlURL[4] + "\" target=\"" + targetName + "\">\r\n");
                                }
                                if (hasLink[5]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"128,  0,256,128\" href=\"" + htmlURL[5] + "\" target=\"" + targetName + "\">\r\n");
                                }
                            }
                        } else {
                            // map01 was opened above under the same displayTopRow test, so its
                            // closing tag below pairs with it.
                            if (displayTopRow) {
                                if (hasLink[0]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"  0,  0,128,128\" href=\"" + htmlURL[0] + "\">\r\n");
                                }
                                if (hasLink[1]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"128,  0,256,128\" href=\"" + htmlURL[1] + "\">\r\n");
                                }
                                if (hasLink[2]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"  0,128,128,256\" href=\"" + htmlURL[2] + "\">\r\n");
                                }
                                if (hasLink[3]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"128,128,256,256\" href=\"" + htmlURL[3] + "\">\r\n");
                                }
                                printWriter.print("</map>\r\n");
                            }
                            if (displayBottomRow) {
                                printWriter.print("<map name=\"map02\">\r\n");
                                if (hasLink[4]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"  0,  0,128,128\" href=\"" + htmlURL[4] + "\">\r\n");
                                }
                                if (hasLink[5]) {
                                    printWriter.print("  <area shape=\"rect\" coords=\"128, 0,256,128\" href=\"" + htmlURL[5] + "\">\r\n");
                                }
                            }
                        }
                        // map02's closing tag is shared by both target branches. It therefore sits
                        // outside them and follows the same displayBottomRow test as its opening
                        // tag.
                        if (displayBottomRow) {
                            printWriter.print("</map>\r\n");
                        }
                    }
                    printWriter.print("</center>\r\n");
                } else {
                    // Sizes other than "small" and "medium" fall through to this table. It has one
                    // row per slot, each holding the title, the description and the slot's own
                    // image unless that is "noImage".
                    printWriter.print("<table border=3 cellpadding=4 cellspacing=0>\r\n");
                    for (int i = 0; i < 6; i++) {
                        printWriter.print("<tr><td>\r\n");
                        printWriter.print("<center>\r\n");
                        //
                        // Image button number i...
                        //
                        printWriter.print("<br>\r\n");
                        printWriter.print("<font size=-1>" + title[i] + "</font><br>\r\n");
                        printWriter.print("<font size=-1>" + description[i] + "</font><br>\r\n");
                        if (!image[i].equals("noImage")) {
                            // A slot without a link still shows its image, just not wrapped in an
                            // anchor.
                            if (hasLink[i]) {
                                if (!imageSceneData.targetOption.equals(ImageSceneData.SAME)) {
                                    printWriter.print(
                                            "<a href=\"" + htmlURL[i] +
                                                    "\" target=\"" + targetName + "\">" +
                                                    "<img src=\"" + image[i] + "\" border=0>" +
                                                    "</a>\r\n");
                                } else {
                                    printWriter.print("<a href=\"" + htmlURL[i] + "\">" +
                                            "<img src=\"" + image[i] + "\" border=0>" +
                                            "</a>\r\n");
                                }
                            } else {
                                printWriter.print("<img src=\"" + image[i] + "\" border=0>\r\n");
                            }
                        }
                        printWriter.print("</center>\r\n");
                        printWriter.print("</td></tr>\r\n");
                    }
                    printWriter.print("</table>\r\n");
                }
            }
            printWriter.print("<br><font size=\"-2\">\r\n");
            printWriter.print("<i><a href=\"http://www.vendor.example\" target=\"_top\">www.vendor.example</a></i>\r\n");
            printWriter.print("</font>\r\n");
            printWriter.print("</center>\r\n");
            printWriter.print("</body>\r\n");
            printWriter.print("</html>\r\n");
            printWriter.print("\r\n");
            // flush pushes the buffered text to the file. Closing the PrintWriter also closes the
            // streams it wraps, so the two later closes add nothing. PrintWriter reports write
            // failures only through checkError, which sends them to the catch below too.
            printWriter.flush();
            printWriter.close();
            if (printWriter.checkError()) throw new IOException("write failed");
            bufferedOutputStream.close();
            fileOutputStream.close();
        } catch (Exception exception) {
            //
            // Error!
            //
            new MessageDialog(frame, "Error opening/writing: " + fileName[3], "3D ImageCube", true);
        }
    }

    /*********************************************************
      VRMLwriter Class
      ---------------
      This class outputs the 3D VRML associated with the 
      image scenes specified by the user.  This is a top-level non-GUI
      class.

    **********************************************************/
   //--------------------------------------------
   protected static void makeFrame(Frame frame, ImageSceneData sceneData, 
   RegInfo regInfo, String displaySize, String vrmlFrameName, 
   String[] fileNames) {
    
      // Make the top-level HTML frame file
      // The directory and file name are joined with no separator, so outputDirectory must
      // already end with one. This file is the top-level frameset page, and it loads
      // fileNames[2] and fileNames[5] as its two frames.
      try (FileOutputStream htmlOS = new FileOutputStream(
            sceneData.outputDirectory + fileNames[4])) {
         BufferedOutputStream boutputStream = new BufferedOutputStream(
            htmlOS);
         PrintWriter htmlOut = new PrintWriter(
            boutputStream);
         
         // Print the <html>, <head>, and <title> tags
         htmlOut.print("<html>\r\n");
         htmlOut.print("<head>\r\n");
         if (!sceneData.htmlTitle.equals("")) {
            htmlOut.print("<title>" + sceneData.htmlTitle + " - Two Frames Top</title>\r\n"); 
         }
         else {
            htmlOut.print("<title>Two Frames - No Title</title>\r\n"); 
         }
         // Add the JS frame breaker unless the title is "noscript"
         if (!sceneData.htmlTitle.equals("noscript")) {
            htmlOut.print("<SCRIPT LANGUAGE=\"JavaScript\">\r\n");
            htmlOut.print("<!--\r\n");
            htmlOut.print("if (window != window.top)\r\n");
            htmlOut.print("  top.location.href = location.href;\r\n");
            htmlOut.print("// -->\r\n");
            htmlOut.print("</SCRIPT>\r\n");
         }
         htmlOut.print("</head>\r\n");

         // Set frame width/height
         int frameWidth = 1;
         int frameHeight = 1;
         // Any displaySize other than "small" or "medium" falls through to the large sizes. A
         // caption adds 20 to the height, and having no controls takes some back. For example,
         // medium with a caption and no controls gives 224+20-18 = 226.
         if (displaySize.equals("small")) {
            frameWidth = 110;
            if (!sceneData.htmlCaption.equals("")) {
               frameHeight = 124+20;
            }
            else {
               frameHeight = 124;
            }
            if (sceneData.controls.equals(ImageSceneData.NONE)) {
               frameHeight = frameHeight-10;
            }
         }
         else if (displaySize.equals("medium")) {
            frameWidth = 205;
            if (!sceneData.htmlCaption.equals("")) {
               frameHeight = 224+20;
            }
            else {
               frameHeight = 224;
            }
            if (sceneData.controls.equals(ImageSceneData.NONE)) {
               frameHeight = frameHeight-18;
            }
         }
         else { 
            // large
            frameWidth = 395;
            if (!sceneData.htmlCaption.equals("")) {
               frameHeight = 434+20;
            }
            else {
               frameHeight = 434;
            }
            if (sceneData.controls.equals(ImageSceneData.NONE)) {
               frameHeight = frameHeight-38;
            }
         }
         
         // Horizontal stacking sizes the fixed frame by frameHeight in "rows". Vertical stacking
         // sizes it by frameWidth in "cols". The other frame takes the rest ("*").
         if (sceneData.framesOrientation == ImageSceneData.HORIZONTAL) {
            // Horizontal
            if (sceneData.vrmlFramePosition == 0) {
               // Top
               if (sceneData.framesBorder == 0) {
                  htmlOut.print("<frameset rows=\"" + 
                                          frameHeight + ",*\" border=0>\r\n");
               }
               else {
                  htmlOut.print("<frameset rows=\"" + 
                                          frameHeight + ",*\" bordercolor=\"#c0c0c0\" bordersize=1>\r\n");
               }
               // Only the fileNames[5] frame is named. Links that target vrmlFrameName load into
               // it, while fileNames[2] stays in place.
               htmlOut.print("  <frame src=\"" + 
                                       fileNames[2] + "\" marginwidth=0 marginheight=0>\r\n");
               htmlOut.print("  <frame src=\"" + 
                                       fileNames[5] + "\" name=\"" +
                                       vrmlFrameName + "\">\r\n");
               htmlOut.print("</frameset>\r\n");
            }
            else {
               // Bottom
               if (sceneData.framesBorder == 0) {
                  htmlOut.print("<frameset rows=\"*," + 
                                          frameHeight + "\" border=0>\r\n");
               }
               else {
                  htmlOut.print("<frameset rows=\"*," + 
                                          frameHeight + "\" bordercolor=\"#c0c0c0\" bordersize=1>\r\n");
               }
               htmlOut.print("  <frame src=\"" + 
                                       fileNames[5] + "\" name=\"" +
                                       vrmlFrameName + "\">\r\n");
               htmlOut.print("  <frame src=\"" + 
                                       fileNames[2] + "\" marginwidth=0 marginheight=0>\r\n");
               htmlOut.print("</frameset>\r\n");
            }
         }
         else if (sceneData.framesOrientation == ImageSceneData.VERTICAL) {
            // Vertical
            if (sceneData.vrmlFramePosition == 0) {
               // Left
               if (sceneData.framesBorder == 0) {
                  htmlOut.print("<frameset cols=\"" + 
                                          frameWidth + ",*\" border=0>\r\n");
               }
               else {
                  htmlOut.print("<frameset cols=\"" + 
                                          frameWidth + ",*\" bordercolor=\"#c0c0c0\" bordersize=1>\r\n");
               }
               htmlOut.print("  <frame src=\"" + 
                                       fileNames[2] + "\" marginwidth=0 marginheight=0>\r\n");
               htmlOut.print("  <frame src=\"" + 
                                       fileNames[5] + "\" name=\"" +
                                       vrmlFrameName + "\">\r\n");
               htmlOut.print("</frameset>\r\n");
            }
            else {
               // Right
               if (sceneData.framesBorder == 0) {
                  htmlOut.print("<frameset cols=\"*," + 
                                          frameWidth + "\" border=0>\r\n");
               }
               else {
                  htmlOut.print("<frameset cols=\"*," + 
                                          frameWidth + "\" bordercolor=\"#c0c0c0\" bordersize=1>\r\n");
               }
               htmlOut.print("  <frame src=\"" + 
                                       fileNames[5] + "\" name=\"" +
                                       vrmlFrameName + "\">\r\n");
               htmlOut.print("  <frame src=\"" + 
                                       fileNames[2] + "\" marginwidth=0 marginheight=0>\r\n");
               htmlOut.print("</frameset>\r\n");
            }
         }
         else {
            // An orientation other than 0 or 1 writes this text into the page instead of a
            // frameset.
            htmlOut.print("ERROR: must be either HORIZONTAL or VERTICAL\r\n");
         }

         htmlOut.print("</html>\r\n");
         htmlOut.print("\r\n");
         // Closing the PrintWriter also closes the streams under it, so the later close calls find
         // them already closed. A failed write is only told by checkError.
         htmlOut.flush();
         htmlOut.close();
         if (htmlOut.checkError()) throw new IOException("write failed");
         boutputStream.close();
         htmlOS.close();
      }
      catch (Exception e) {
         // Any exception while opening or writing ends up here and names the file that failed.
         MessageDialog md = new MessageDialog(frame,
            "Error opening/writing: " + fileNames[4],
            "3D ImageCube",
            true);
      }
   }  // end method makeFrame -----------------------------------  


   //--------------------------------------------
   protected static void makeInit(Frame frame, ImageSceneData sceneData, 
   RegInfo regInfo, String displaySize, String[] fileNames) {
    
      // Set background color--------------------------
      String colorRedHex = Integer.toHexString(sceneData.htmlBackground.getRed());
      if (colorRedHex.length() == 1) {
         colorRedHex = "0" + colorRedHex; 
      }
      String colorGreenHex = Integer.toHexString(sceneData.htmlBackground.getGreen());
      if (colorGreenHex.length() == 1) {
         colorGreenHex = "0" + colorGreenHex; 
      }
      String colorBlueHex = Integer.toHexString(sceneData.htmlBackground.getBlue());
      if (colorBlueHex.length() == 1) {
         colorBlueHex = "0" + colorBlueHex; 
      }

      float r = sceneData.htmlBackground.getRed()/255f;
      float g = sceneData.htmlBackground.getGreen()/255f;
      float b = sceneData.htmlBackground.getBlue()/255f;
            
      String htmlColor = "";
      // The channel sum runs from 0 to 3, and under 1.5 counts as a dark background that gets
      // white text. For example, (100,100,100) sums to about 1.18, which gives white, while
      // (200,200,200) sums to about 2.35, which gives black.
      if ((r+g+b) < 1.5) htmlColor = "white"; else htmlColor = "black";

      // Make the initial target-frame HTML file -----------------
      // This writes the starting page for the named target frame that makeFrame loads from
      // fileNames[5].
      try (FileOutputStream htmlOS = new FileOutputStream(
            sceneData.outputDirectory + fileNames[5])) {
         BufferedOutputStream boutputStream = new BufferedOutputStream(
            htmlOS);
         PrintWriter htmlOut = new PrintWriter(
            boutputStream);
         
         // Print the <html>, <head>, and <title> tags
         htmlOut.print("<html>\r\n");
         htmlOut.print("<head>\r\n");
         // Unlike makeFrame, this prints the title even when it is empty, so the page title is
         // then just " - Two Frames Top".
         htmlOut.print("<title>" + sceneData.htmlTitle + " - Two Frames Top</title>\r\n"); 
         htmlOut.print("</head>\r\n");

         htmlOut.print("<body " + 
                                 "bgcolor=\"#" + colorRedHex + colorGreenHex + colorBlueHex + "\" " + 
                                 "text=\"" + htmlColor + "\" " + 
                                 "link=\"" + htmlColor + "\" " + 
                                 "vlink=\"" + htmlColor + "\" " + 
                                 "alink=\"" + htmlColor + "\">\r\n");
                                 
                                 
         htmlOut.print("<h3>Target Window</h3>\r\n");
         htmlOut.print("To modify, edit or replace this file: " +
                                 fileNames[5] + "\r\n");
         if (displaySize.equals("small")) {
            htmlOut.print("<br>\r\n");
            htmlOut.print("<font size=\"-2\">\r\n");
            if (sceneData.write2DVersion) {
               htmlOut.print("<p>\r\n");
               // target="_top" makes the 2D link replace the whole frameset, not just this frame.
               htmlOut.print("<a href=\"" + 
                                       fileNames[3] + "\" target=\"_top\">");
               htmlOut.print("<b>2D</b>");
               htmlOut.print("</a>\r\n");
               htmlOut.print(" | \r\n");
            }
            // The named target "newGetVRML" opens one separate window and reuses it on later
            // clicks.
            htmlOut.print("<a href=\"http://www.vrml-info.example/vrml\" target=\"newGetVRML\">");
            htmlOut.print("<b>VRML</b>");
            htmlOut.print("</a>\r\n");
         }
         else if (displaySize.equals("medium")) {
            htmlOut.print("<p>\r\n");
            htmlOut.print("<font size=\"-2\">\r\n");
            if (sceneData.write2DVersion) {
               htmlOut.print("View a ");
               htmlOut.print("<a href=\"" + 
                                       fileNames[3] + "\" target=\"_top\">");
               htmlOut.print("<b>2D version</b>");
               htmlOut.print("</a>\r\n");
               htmlOut.print(" | \r\n");
            }
            htmlOut.print("<a href=\"http://www.vrml-info.example/vrml\" target=\"newGetVRML\">");
            htmlOut.print("<b>Get VRML</b>");
            htmlOut.print("</a>\r\n");
         }
         else {  // large
            htmlOut.print("<p>\r\n");
            htmlOut.print("<font size=\"-1\">\r\n");
            if (sceneData.write2DVersion) {
               htmlOut.print("View a ");
               htmlOut.print("<a href=\"" + 
                                       fileNames[3] + "\" target=\"_top\">");
               htmlOut.print("<b>2D version</b>");
               htmlOut.print("</a>\r\n");
               htmlOut.print(" | \r\n");
            }
            htmlOut.print("How to ");
            htmlOut.print("<a href=\"http://www.vrml-info.example/vrml\" target=\"newGetVRML\">");
            htmlOut.print("<b>Get VRML</b>");
            htmlOut.print("</a>\r\n");
         }
                                 
         htmlOut.print("</font>\r\n");
         htmlOut.print("</html>\r\n");
         htmlOut.print("\r\n");
         htmlOut.flush();
         htmlOut.close();
         if (htmlOut.checkError()) throw new IOException("write failed");
         boutputStream.close();
         htmlOS.close();
      }
      catch (Exception e) {
         MessageDialog md = new MessageDialog(frame,
            "Error opening/writing: " + fileNames[5],
            "3D ImageCube",
            true);
      }
            
   }  // end method makeInit-----------------------------------  
}
