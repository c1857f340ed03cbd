import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;

class VRMLwriter {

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

        try {
            FileOutputStream htmlFile = new FileOutputStream(
                    theScene.outputDirectory + fileNames[2]);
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
            // two closes that follow have no further effect.
            psHtmlFile.close();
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

}
