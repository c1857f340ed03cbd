import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/*********************************************************
  VRMLwriter Class
  ---------------
  This class outputs the 3D VRML associated with the 
  image scenes specified by the user.  This is a top-level non-GUI
  class.

**********************************************************/
class VRMLwriter {
   //--------------------------------------------
   protected static void makeFrame(Frame frame, ImageSceneData sceneData, 
   RegInfo regInfo, String displaySize, String vrmlFrameName, 
   String[] fileNames) {
    
      // Make the top-level HTML frame file
      try {
         // The directory and file name are joined with no separator, so outputDirectory must
         // already end with one. This file is the top-level frameset page, and it loads
         // fileNames[2] and fileNames[5] as its two frames.
         FileOutputStream htmlOS = new FileOutputStream(
            sceneData.outputDirectory + fileNames[4]);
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
         if (sceneData.framesOrientation == 0) {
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
         else if (sceneData.framesOrientation == 1) {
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
         // them already closed.
         htmlOut.flush();
         htmlOut.close();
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
      try {
         // This writes the starting page for the named target frame that makeFrame loads from
         // fileNames[5].
         FileOutputStream htmlOS = new FileOutputStream(
            sceneData.outputDirectory + fileNames[5]);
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
   
   
   
}  // end class VRMLwriter
