import java.awt.Color;
import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.zip.GZIPOutputStream;

/**
 * Builds the VRML 2.0 text of the image carousel scene from literal strings. Every DEF name
 * written here is referred to later in the same file by USE or ROUTE, so renaming one means
 * renaming all its uses.
 */
class VRMLwriter {

    // Writes the carousel VRML scene (prototypes, faces, controls and routes) to the output directory.
    protected static void makeCarousel(Frame topFrame, ImageSceneData data, RegInfo register, String newLine, DecimalFormat df,
                              boolean applyMaps, boolean[] linkTypes, boolean annotations, boolean grabeang, boolean openLinkTarget,
                              String targetName, String[] cFiles, String[] noteText1, String[] noteText2,
                              float[] textSize, String[] linkText, float[] suppress, Color borderPalette,
                              String compProt, String compFile, String cp4, String imageSize, String[] fileNames) {

        float rm, gm, bm, rv, gv, bv, r, g, b;
        // Colours are turned into the 0..1 floats VRML expects; for example, a red of 255 gives
        // 1.0 and 128 gives about 0.502.
        r = ((float)data.sceneBackground.getRed())/255.0f;
        g = ((float)data.sceneBackground.getGreen())/255.0f;
        b = ((float)data.sceneBackground.getBlue())/255.0f;
        rm = ((float)data.htmlBackground.getRed())/255.0f;
        gm = ((float)data.htmlBackground.getGreen())/255.0f;
        bm = ((float)data.htmlBackground.getBlue())/255.0f;
        rv = ((float)borderPalette.getRed())/255.0f;
        gv = ((float)borderPalette.getGreen())/255.0f;
        bv = ((float)borderPalette.getBlue())/255.0f;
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
                rd[i]=((float)data.faceAttributes[i].borderColor.getRed())/255.0f;
                gn[i]=((float)data.faceAttributes[i].borderColor.getGreen())/255.0f;
                bl[i]=((float)data.faceAttributes[i].borderColor.getBlue())/255.0f;
            }
        }
        float rt, gt, bt;
        rt = ((float)data.annotationColor.getRed())/255.0f;
        gt = ((float)data.annotationColor.getGreen())/255.0f;
        bt = ((float)data.annotationColor.getBlue())/255.0f;
        try {
            // The output path is outputDirectory followed directly by fileNames[1], with no
            // separator added, so outputDirectory must already end with one.
            FileOutputStream outstream = new FileOutputStream(new StringBuffer(String.valueOf(data.outputDirectory)).append(fileNames[1]).toString());
            BufferedOutputStream bis = new BufferedOutputStream(outstream);
            PrintWriter slot;
            // With applyMaps set, the whole file is gzip-compressed, which VRML browsers read the
            // same way as plain text; otherwise plain text is written.
            if (applyMaps) {
                GZIPOutputStream gzips = new GZIPOutputStream(bis);
                slot = new PrintWriter(gzips);
            } else {
                slot = new PrintWriter(bis);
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
            slot.print(new StringBuffer(" skyColor ").append(df.format(r)).append(" ").append(df.format(g)).append(" ").append(df.format(b)).append(new StringBuffer().append(newLine).toString()).toString());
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
            // Face_STF is declared only if some face will instantiate it: a face with suppress
            // exactly 0, or an unregistered run, which forces face 5 onto Face_STF. VRML needs a
            // PROTO declared before its first use, so every prototype has to be written before the
            // root Group that holds the faces. Face_BE below follows the same rule.
            if ((suppress[0]==0.0f) ||
                (suppress[1]==0.0f) ||
                (suppress[2]==0.0f) ||
                (suppress[3]==0.0f) ||
                (suppress[4]==0.0f) ||
                (suppress[5]==0.0f) || (!(register.registered))) {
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
                if ((data.applyLinks) && (!(data.annotations.equals(ImageSceneData.NONE)))) {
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
                    if (!(data.annotations.equals(ImageSceneData.NONE))) {
                        slot.print(new StringBuffer("   description IS linkDsc").append(newLine).toString());
                    }
                    if (openLinkTarget) {
                        // The Anchor parameter "target=name" asks the browser to open the link in
                        // the named frame or window.
                        slot.print(new StringBuffer("   parameter [\"target=").append(targetName).append(new StringBuffer("\"]").append(newLine).toString()).toString());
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
            if ((suppress[0]>0.0f) ||
                (suppress[1]>0.0f) ||
                (suppress[2]>0.0f) ||
                (suppress[3]>0.0f) ||
                (suppress[4]>0.0f) ||
                (suppress[5]>0.0f)) {
                slot.print(new StringBuffer("PROTO Face_BE [").append(newLine).toString());
                slot.print(new StringBuffer("  field MFString textureURL [\"\"]").append(newLine).toString());
                slot.print(new StringBuffer("  field MFVec2f cp4 [0 1,0 0,1 0,1 1]").append(newLine).toString());
                if (data.applyLinks) {
                    slot.print(new StringBuffer("  field MFString linkURL [\"\"]").append(newLine).toString());
                }
                if ((data.applyLinks) && (!(data.annotations.equals(ImageSceneData.NONE)))) {
                    slot.print(new StringBuffer("  field SFString linkDsc \"\"").append(newLine).toString());
                }
                slot.print(new StringBuffer("  field SFVec3f imgScale 1.0 1.0 1.0").append(newLine).toString());
                // The default border colour is the palette colour. Each Face_BE instance overrides
                // it through bColor with its face's own border colour.
                slot.print(new StringBuffer("  field SFColor bColor ").append(df.format(rv)).append(" ").append(df.format(gv)).append(" ").append(df.format(bv)).append(new StringBuffer().append(newLine).toString()).toString());
                // p8 holds eight points: first the four inner corners of the scaled picture, then
                // the four outer corners of the unit square.
                slot.print(new StringBuffer("  field MFVec3f p8 []").append(newLine).toString());
                slot.print(new StringBuffer("]").append(newLine).toString());
                slot.print(new StringBuffer("{").append(newLine).toString());
                if (data.applyLinks) {
                    slot.print(new StringBuffer(" Anchor {").append(newLine).toString());
                    slot.print(new StringBuffer("   url IS linkURL").append(newLine).toString());
                    if (!(data.annotations.equals(ImageSceneData.NONE))) {
                        slot.print(new StringBuffer("   description IS linkDsc").append(newLine).toString());
                    }
                    if (openLinkTarget) {
                        slot.print(new StringBuffer("   parameter [\"target=").append(targetName).append(new StringBuffer("\"]").append(newLine).toString()).toString());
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
            // The annotations parameter and data.annotations are separate switches. The parameter
            // decides whether note text is drawn at all; data.annotations, together with
            // data.applyLinks, decides whether links carry a description.
            if (annotations) {
                slot.print(new StringBuffer("PROTO NoteSwitch [").append(newLine).toString());
                slot.print(new StringBuffer("  field MFString anTxt [\"\"]").append(newLine).toString());
                // anCol is written with Java's plain float text rather than df; for example, a red
                // of 128 appears as 0.5019608.
                slot.print(new StringBuffer("  field SFColor anCol ").append(rt).append(" ").append(gt).append(" ").append(bt).append(new StringBuffer().append(newLine).toString()).toString());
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
            if ((data.controls.equals(ImageSceneData.VCR)) || (data.controls.equals(ImageSceneData.VCRHIDDEN))) {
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
                // the Y axis. Index i in every per-face array (suppress, cFiles, noteText1/2,
                // linkText, linkTypes, faceAttributes) must describe the same face.
                for (int i=0; i<6; i++) {
                    // img_reg is the share of the face left to the picture; for example, suppress
                    // 0.2 gives 0.8. Only the Face_BE path uses it.
                    img_reg = 1.0f - suppress[i];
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
                            xCoord = new StringBuffer().append("[").append(df.format(0.0f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.25f-FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.25f-FDL)).append(" ").append(df.format(1.0f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                        if (i==1) {
                            xCoord = new StringBuffer().append("[").append(df.format(0.25f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.25f+FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(1.0f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                        if (i==2) {
                            xCoord = new StringBuffer().append("[").append(df.format(0.5f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.5f+FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.75f-FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(0.75f-FDL)).append(" ").append(df.format(1.0f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                        if (i==3) {
                            xCoord = new StringBuffer().append("[").append(df.format(0.75f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.75f+FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(0.75f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(1.0f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                        if (i==4) {
                            xCoord = new StringBuffer().append("[").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.75f-FDL)).append(",").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.25f-FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.25f-FDL)).append(" ").append(df.format(0.75f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                        if (i==5) {
                            xCoord = new StringBuffer().append("[").append(df.format(0.25f+FDL)).append(" ").append(df.format(0.75f-FDL)).append(",").append(df.format(0.25f+FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.75f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                    } else if (imageSize.equals("medium")) {
                        if ((i==0) || (i==4)) {
                            xCoord = new StringBuffer().append("[").append(df.format(0.0f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(1.0f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                        if ((i==1) || (i==5)) {
                            xCoord = new StringBuffer().append("[").append(df.format(0.5f+FDL)).append(" ").append(df.format(1.0f-FDL)).append(",").append(df.format(0.5f+FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(0.5f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(1.0f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                        if (i==2) {
                            xCoord = new StringBuffer().append("[").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.5f-FDL)).append(",").append(df.format(0.0f+FDL)).append(" ").append(df.format(0.0f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.0f+FDL)).append(",").append(df.format(0.5f-FDL)).append(" ").append(df.format(0.5f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                        if (i==3) {
                            xCoord = new StringBuffer().append("[").append(df.format(0.5f+FDL)).append(" ").append(df.format(0.5f-FDL)).append(",").append(df.format(0.5f+FDL)).append(" ").append(df.format(0.0f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(0.0f+FDL)).append(",").append(df.format(1.0f-FDL)).append(" ").append(df.format(0.5f-FDL)).append(new StringBuffer("]").toString()).toString();
                        }
                    }
                    else {
                        // Any other size uses the whole image with no inset; with "large" each
                        // face has its own file in cFiles[i]. A size that is neither small, medium
                        // nor large also lands here, but still takes compProt as its texture.
                        xCoord = "[0 1, 0 0, 1 0, 1 1]";
                    }
                    // A suppress value of exactly 0 selects the plain Face_STF prototype (side 0).
                    // Any positive value selects the bordered Face_BE prototype (side 3). For
                    // example, suppress 0.1 gives a Face_BE whose picture is scaled to 0.9, with a
                    // 0.05-wide border on every edge.
                    if (suppress[i] == 0.0f) {
                        side = 0;
                    }
                    if (suppress[i] > 0.0f) { side=3; }
                    // When register.registered is false, the sixth face (index 5) is always forced
                    // to side 0 and drawn with Face_STF, whatever its suppress value. This is why
                    // Face_STF is also declared whenever the flag is false, even if every suppress
                    // value is positive.
                    if ((!(register.registered)) && (i==5)) {side=0; }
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
                            slot.print(new StringBuffer("   parameter [\"target=").append(targetName).append(new StringBuffer("\"]").append(newLine).toString()).toString());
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
                        if ((annotations) && (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) && ((!(noteText1[i].equals(""))) || (!(noteText2[i].equals(""))))) {
                            slot.print(new StringBuffer("Transform {").append(newLine).toString());
                            if ((i==0) || (i==2) || (i==4)) {
                                slot.print(new StringBuffer("  translation 0 0.65 -0.1").append(newLine).toString());
                            } else {
                                slot.print(new StringBuffer("  translation 0 0.65 -0.1").append(newLine).toString());
                            }
                            slot.print(new StringBuffer("  scale 0.15 0.15 1").append(newLine).toString());
                            slot.print(new StringBuffer("  children [").append(newLine).toString());
                            slot.print(new StringBuffer("    NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[i])).append("\",\"").append(QuoteFixer.fix(noteText2[i])).append(new StringBuffer("\"]").append(" textSize ").append(df.format(textSize[0])).append(" }").append(newLine).toString()).toString());
                            slot.print(new StringBuffer("  ]").append(newLine).toString());
                            slot.print(new StringBuffer("}").append(newLine).toString());
                        }
                        else if ((annotations) && ((!(noteText1[i].equals(""))) || (!(noteText2[i].equals(""))))) {
                            // For the outer carousel the face gets only a ProximitySensor; the
                            // note itself is written after the cube and switched by ROUTEs. The
                            // name F1Prox..F6Prox uses i+1. It must match the ROUTE names written
                            // later, which use the same non-empty-note test, because a ROUTE to an
                            // undefined name makes the file invalid.
                            slot.print(new StringBuffer("        DEF F").append(i+1).append(new StringBuffer("Prox ProximitySensor {").append(newLine).toString()).toString());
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
                            slot.print(new StringBuffer("         emissiveColor ").append(df.format(rv)).append(" ").append(df.format(gv)).append(" ").append(df.format(bv)).append(new StringBuffer(" diffuseColor 0 0 0 }}").append(newLine).toString()).toString());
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
                            if (((!(register.registered)) && (i==5)) && (!(data.applyLinks))) {
                                slot.print(new StringBuffer("       Anchor { url \"").append(linkText[5]).append("\" description \"").append(QuoteFixer.fix(noteText1[i])).append(" ").append(QuoteFixer.fix(noteText2[i])).append(new StringBuffer("\" parameter [\"target=").append(targetName).append(new StringBuffer("\"] children [").append(newLine).toString()).toString()).toString());
                            }
                            slot.print(new StringBuffer("        Face_STF {").append(newLine).toString());
                            // The texture choice mirrors the xCoord layout above. "large" uses the
                            // face's own file; "medium" takes compProt for faces 0-3 and compFile
                            // for faces 4-5; anything else uses compProt.
                            if (imageSize.equals("large")) {
                                slot.print(new StringBuffer("         textureURL \"").append(cFiles[i]).append(new StringBuffer("\" ").append(newLine).toString()).toString());
                            }
                            else if (imageSize.equals("medium")) {
                                if (i<4) {
                                    slot.print(new StringBuffer("         textureURL \"").append(compProt).append(new StringBuffer("\" ").append(newLine).toString()).toString());
                                }
                                else {
                                    slot.print(new StringBuffer("         textureURL \"").append(compFile).append(new StringBuffer("\" ").append(newLine).toString()).toString());
                                }
                            }
                            else {
                                slot.print(new StringBuffer("         textureURL \"").append(compProt).append(new StringBuffer("\" ").append(newLine).toString()).toString());
                            }
                            slot.print(new StringBuffer("         cp4 ").append(xCoord).append(new StringBuffer().append(newLine).toString()).toString());
                            // In the wrapped case above, the link is carried by the outer Anchor,
                            // so the face's own link fields are left out. Face_STF has no linkURL
                            // field there anyway, because data.applyLinks is false.
                            if ((register.registered) || (i!=5) || (data.applyLinks)) {
                                if (linkTypes[i]) {
                                    slot.print(new StringBuffer("         linkURL \"").append(linkText[i]).append(new StringBuffer("\"").append(newLine).toString()).toString());
                                }
                                if ((!(data.annotations.equals(ImageSceneData.NONE))) && (data.applyLinks)) {
                                    // With no note text, the link description falls back to the
                                    // link text itself.
                                    if ((noteText1[i]).equals("") && (noteText2[i]).equals("")) {
                                        slot.print(new StringBuffer("         linkDsc \"").append(linkText[i]).append(new StringBuffer("\"").append(newLine).toString()).toString());
                                    }
                                    else {
                                        slot.print(new StringBuffer("         linkDsc \"").append(QuoteFixer.fix(noteText1[i])).append(" ").append(QuoteFixer.fix(noteText2[i])).append(new StringBuffer("\"").append(newLine).toString()).toString());
                                    }
                                }
                            }
                            slot.print(new StringBuffer("        }").append(newLine).toString());
                            if (((!(register.registered)) && (i==5)) && (!(data.applyLinks))) {
                                slot.print(new StringBuffer("       ]}").append(newLine).toString());
                            }
                        }
                        slot.print(new StringBuffer("       ]").append(newLine).toString());
                    }
                    if (side == 3) {
                        slot.print(new StringBuffer("       children  [").append(newLine).toString());
                        if ((annotations) && (data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) && ((!(noteText1[i].equals(""))) || (!(noteText2[i].equals(""))))) {
                            slot.print(new StringBuffer("Transform {").append(newLine).toString());
                            if ((i==0) || (i==2) || (i==4)) {
                                slot.print(new StringBuffer("  translation 0 0.65 -0.1").append(newLine).toString());
                            } else {
                                slot.print(new StringBuffer("  translation 0 0.65 -0.1").append(newLine).toString());
                            }
                            slot.print(new StringBuffer("  scale 0.15 0.15 1").append(newLine).toString());
                            slot.print(new StringBuffer("  children [").append(newLine).toString());
                            slot.print(new StringBuffer("    NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[i])).append("\",\"").append(QuoteFixer.fix(noteText2[i])).append(new StringBuffer("\"]").append(" textSize ").append(df.format(textSize[0])).append(" }").append(newLine).toString()).toString());
                            slot.print(new StringBuffer("  ]").append(newLine).toString());
                            slot.print(new StringBuffer("}").append(newLine).toString());
                        }
                        else if ((annotations) && ((!(noteText1[i].equals(""))) || (!(noteText2[i].equals(""))))) {
                            slot.print(new StringBuffer("        DEF F").append(i+1).append(new StringBuffer("Prox ProximitySensor {").append(newLine).toString()).toString());
                            slot.print(new StringBuffer("         size 0.025 0.025 0.025 center 0 0 5.170 }").append(newLine).toString());
                        }
                        if (cFiles[i].equals("noImage")) {
                            slot.print(new StringBuffer("    Group {").append(newLine).toString());
                            slot.print(new StringBuffer("      children Shape {").append(newLine).toString());
                            slot.print(new StringBuffer("        appearance Appearance { material Material {").append(newLine).toString());
                            slot.print(new StringBuffer("         emissiveColor ").append(df.format(rv)).append(" ").append(df.format(gv)).append(" ").append(df.format(bv)).append(new StringBuffer(" diffuseColor 0 0 0 }}").append(newLine).toString()).toString());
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
                                slot.print(new StringBuffer("         textureURL \"").append(cFiles[i]).append(new StringBuffer("\" ").append(newLine).toString()).toString());
                            }
                            else if (imageSize.equals("medium")) {
                                if (i<4) {
                                    slot.print(new StringBuffer("         textureURL \"").append(compProt).append(new StringBuffer("\" ").append(newLine).toString()).toString());
                                }
                                else {
                                    slot.print(new StringBuffer("         textureURL \"").append(compFile).append(new StringBuffer("\" ").append(newLine).toString()).toString());
                                }
                            }
                            else {
                                slot.print(new StringBuffer("         textureURL \"").append(compProt).append(new StringBuffer("\" ").append(newLine).toString()).toString());
                            }
                            slot.print(new StringBuffer("         cp4 ").append(xCoord).append(new StringBuffer().append(newLine).toString()).toString());
                            // bColor is the face's own border colour:
                            // faceAttributes[i].borderColor, or blue (0 0 1) when that entry is
                            // null.
                            slot.print(new StringBuffer("         bColor ").append(df.format(rd[i])).append(" ").append(df.format(gn[i])).append(" ").append(df.format(bl[i])).append(new StringBuffer().append(newLine).toString()).toString());
                            if (linkTypes[i]) {
                                slot.print(new StringBuffer("         linkURL \"").append(linkText[i]).append(new StringBuffer("\" ").append(newLine).toString()).toString());
                            }
                            if ((!(data.annotations.equals(ImageSceneData.NONE))) && (data.applyLinks)) {
                                if ((noteText1[i]).equals("") && (noteText2[i]).equals("")) {
                                    slot.print(new StringBuffer("         linkDsc \"").append(linkText[i]).append(new StringBuffer("\"").append(newLine).toString()).toString());
                                }
                                else {
                                    slot.print(new StringBuffer("         linkDsc \"").append(QuoteFixer.fix(noteText1[i])).append(" ").append(QuoteFixer.fix(noteText2[i])).append(new StringBuffer("\"").append(newLine).toString()).toString());
                                }
                            }
                            // The picture is scaled to img_reg in x and y only. z stays at 1.0,
                            // which leaves the flat quad unchanged.
                            slot.print(new StringBuffer("         imgScale ").append(df.format(img_reg)).append(" ").append(df.format(img_reg)).append(" 1.0").append(new StringBuffer().append(newLine).toString()).toString());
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
                            slot.print(new StringBuffer(" ").append(df.format(hsize)).append(" ").append(df.format(vsize)).append(" 0,").append(new StringBuffer().append(newLine).toString()).toString());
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
            if (grabeang) {
                slot.print(new StringBuffer("  DEF CubeCylinderSensor CylinderSensor{}").append(newLine).toString());
            }
            slot.print(new StringBuffer(" ]").append(newLine).toString());
            slot.print(new StringBuffer("}").append(newLine).toString());

            // Outer carousel notes are stacked in one Transform 0.825 above the centre, above the
            // top edge of the faces at 0.5. Only the note whose proximity sensor fires is shown.
            // Each group below (NoteSwitch, NoteScript, ROUTE) uses the same non-empty test as the
            // ProximitySensor in the face loop, so a ROUTE never names an undefined node.
            if ((annotations) && (data.sceneType.equals(ImageSceneData.OUTERCAROUSEL))) {
             slot.print(new StringBuffer("Transform {").append(newLine).toString());
             slot.print(new StringBuffer("  translation 0 0.825 0").append(newLine).toString());
             slot.print(new StringBuffer("  scale 0.15 0.15 1").append(newLine).toString());
             slot.print(new StringBuffer("  children [").append(newLine).toString());
             if ((!(noteText1[0].equals(""))) || (!(noteText2[0].equals("")))) {
                // Every note uses textSize[0]; later entries of textSize are not read.
                slot.print(new StringBuffer("    DEF F1NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[0])).append("\",\"").append(QuoteFixer.fix(noteText2[0])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if ((!(noteText1[1].equals(""))) || (!(noteText2[1].equals("")))) {
                slot.print(new StringBuffer("    DEF F2NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[1])).append("\",\"").append(QuoteFixer.fix(noteText2[1])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if ((!(noteText1[2].equals(""))) || (!(noteText2[2].equals("")))) {
                slot.print(new StringBuffer("    DEF F3NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[2])).append("\",\"").append(QuoteFixer.fix(noteText2[2])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if ((!(noteText1[3].equals(""))) || (!(noteText2[3].equals("")))) {
                slot.print(new StringBuffer("    DEF F4NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[3])).append("\",\"").append(QuoteFixer.fix(noteText2[3])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if ((!(noteText1[4].equals(""))) || (!(noteText2[4].equals("")))) {
                slot.print(new StringBuffer("    DEF F5NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[4])).append("\",\"").append(QuoteFixer.fix(noteText2[4])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }
             if ((!(noteText1[5].equals(""))) || (!(noteText2[5].equals("")))) {
                slot.print(new StringBuffer("    DEF F6NoteSwitch NoteSwitch { anTxt [\"").append(QuoteFixer.fix(noteText1[5])).append("\",\"").append(QuoteFixer.fix(noteText2[5])).append("\"] textSize ").append(df.format(textSize[0])).append("}").append(newLine).toString());
             }

             slot.print(new StringBuffer("  ]").append(newLine).toString());
             slot.print(new StringBuffer("}").append(newLine).toString());
             // There is one NoteScript per face with note text, and these DEFs come before the
             // ROUTEs that name them, as VRML requires.
             if ((!(noteText1[0].equals(""))) || (!(noteText2[0].equals("")))) {
                slot.print(new StringBuffer("DEF F1NoteScript NoteScript {}").append(newLine).toString());
             }
             if ((!(noteText1[1].equals(""))) || (!(noteText2[1].equals("")))) {
                slot.print(new StringBuffer("DEF F2NoteScript NoteScript {}").append(newLine).toString());
             }
             if ((!(noteText1[2].equals(""))) || (!(noteText2[2].equals("")))) {
                slot.print(new StringBuffer("DEF F3NoteScript NoteScript {}").append(newLine).toString());
             }
             if ((!(noteText1[3].equals(""))) || (!(noteText2[3].equals("")))) {
                slot.print(new StringBuffer("DEF F4NoteScript NoteScript {}").append(newLine).toString());
             }
             if ((!(noteText1[4].equals(""))) || (!(noteText2[4].equals("")))) {
                slot.print(new StringBuffer("DEF F5NoteScript NoteScript {}").append(newLine).toString());
             }
             if ((!(noteText1[5].equals(""))) || (!(noteText2[5].equals("")))) {
                slot.print(new StringBuffer("DEF F6NoteScript NoteScript {}").append(newLine).toString());
             }
             // The enter and exit times of the face's sensor switch its NoteSwitch on and off
             // through its NoteScript.
             if ((!(noteText1[0].equals(""))) || (!(noteText2[0].equals("")))) {
                slot.print(new StringBuffer("ROUTE F1Prox.enterTime TO F1NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F1Prox.exitTime  TO F1NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F1NoteScript.onOff TO F1NoteSwitch.onOff").append(newLine).toString());
             }
             if ((!(noteText1[1].equals(""))) || (!(noteText2[1].equals("")))) {
                slot.print(new StringBuffer("ROUTE F2Prox.enterTime TO F2NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F2Prox.exitTime  TO F2NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F2NoteScript.onOff TO F2NoteSwitch.onOff").append(newLine).toString());
             }
             if ((!(noteText1[2].equals(""))) || (!(noteText2[2].equals("")))) {
                slot.print(new StringBuffer("ROUTE F3Prox.enterTime TO F3NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F3Prox.exitTime  TO F3NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F3NoteScript.onOff TO F3NoteSwitch.onOff").append(newLine).toString());
             }
             if ((!(noteText1[3].equals(""))) || (!(noteText2[3].equals("")))) {
                slot.print(new StringBuffer("ROUTE F4Prox.enterTime TO F4NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F4Prox.exitTime  TO F4NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F4NoteScript.onOff TO F4NoteSwitch.onOff").append(newLine).toString());
             }
             if ((!(noteText1[4].equals(""))) || (!(noteText2[4].equals("")))) {
                slot.print(new StringBuffer("ROUTE F5Prox.enterTime TO F5NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F5Prox.exitTime  TO F5NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F5NoteScript.onOff TO F5NoteSwitch.onOff").append(newLine).toString());
             }
             if ((!(noteText1[5].equals(""))) || (!(noteText2[5].equals("")))) {
                slot.print(new StringBuffer("ROUTE F6Prox.enterTime TO F6NoteScript.inTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F6Prox.exitTime  TO F6NoteScript.outTime").append(newLine).toString());
                slot.print(new StringBuffer("ROUTE F6NoteScript.onOff TO F6NoteSwitch.onOff").append(newLine).toString());
             }

            }

            // Everything from here to the end of this block exists only for the VCR and VCRHIDDEN
            // controls. That includes the clocks, interpolators, scripts and ROUTEs that drive
            // CubeXXfm from the panel.
            if ((data.controls.equals(ImageSceneData.VCR)) || (data.controls.equals(ImageSceneData.VCRHIDDEN))) {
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
                                    // when grabeang is set, otherwise the link hint when links are
                                    // on, otherwise no line at all.
                                    if (!(grabeang)) {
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
                                    if (!(grabeang)) {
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
            slot.print(new StringBuffer("DEF OverTR2Script OverTestScript { brite_back 0 0.3 0 }").append(newLine).toString());             slot.print(new StringBuffer("DEF OverHelpScript OverTestScript { dull_back 0.6 0.6 0.6 brite_back 0 0 1 }").append(newLine).toString());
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
           if ((data.controls.equals(ImageSceneData.NONE)) && (!(data.initialAction.equals(ImageSceneData.NONE))))  {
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
            if (grabeang) {
                slot.print(new StringBuffer("ROUTE CubeCylinderSensor.rotation_changed TO CubeXXfm.set_rotation").append(newLine).toString());
            }

            // Closing the PrintWriter closes the chain below it; for a gzip file, this is also
            // when the gzip trailer is written.
            slot.print("\n");
            slot.flush();
            slot.close();
            bis.close();
            outstream.close();
        } catch (Exception e) {
            // Any exception while opening or writing ends here, including a null or too-short
            // array argument. The method then returns normally after showing a MessageDialog
            // naming fileNames[1]. PrintWriter does not throw on write errors, so those never
            // reach this handler.
            new MessageDialog(topFrame,new StringBuffer("Error opening/writing: ").append(fileNames[1]).toString(),"3D ImageCube",true);
        }
    }

}
