import java.awt.Color;
import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.zip.GZIPOutputStream;

/**
 * VRMLwriter writes VRML 2.0 scene files for the ImageCube.
 */
      
class VRMLwriter {

 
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
     * @param webflag indicates whether the face annotations are written.
     * @param cubevis indicates whether the cube can be grabbed and rotated.
     * @param wrlFlag indicates whether anchors get a target frame parameter.
     * @param targetFrame contains the name of the frame in which to load the URL.
     * @param cubeFace lists the face textures.
     * @param noteLine1 lists the 1st line of annotation.
     * @param noteLine2 lists the 2nd line of annotation.
     * @param noteSize lists the size of the annotations.
     * @param cubeFaceLoc lists the face URLs.
     * @param faceDepth lists the depth of the face if the face is cut.
     * @param borderColor is the color of the cube border.
     * @param origImageTag is the texture URL of small cubes and of the first four faces of medium cubes.
     * @param compressedImageTag is the texture URL of the last two faces of medium cubes.
     * @param cubeface receives the texture coordinates of each face.
     * @param cubeSize is "large", "medium" or "small".
     * @param outputFilename lists the output filenames; entry 1 names the VRML file.
     */
    protected static void makeCube(Frame frame, ImageSceneData data, RegInfo reg, 
        String nl, DecimalFormat df2, boolean compress, boolean[] triggerFace,
        boolean webflag, boolean cubevis, boolean wrlFlag,
        String targetFrame, String[] cubeFace, String[] noteLine1,
        String[] noteLine2, float[] noteSize, String[] cubeFaceLoc,
        float[] faceDepth, Color borderColor, String origImageTag,
        String compressedImageTag, String cubeface, String cubeSize, String[] outputFilename) {

        String file;
        Color c;
        
        // The colour channels map 0 to 255 onto VRML's 0 to 1 range. For example, 128 becomes
        // about 0.502.
        float bgR=(float)data.sceneBackground.getRed()/255.0f;
        float bgG=(float)data.sceneBackground.getGreen()/255.0f;
        float bgB=(float)data.sceneBackground.getBlue()/255.0f;
    
        // the HTML background color is read but not used in the scene
        data.htmlBackground.getRed();
        data.htmlBackground.getGreen();
        data.htmlBackground.getBlue();
        
        float outlineR=(float)borderColor.getRed()/255.0f;
        float outlineG=(float)borderColor.getGreen()/255.0f;
        float outlineB=(float)borderColor.getBlue()/255.0f;
        
        float nbR[]=new float[6];
        float nbG[]=new float[6];
        float nbB[]=new float[6];
    
        // A face with no attributes gets a blue border: 0, 0, 1.
        for (int i=0;i<6;i++){
            if (data.faceAttributes[i]==null){
                nbR[i]=0.0f; nbG[i]=0.0f; nbB[i]=1.0f;
            } else {
                c=(data.faceAttributes[i].borderColor);
                nbR[i]=(float)c.getRed()/255.0f;
                nbG[i]=(float)c.getGreen()/255.0f;
                nbB[i]=(float)c.getBlue()/255.0f;
            }
        }
        
        c=(data.annotationColor);
        float anR=(float)c.getRed()/255.0f;
        float anG=(float)c.getGreen()/255.0f;
        float anB=(float)c.getBlue()/255.0f;
        
		try {                                    
            // outputDirectory is joined directly to the file name, so it must already end with a
            // separator. outputFilename needs at least two entries, and every per-face array needs
            // six.
            file=data.outputDirectory + outputFilename[1];
            FileOutputStream fos= new FileOutputStream(file);        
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
     if (faceDepth[0]==0 || faceDepth[1]==0 || 
         faceDepth[2]==0 || faceDepth[3]==0 || 
         faceDepth[4]==0 || faceDepth[5]==0 ||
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
             if (wrlFlag){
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
     if (faceDepth[0]>0 || faceDepth[1]>0 || faceDepth[2]>0
         || faceDepth[3]>0 || faceDepth[4]>0 || faceDepth[5]>0) {
         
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
             if (wrlFlag){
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
   if (webflag){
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

    // adj is the share of the face left for the picture. For example, faceDepth 0.1 gives adj 0.9:
    // the image is scaled to 0.9 x 0.9 and a 0.05 wide border band surrounds it on each side.
    float adj=1.0f-faceDepth[i];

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
          cubeface="["+df2.format(0.0f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.0f+spad)+" "+
             df2.format(0.75f+tpad)+","+df2.format(0.25f-spad)+" "+df2.format(0.75f+tpad)+","+
            df2.format(0.25f-spad)+" "+df2.format(1.0f-tpad)+"]";
       } 
      if (i==1) { 
          cubeface="["+df2.format(0.25f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.25f+spad)+" "+
             df2.format(0.75f+tpad)+","+df2.format(0.5f-spad)+" "+df2.format(0.75f+tpad)+","+
            df2.format(0.5f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
      } 
	  if (i==2) { 
          cubeface="["+df2.format(0.5f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.5f+spad)+" "+
             df2.format(0.75f+tpad)+","+df2.format(0.75f-spad)+" "+df2.format(0.75f+tpad)+","+
            df2.format(0.75f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
      } 
	  if (i==3) {
          cubeface="["+df2.format(0.75f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.75f+spad)+" "+
             df2.format(0.75f+tpad)+","+df2.format(1.0f-spad)+" "+df2.format(0.75f+tpad)+","+
            df2.format(1.0f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
      } 
	  if (i==4) { 
          cubeface="["+df2.format(0.0f+spad)+" "+df2.format(0.75f-tpad)+","+df2.format(0.0f+spad)+" "+
             df2.format(0.5f+tpad)+","+df2.format(0.25f-spad)+" "+df2.format(0.5f+tpad)+","+
            df2.format(0.25f-spad)+" "+df2.format(0.75f-tpad)+"]"; 
      } 
	  if (i==5) { 
          cubeface="["+df2.format(0.25f+spad)+" "+df2.format(0.75f-tpad)+","+df2.format(0.25f+spad)+" "+
             df2.format(0.5f+tpad)+","+df2.format(0.5f-spad)+" "+df2.format(0.5f+tpad)+","+
            df2.format(0.5f-spad)+" "+df2.format(0.75f-tpad)+"]"; 
      } 
     } else if (cubeSize.equals("medium")) {  
            // Medium cubes use quarters of a texture. Faces 0 to 3 take the four quarters of
            // origImageTag. Faces 4 and 5 use the top half of compressedImageTag, which is why
            // they share coordinates with faces 0 and 1.
            if ((i==0)||(i==4)) { 
               cubeface="["+df2.format(0.0f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.0f+spad)+" "+
                 df2.format(0.5f+tpad)+","+df2.format(0.5f-spad)+" "+df2.format(0.5f+tpad)+","+
                 df2.format(0.5f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
             } 
            if ((i==1)||(i==5)) { 
               cubeface="["+df2.format(0.5f+spad)+" "+df2.format(1.0f-tpad)+","+df2.format(0.5f+spad)+" "+
                 df2.format(0.5f+tpad)+","+df2.format(1.0f-spad)+" "+df2.format(0.5f+tpad)+","+
                 df2.format(1.0f-spad)+" "+df2.format(1.0f-tpad)+"]"; 
             } 
             if (i==2) { 
               cubeface="["+df2.format(0.0f+spad)+" "+df2.format(0.5f-tpad)+","+df2.format(0.0f+spad)+" "+
                 df2.format(0.0f+tpad)+","+df2.format(0.5f-spad)+" "+df2.format(0.0f+tpad)+","+
                 df2.format(0.5f-spad)+" "+df2.format(0.5f-tpad)+"]"; 
             } 
             if (i==3) { 
               cubeface="["+df2.format(0.5f+spad)+" "+df2.format(0.5f-tpad)+","+df2.format(0.5f+spad)+" "+
                 df2.format(0.0f+tpad)+","+df2.format(1.0f-spad)+" "+df2.format(0.0f+tpad)+","+
                 df2.format(1.0f-spad)+" "+df2.format(0.5f-tpad)+"]"; 
             } 
      } else {cubeface="[0 1, 0 0, 1 0, 1 1]";}

      
    // Only depths of exactly 0 or above 0 set faceIncluded. Any other value keeps the previous
    // face's choice, starting from 0.
    if (faceDepth[i]==0) {
        faceIncluded=0;
    }
    if (faceDepth[i]>0) {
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
        if (wrlFlag) {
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
       if (webflag && (!noteLine1[i].equals("") || !noteLine2[i].equals(""))) {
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
	     // always carries a target parameter, whatever wrlFlag is.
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
            
            // cubeface was just assigned for this face above. The incoming value is never printed.
            pwrit.print("         cp4 " + cubeface + nl);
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
        if (webflag && (!noteLine1[i].equals("") || !noteLine2[i].equals(""))) {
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
            pwrit.print("         cp4 " + cubeface + nl);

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
   if (cubevis) {
      pwrit.print("  DEF CubeSphereSensor SphereSensor{}" + nl);
   }
   pwrit.print(" ]" + nl);
   
   pwrit.print("}" + nl); 
      
   if (webflag){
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
              df2.format(noteSize[0]) + "}" + nl);
       }

       if (!(noteLine1[2].equals("")) || !(noteLine2[2].equals(""))){
          pwrit.print("    DEF F3NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[2]) + "\",\"" + QuoteFixer.fix(noteLine2[2]) + "\"] textSize " +
              df2.format(noteSize[0]) + "}" + nl);
       }

       if (!(noteLine1[3].equals("")) || !(noteLine2[3].equals("")) ){
          pwrit.print("    DEF F4NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[3]) + "\",\"" + QuoteFixer.fix(noteLine2[3]) + "\"] textSize " +
              df2.format(noteSize[0]) + "}" + nl);
       }
       
       if (!(noteLine1[4].equals("")) || !(noteLine2[4].equals(""))){
          pwrit.print("    DEF F5NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[4]) + "\",\"" + QuoteFixer.fix(noteLine2[4]) + "\"] textSize " +
              df2.format(noteSize[0]) + "}" + nl);
       }

       if (!(noteLine1[5].equals("")) || !(noteLine2[5].equals(""))){
          pwrit.print("    DEF F6NoteSwitch NoteSwitch { anTxt [\"" + QuoteFixer.fix(noteLine1[5]) + "\",\"" + QuoteFixer.fix(noteLine2[5]) + "\"] textSize " +
              df2.format(noteSize[0]) + "}" + nl);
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
			if (!cubevis) {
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
			if (!cubevis) {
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
   if (cubevis) {
    if (data.controls.equals(ImageSceneData.NONE) && !data.applyLinks){
      pwrit.print("ROUTE CubeSphereSensor.rotation_changed TO T1.set_rotation"+ nl);
    }else{
      pwrit.print("ROUTE CubeSphereSensor.rotation_changed TO CubeXXfm.set_rotation"+ nl);
    }
   }


		// The file always ends with a newline.
		pwrit.print("\n");
        // Closing pwrit closes the whole chain, including the gzip stream when compress is set.
        pwrit.flush();     
        pwrit.close();
		bos.close();
		fos.close();
		} // end try for opening file
		
		catch (Exception e){
			// PrintWriter records write errors instead of throwing them. So this dialog appears
			// for a file that cannot be opened or for a runtime exception, such as a null note
			// line or an array shorter than six.
			new MessageDialog(frame,
      			"Error opening/writing: " + outputFilename[1], "3D ImageCube", true);			
		  }
	}   // end makeCube
    

} // end VRMLwriter class
