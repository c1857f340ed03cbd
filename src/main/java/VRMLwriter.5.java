import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;

/**
 * Writes the 2D HTML page for a scene to outputDirectory + fileName[3]. Slots 0 to 5 index image,
 * title, description, hasLink and htmlURL in step, so each of these must hold at least six
 * entries, and fileName at least four. size picks the layout: "small" puts all six slots on one
 * 256x256 button image, "medium" spreads them over two such images, and any other value gives a
 * six-row table of separate images.
 */
class VRMLwriter {

    //
    // Write the 2D version of the webpage...
    //
    protected static void make2d(Frame frame,
                                 ImageSceneData imageSceneData,
                                 RegInfo regInfo,
                                 DecimalFormat decimalFormat,
                                 boolean[] hasLink,
                                 boolean sidesActive,
                                 boolean aboutActive,
                                 String targetName,
                                 String[] image,
                                 String[] title,
                                 String[] description,
                                 float[] fractionPixels,
                                 String[] htmlURL,
                                 String buttonImageURL1,
                                 String buttonImageURL2,
                                 String aboutImageURL,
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
        try {
            // outputDirectory is joined without a separator, so it must already end in one for the
            // file to land inside it.
            FileOutputStream fileOutputStream = new FileOutputStream(imageSceneData.outputDirectory + fileName[3]);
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
                // Otherwise the button image is plain, and nothing is drawn at all when the top
                // row is empty.
                if (!imageSceneData.applyLinks && regInfo.registered) {
                    if (displayTopRow) {
                        printWriter.print("<img src=\"" + buttonImageURL1 + "\" width=256 height=256 border=0>\r\n");
                    }
                } else {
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
            // failures only through checkError, so the catch below sees a failure to open the file
            // or a runtime exception, not a failed write.
            printWriter.flush();
            printWriter.close();
            bufferedOutputStream.close();
            fileOutputStream.close();
        } catch (Exception exception) {
            //
            // Error!
            //
            new MessageDialog(frame, "Error opening/writing: " + fileName[3], "3D ImageCube", true);
        }
    }
}
