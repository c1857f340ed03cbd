/*
 * Runs a four-step wizard window that collects settings for a 3D image cube and then writes the
 * output files. A CardLayout holds four panels; actionPerformed moves between them on Next and
 * Back by reading sceneData from the panel being left and handing it to the panel being shown,
 * with visiblepanel recording which card is showing. On the last step, Create disables the frame
 * and starts FileWriterThread. That thread copies images, builds a montage, serializes sceneData
 * to a .tic file, saves the properties, writes VRML, can open the HTML page in a browser, and
 * finally re-enables the frame. Help and Register open local pages on a daemon thread, and Exit
 * asks for confirmation and saves the properties.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Vector;

//
// Top level frame for the 3D ImageCube Maker
// 
class ImageCubeFrame extends Frame implements ActionListener, WindowListener
{
    /**
     * Labelled Exit; this button and the window close box both go through checkAndExit.
     */
    Button cancelbutton;
    Button nextbutton;
    Button backbutton;
    Button helpbutton;
    Button restartbutton;
    Button aboutbutton;
    Button registerbutton;
    Button preferencesbutton;
    ToolTip ttip;
    /**
     * These two tip texts are swapped on nextbutton as its label changes between Next and Create
     * on the summary card.
     */
    String nextTipText = "Go forward to the next screen";
    String createTipText = "Create 3D image cube or carousel";
    IntroPanel ip;
    ImageSelectorPanel isp;
    OutputOptionsPanel vop;
    SummaryPanel sp;

    /**
     * CardLayout is never asked which card is showing, so every cl.show call is paired with an
     * assignment here; help, Next, Back, ResetDefaults and exit all branch on this field.
     */
    Panel visiblepanel;
    CardLayout cl;
    Panel cardpanel;
    Panel buttonpanel;

    /**
     * The working scene settings. The field is reassigned to whatever object a panel returns when
     * it is left, and FileWriterThread reads it through owner.sceneData.
     */
    ImageSceneData sceneData = new ImageSceneData();
    RegInfo reginfo = new RegInfo();
    Image bigIcon;
    Image splashImage;
    /**
     * Loaded in the constructor before any panel is built, because the scene defaults and face
     * border defaults are read from it. It is saved again on ResetDefaults, after Create and on
     * exit.
     */
    ImageCubeProperties applicationProps = new ImageCubeProperties();

    /**
     * Created on the first Options click and then reused; the frame registers as its listener so
     * the dialog's action commands reach actionPerformed.
     */
    PreferencesDialog preferencesWindow;

    ImageCubeFrame(String bannerText, String server)
    {
        super(bannerText);
        setBackground(Color.lightGray);
        addWindowListener(this);

        // The properties must be loaded before the two FaceAttributes defaults below. The
        // borderColor default is blue's RGB written as a decimal string, which Color.decode parses
        // back into blue.
        applicationProps.loadFromFile();
        sceneData.loadNonFaceSpecificFromProperties(applicationProps);
	FaceAttributes.setDefaultBorderColor(Color.decode(applicationProps.getProperty("borderColor",
         Integer.toString(Color.blue.getRGB()))));
	FaceAttributes.setDefaultBorderSize(applicationProps.getProperty("borderSize",
         FaceAttributes.NONE));

        // The south area stacks the decorative separator above the button bar.
        Container outpanel = new Panel();
        outpanel.setLayout(new BorderLayout(20,0));
	this.add(outpanel, "South");
//
// Add the big central container for the selection panels
//
        cardpanel = new Panel();
        // Cards are added under the keys ip, isp, vop and sp; every cl.show call uses these same
        // strings.
        cl = new CardLayout();
        cardpanel.setLayout(cl);
	this.add(cardpanel, "Center");

// Now set up the selection panels
        ip = new IntroPanel(this, server, applicationProps);
        ip.setImageSceneData(sceneData);
        cardpanel.add(ip, "ip");
        isp = new ImageSelectorPanel(this, server, applicationProps);
        cardpanel.add(isp, "isp");
        vop = new OutputOptionsPanel(this, applicationProps);
        cardpanel.add(vop, "vop");
        sp = new SummaryPanel(this, applicationProps);
        cardpanel.add(sp, "sp");
//
// Create the rectangle for decoration
//
        outpanel.add(new Separator(500, 5, 0), "North");
//
// Create button panel
//
        buttonpanel = new Panel();
        buttonpanel.setLayout(new BorderLayout());
	outpanel.add(buttonpanel, "South");

// Set up left button 
	Panel leftbuttonpanel = new Panel();
	leftbuttonpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        helpbutton = new Button(" Help ");
        // The font is set on the panel, so buttons without a font of their own inherit it.
        leftbuttonpanel.setFont(new Font("Helvetica", Font.BOLD, 12));
        helpbutton.addActionListener(this);
        leftbuttonpanel.add(helpbutton);
        // One ToolTip instance serves every button. Each later registration is wrapped in its own
        // try, so a failure loses only that tooltip.
        ttip = new ToolTip(this, helpbutton, "Display information about this page in a web browser");

        aboutbutton = new Button("About");
        aboutbutton.addActionListener(this);
        leftbuttonpanel.add(aboutbutton);
        try {
          ttip.registerComponent(aboutbutton, "Product and registration information");
        }
        catch (Exception e) {}

        registerbutton = new Button("Register");
        registerbutton.addActionListener(this);
        leftbuttonpanel.add(registerbutton);
        // Shown only while unregistered; setRegistered updates this when registration changes.
        registerbutton.setVisible(!reginfo.registered);
        try {
          ttip.registerComponent(registerbutton, "Bring up registration information in a web browser");
        }
        catch (Exception e) {}

        preferencesbutton = new Button("Options");
        preferencesbutton.addActionListener(this);
        leftbuttonpanel.add(preferencesbutton);
        try {
          ttip.registerComponent(preferencesbutton, "Set parameters to use as defaults");
        }
        catch (Exception e) {}

	buttonpanel.add(leftbuttonpanel, "West");
//
// Set up right button panel
//
	Panel rightbuttonpanel = new Panel();
	buttonpanel.add(rightbuttonpanel, "East");
	rightbuttonpanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        rightbuttonpanel.setFont(new Font("Helvetica", Font.BOLD, 12));

        // Stays hidden until Create starts writing files, and is hidden again on Back from the
        // summary card or on Restart.
        restartbutton = new Button("Restart");
        rightbuttonpanel.add(restartbutton);
        restartbutton.setVisible(false);
        restartbutton.addActionListener(this);
        try {
          ttip.registerComponent(restartbutton, "Go back to the first screen");
        }
        catch (Exception e) {}

        backbutton = new Button("< Back");
	rightbuttonpanel.add(backbutton);
	// Disabled because the wizard starts on the intro card.
	backbutton.setEnabled(false);
        backbutton.addActionListener(this);
        try {
          ttip.registerComponent(backbutton, "Go back to the previous screen");
        }
        catch (Exception e) {}

        nextbutton = new Button(" Next > ");
	rightbuttonpanel.add(nextbutton);
        nextbutton.addActionListener(this);
        try {
          ttip.registerComponent(nextbutton, nextTipText);
        }
        catch (Exception e) {}

        cancelbutton = new Button("  Exit  ");
        rightbuttonpanel.add(cancelbutton);
        cancelbutton.addActionListener(this);
        try {
          ttip.registerComponent(cancelbutton, "Exit the program");
        }
        catch (Exception e) {}

	// CardLayout shows the first card added, ip, so this matches what is on screen.
	visiblepanel = ip;
    }

     /**
      * Dispatches on the event source, and each branch returns, so at most one action runs per
      * event. Next and Back always read sceneData from the panel being left before the card
      * changes, so edits made on that panel travel to the next one.
      */
     public void actionPerformed(ActionEvent e)
     {
	Object evsource = e.getSource();
	if (evsource == cancelbutton)
        {
          checkAndExit();
          return;
	}
        if (evsource == aboutbutton)
        {
          new AboutDialog(this, bigIcon, reginfo);
          return;
	}
        if (evsource == preferencesbutton)
        {
          // Lazy creation; later clicks reuse the same dialog.
          if (preferencesWindow == null) {
            preferencesWindow = new PreferencesDialog(this);
            preferencesWindow.addActionListener(this);
          }
          // Current properties are passed on every open so the dialog shows the latest saved
          // values.
          preferencesWindow.setImageCubeProperties(applicationProps);
          preferencesWindow.setVisible(true);
          return;
	}
        // Events from the preferences dialog are told apart by action command; a null or unknown
        // command does nothing.
        if (evsource == preferencesWindow)
        {
          String actionCommand = e.getActionCommand();

          if ((actionCommand != null) && (actionCommand.equals("ApplyBorderColor")))
          {
            isp.setAllBorderColors(preferencesWindow.getBorderColor());
          }
          else if ((actionCommand != null) && (actionCommand.equals("ApplyBorderSize")))
          {
            isp.setAllBorderSizes(preferencesWindow.getBorderSize());
          }
	  else if ((actionCommand != null) && (actionCommand.equals("BorderColorChanged")))
	  {
	    isp.defaultBorderColorChanged();
          }
	  else if ((actionCommand != null) && (actionCommand.equals("ResetDefaults")))
	  {
	    // ResetDefaults restores the non-face settings, copies them into the properties and saves
	    // the file at once. Only the visible panel is refreshed; the other panels pick up
	    // sceneData when they are next shown.
	    sceneData.setNonFaceSpecificToDefaults(); // Note: this resets all the data items
                                                      // that are saved in the .properties file
            sceneData.saveNonFaceSpecificIntoProperties(applicationProps);
	    applicationProps.saveToFile();
            if (visiblepanel == ip) {
              ip.setImageSceneData(sceneData);
            } else if (visiblepanel == isp) {
              isp.setImageSceneData(sceneData);
            } else if (visiblepanel == vop) {
              vop.setImageSceneData(sceneData);
            } else if (visiblepanel == sp) {
              sp.setImageSceneData(sceneData);
            }
	  }
          return;
	}

        if (evsource == restartbutton)
        {
          // Restart returns to the intro card without resetting sceneData, so entered settings
          // remain. It restores the Next label and tip and hides Restart, and validate re-lays out
          // the bar after the visibility change.
          backbutton.setEnabled(false);
	  nextbutton.setLabel(" Next > ");
          try {
            ttip.setTipText(nextbutton, nextTipText);
          }
          catch (Exception exc) {}
	  restartbutton.setVisible(false);
          buttonpanel.validate();
          cl.show(cardpanel, "ip");
          visiblepanel = ip;
          return;
        }

        if (evsource == registerbutton)
        {
            String regPath = System.getProperty("java.home");
            // Fix the java.home property appropriately
            File regPathFile = new File(regPath);
            try{
              regPath = regPathFile.getCanonicalPath();
            }
            catch(IOException exx) {}
            regPath += (File.separator+"ImageCube"+File.separator+"help"+File.separator+"register.htm");
            regPath = regPath.replace(':', '|');
            String helpURL = ("file://"+regPath);

            // Opened on a daemon thread so the event thread is not held while the browser starts;
            // the given message is shown if opening fails.
            new WebBrowserThread(this, this, helpURL, "You can register online at www.vendor.example").start();
            return;
        }

	if (evsource == helpbutton)
	{
	    // Chooses the page for the visible card: help1 to help3 for the first three cards, and
	    // help4 for the summary card or any other value.
	    String helpdoc;
            if (visiblepanel == ip)
            {
      	        helpdoc = "help1.htm";
	    }
            else if (visiblepanel == isp)
            {
      	        helpdoc = "help2.htm";
	    }
            else if (visiblepanel == vop)
            {
      	        helpdoc = "help3.htm";
	    }
            else
            {
	        helpdoc = "help4.htm";
	    }

            String helpPath = System.getProperty("java.home");
            // Fix the java.home property appropriately
            File helpPathFile = new File(helpPath);
            try{
              helpPath = helpPathFile.getCanonicalPath();
            }
            catch(IOException exx) {}
            helpPath += (File.separator+"ImageCube"+File.separator+"help"+File.separator+helpdoc);
            helpPath = helpPath.replace(':', '|');
            String helpURL = ("file://"+helpPath);

            new WebBrowserThread(this, this, helpURL, "You can view the Help files online at www.vendor.example").start();
            return;
	}
	else if (evsource == nextbutton)
	{
	    // The recent-list update runs before sceneData is replaced, because it needs both the old
	    // directory and the new one.
	    if (visiblepanel == ip)
	    {
                ImageSceneData isd = ip.getImageSceneData();
		// Check if the image directory has been changed:
		if (!isd.imageGalleryDirectory.equals(sceneData.imageGalleryDirectory))
	        {
		   // Update the recent image list:
		   isp.updateRecentList(sceneData.imageGalleryDirectory, isd.imageGalleryDirectory);
		}
		sceneData = isd;
		cl.show(cardpanel, "isp");
		visiblepanel = isp;
		backbutton.setEnabled(true);
                isp.setImageSceneData(sceneData);
		return;
	    }
	    else if (visiblepanel == isp)
	    {
                // leavingPanel is called before the panel's data is read, on both Next and Back
                // from this card.
                isp.leavingPanel();
		sceneData = isp.getImageSceneData();
		vop.setImageSceneData(sceneData);
		cl.show(cardpanel, "vop");
		visiblepanel = vop;
		backbutton.setEnabled(true);
		return;
	    }
	    else if (visiblepanel == vop)
	    {
	        sceneData = vop.getImageSceneData();
		// On the summary card Next becomes Create, and the next press starts file writing.
		nextbutton.setLabel("Create");
          	try {
                  ttip.setTipText(nextbutton, createTipText);
                }
                catch (Exception exc) {}
		sp.setImageSceneData(sceneData);
		cl.show(cardpanel, "sp");
		visiblepanel = sp;
		return;
	    }
	    else if (visiblepanel == sp)
	    {
	        // An empty filename prefix shows a message and keeps the user on this card.
	        sceneData = sp.getImageSceneData();

                if (sceneData.filePrefix.length() < 1)
                {
                  new MessageDialog(this,
                   "Please enter a filename prefix for your ImageCube.",
                   "3D ImageCube", true);
                  return;
                }
                // Every candidate output file is checked and one existing file is enough to ask.
                // Choosing Cancel returns without writing anything.
                Vector ofv = sceneData.getOutputFilenameVector();
                boolean replace_existing_files = false;
                for (int jfn=0; jfn<ofv.size(); jfn++)
                {
                  if ((new File((String)ofv.elementAt(jfn))).exists())
                  {
                    replace_existing_files = true;
                  }
                }
                if (replace_existing_files)
                {
                  boolean userReplies;
                  QuestionDialog qd = new QuestionDialog(this,
                   "\nThe filename prefix: "+sceneData.filePrefix+
                   "\nhas already been used in this directory.\n\n"+
                   "Replace existing files?",
                   "3D ImageCube", true);
                  qd.setYesButtonLabel("  OK  ");
                  qd.setNoButtonLabel("Cancel");
                  qd.setVisible(true);
                  if (qd.getResponse())
		  {
		    userReplies = true;
		  }
		  else
		  {
		    userReplies = false;
		  }
                  if (!userReplies)
                  {
                    return;
                  }
                }

	        // Restart appears only once writing begins; validate is needed for the newly visible
	        // button to be laid out.
	        restartbutton.setVisible(true); // The restart button is enabled now
                                                // that the last transfer is beginning
                buttonpanel.validate(); // Otherwise it doesn't show up!
                sp.setFTPButtonEnabled(true);

                // The frame stays disabled until FileWriterThread.run re-enables it at its end,
                // which blocks input during the write.
                this.setEnabled(false); // Disable this frame
                new FileWriterThread(this, this).start(); // Start file writing
		return;
	    }
	} // Next button pressed
	else if (evsource == backbutton)
	{
	    // Back from the selector returns to the first card, so Back is disabled again.
	    if (visiblepanel == isp)
	    {
		isp.leavingPanel();
		sceneData = isp.getImageSceneData();
		ip.setImageSceneData(sceneData);
		cl.show(cardpanel, "ip");
		visiblepanel = ip;
		backbutton.setEnabled(false);
		return;
	    }
	    else if (visiblepanel == vop)
	    {
	        // The card is shown first and the data is then passed to the selector panel, matching
	        // the order used on Next from the intro card.
	        sceneData = vop.getImageSceneData();
		cl.show(cardpanel, "isp");
		visiblepanel = isp;
                isp.setImageSceneData(sceneData);
		return;
	    }
	    else if (visiblepanel == sp)
	    {
	        // Leaving the summary card restores the Next label and tip and hides Restart.
	        sceneData = sp.getImageSceneData();
                vop.setImageSceneData(sceneData);
		cl.show(cardpanel, "vop");
		visiblepanel = vop;
		nextbutton.setLabel("Next >");
          	try {
                  ttip.setTipText(nextbutton, nextTipText);
                }
                catch (Exception exc) {}
	        restartbutton.setVisible(false); // The restart button is disabled until the next transfer
                buttonpanel.validate(); // Otherwise it doesn't show up!
		return;
	    }
	}
     } // actionPerformed

     // WindowListener interface
     public void windowOpened(WindowEvent e) {}
     /**
      * The window close box uses the same confirmation path as the Exit button.
      */
     public void windowClosing(WindowEvent e)
     {
       checkAndExit();
     }
     public void windowClosed(WindowEvent e) {}
     public void windowIconified(WindowEvent e) {}
     public void windowDeiconified(WindowEvent e) {}
     public void windowActivated(WindowEvent e) {}
     public void windowDeactivated(WindowEvent e) {}

     /**
      * Stores the new registration, passes it to the selector panel and hides Register once it is
      * registered.
      */
     public void setRegistered(RegInfo ri)
     {
       reginfo = ri;
       isp.setRegInfo(reginfo);
       registerbutton.setVisible(!reginfo.registered);
     }
     public void setBigIcon(Image bi)
     {
       bigIcon = bi;
     }
     public void setSplashImage(Image si)
     {
       splashImage = si;
     }
     /**
      * The name is a plain concatenation, so outputDirectory must end in a separator; for example
      * C:\out\ with prefix cube gives C:\out\cube.tic. Errors are shown in a dialog and not
      * rethrown, so FileWriterThread carries on.
      */
     public void saveSceneData()
     {
       //
       // Save the 3D ImageCube data structure to a file
       // 
       // First create the complete filename

       String filename = sceneData.outputDirectory+sceneData.filePrefix+".tic";
       try (FileOutputStream f = new FileOutputStream(filename))
       {
         // flush pushes the buffered object data into the file stream before try-with-resources
         // closes it.
         ObjectOutputStream s = new ObjectOutputStream(f);
         s.writeObject(sceneData);
         s.flush();
       }
       catch (Exception e)
       {
         new MessageDialog(this,
         "An error occured while saving to file "+filename,
         "3D ImageCube", true);
       }
     } // saveSceneData()

     /**
      * sceneData is replaced only when reading and the cast both succeed. Any failure shows a
      * dialog and is rethrown to the caller.
      */
     public void loadSceneData(String filename) throws Exception
     {
       //
       // Load a 3D ImageCube data structure from a file
       // 

       try (FileInputStream f = new FileInputStream(filename))
       {
         ObjectInputStream s = new ObjectInputStream(f)
         {
           // Each class descriptor in the stream is checked by name before it is loaded. A
           // rejected class raises InvalidClassException, which the general catch below reports
           // and rethrows.
           protected Class resolveClass(ObjectStreamClass desc)
               throws IOException, ClassNotFoundException
           {
             if (!isSceneDataClass(desc.getName())) {
               throw new InvalidClassException(desc.getName(), "Unsupported class in .tic file");
             }
             return super.resolveClass(desc);
           }
         };
         // The cast fails if the stream's root object is some other allowed class; that case also
         // reaches the general catch.
         sceneData = (ImageSceneData)s.readObject();
       }
       catch (FileNotFoundException e)
       {
         new MessageDialog(this,
         "File "+filename+" not found",
         "3D ImageCube", true);
         throw e;
       }
       catch (Exception e)
       {
         new MessageDialog(this,
         "An error occured while loading from file "+filename,
         "3D ImageCube", true);
         throw e;
       }
     } // loadSceneData()

     // Classes that may appear in a .tic file: the application's own
     // classes, the core java.* classes and arrays of these.
     private static boolean isSceneDataClass(String name)
     {
       int start = name.lastIndexOf('[') + 1;
       String element = name;
       if (start > 0) {
         if (name.charAt(start) != 'L') {
           return true; // array of a primitive type
         }
         element = name.substring(start + 1, name.length() - 1);
       }
       // A name with no dot is a default-package class such as ImageSceneData, and java.* names
       // pass too; any other package is rejected.
       return element.indexOf('.') < 0 || element.startsWith("java.");
     }

     /**
      * mkdir creates only the last directory level, so a missing parent makes it fail and a
      * message is shown. For large scenes each nonblank image is copied to prefix_N.jpg with N =
      * index + 1; index 0 gives cube_1.jpg, and blank entries leave gaps in the numbering. The
      * first IOException stops the remaining copies.
      */
     public void copyFiles()
     {
       // create the output directory if it doesn't already exist:
       boolean outputDirOK = true;
       File outputDirFile = new File(sceneData.outputDirectory);
       if (!outputDirFile.exists()) {
         outputDirOK = outputDirFile.mkdir();
       }

       if (outputDirOK) {
         try
         {
           // For large scenes, copy the original jpg files into the output directory
           if (sceneData.sceneSize == ImageSceneData.LARGESIZE) {
             for (int jj=0; jj<sceneData.tmpImageFiles.length; jj++) {
               if (sceneData.tmpImageFiles[jj] != null && 
                    sceneData.tmpImageFiles[jj].trim().length() > 0) {
                 FileCopier.copyFile(sceneData.tmpImageFiles[jj], 
                  sceneData.outputDirectory+sceneData.filePrefix+"_"+(1+jj)+".jpg");
               }
             }
           }
         }
         catch (IOException exx)
         {
           new MessageDialog(this,
            "An error occured while creating copies of files in:\n"+
                sceneData.outputDirectory,
            "3D ImageCube", true);
         }
       } else {
         new MessageDialog(this,
          "Could not create output directory.\n"+
              sceneData.outputDirectory,
          "3D ImageCube", true);
       }
     } // copyFiles()

     public void createMontageFiles()
     {
       // Large scenes are handled by copyFiles, and with no image names at all there is no montage
       // to build.
       if (sceneData.sceneSize == ImageSceneData.LARGESIZE) {
         return;
       }
       boolean files_to_write = false;
       // First check to see if there will be any files to write;
       // if no image filenames are provided, skip the montage:
       for (int jj=0; jj<sceneData.tmpImageFiles.length; jj++)
       {
         if (sceneData.tmpImageFiles[jj] != null && 
                sceneData.tmpImageFiles[jj].trim().length() > 0)
         {
           files_to_write = true;
         }
       }
       if (!files_to_write) {
         return;
       }

       // Temporary copies go in java.home/ImageCube/tmp as prefix_Img0N.jpg; for example, index 2
       // with prefix cube gives cube_Img03.jpg.
       String applicationDir = System.getProperty("java.home")+File.separator+
                 "ImageCube"+File.separator;
       String montageDirName = applicationDir+"tmp"+File.separator;
       String tmpFilename;
       try
       {
         // First, copy the original jpg files as temporary files
         for (int jj=0; jj<sceneData.tmpImageFiles.length; jj++)
         {
           if (sceneData.tmpImageFiles[jj] != null && 
                sceneData.tmpImageFiles[jj].trim().length() > 0)
           {
             FileCopier.copyFile(sceneData.tmpImageFiles[jj], 
                montageDirName+sceneData.filePrefix+"_Img0"+(1+jj)+".jpg");
           }
         }
         // Now create the montage file
         TVImageEdit.CreateMontage(6, 
                               Color.decode(applicationProps.getProperty("borderColor",
                               Integer.toString(Color.blue.getRGB()))),
                               sceneData.sceneSize, 
                               montageDirName+sceneData.filePrefix+"_Img01.jpg", 
               sceneData.outputDirectory+sceneData.filePrefix+"_m01.jpg");
       }
       catch (IOException exc)
       {
         new MessageDialog(this,
         "An error occured while creating the montage file(s).",
         "3D ImageCube", true);
       }
       // Deletion runs outside the try, so temporary copies are removed even when copying or
       // montage creation failed.
       for (int jj=0; jj<sceneData.tmpImageFiles.length; jj++)
       {
         if (sceneData.tmpImageFiles[jj] != null && sceneData.tmpImageFiles[jj].trim().length() > 0)
         {
           try
           {
             tmpFilename = montageDirName+sceneData.filePrefix+"_Img0"+(1+jj)+".jpg";
             File temporaryFile = new File(tmpFilename);
             temporaryFile.delete();
           }
           catch (Exception e)
           {
              // Trouble deleting temporary files should not stop our progress.
           }
         }
       }
     }
     /**
      * Cancel returns and leaves the application running. On OK, sceneData is first read from the
      * visible panel so that panel's latest edits reach the saved properties; then exitCleanup
      * runs on the selector panel before the JVM exits.
      */
     protected void checkAndExit()
     {
       QuestionDialog qd = new QuestionDialog(this,
             "\nAre you sure you want to exit?", "3D ImageCube", true);
       qd.setYesButtonLabel("  OK  ");
       qd.setNoButtonLabel("Cancel");
       qd.setVisible(true);
       if (qd.getResponse()) // User doesn't want to cancel
       {
             if (!reginfo.registered)
             {
                 UnRegDialog urd = new UnRegDialog(this, splashImage, reginfo);
                 urd.setVisible(true);
             }
             // Get the ImageSceneData from the current visible panel:
             if (visiblepanel == ip) {
               sceneData = ip.getImageSceneData();
             } else if (visiblepanel == isp) {
               sceneData = isp.getImageSceneData();
             } else if (visiblepanel == vop) {
               sceneData = vop.getImageSceneData();
             } else if (visiblepanel == sp) {
               sceneData = sp.getImageSceneData();
             }
             // Save the information of non-face-specific data items in the properties
             sceneData.saveNonFaceSpecificIntoProperties(applicationProps);
	     applicationProps.saveToFile();
	     isp.exitCleanup();
             System.exit(0);
       }
     }

     /**
      * Opens a URL from a daemon thread, so it never keeps the JVM alive. It activates the browser
      * on success and shows the given error text on failure.
      */
     class WebBrowserThread extends Thread
     {
        private ImageCubeFrame owner;
	Frame m_parentFrame;
	String m_urlString;
	String m_errorString;
	
	WebBrowserThread(ImageCubeFrame icf, Frame parentFrame, 
	    String urlStr, String errStr)
	{
            owner = icf;
	    setDaemon(true);
	    m_parentFrame = parentFrame;
	    m_urlString = urlStr;
	    m_errorString = errStr;
	}
	
        public void run()
	{
            BrowserController bc = new BrowserController();
            String browserName = "NETSCAPE";
	    if (bc.WWW_OpenURL(browserName, m_urlString))
	    {
	       bc.WWW_Activate(browserName);
	    }
	    else
	    {
	       new MessageDialog(m_parentFrame, m_errorString, "3D ImageCube", true);
	    }
        }
    } // WebBrowserThread

    /**
     * Performs the write steps in a fixed order: copy images, build the montage, save the .tic
     * file, save properties, write VRML, optionally open the browser, then re-enable the frame.
     */
    class FileWriterThread extends Thread
    {
      private ImageCubeFrame owner;
      
      Frame m_parentFrame;
      
      FileWriterThread(ImageCubeFrame icf, Frame parentFrame)
      {
        owner = icf;
        setDaemon(true);
        m_parentFrame = parentFrame;
      }

      public void run()
      {
        // Nonblank face URLs are rewritten by HTTPprefixer before anything is saved, so the .tic
        // file and the VRML both get the rewritten form.
        for (int jfi=0; jfi<owner.sceneData.faceAttributes.length; jfi++) {
          if (owner.sceneData.faceAttributes[jfi] != null) {
            if (owner.sceneData.faceAttributes[jfi].url.trim().length() > 0) {
              owner.sceneData.faceAttributes[jfi].url = 
                 HTTPprefixer.fixURL(owner.sceneData.faceAttributes[jfi].url);
            }
          }
        }
        // A progress dialog whose message gains one line per stage; it is disposed near the end of
        // run.
        MessageDialog md = new MessageDialog(m_parentFrame,
            "\n          Preparing the image files...         \n\n\n\n",
                            "3D ImageCube", false, false, false);
        // Perform file writing tasks:
        owner.copyFiles();
        owner.createMontageFiles();
        md.setMessage("\n          Preparing the image files...         \n"+
            "  Writing the save (.tic) file...  \n\n\n");
        owner.saveSceneData();
        // Update the non-face-specific information in application properties
        //  and save the properties to file:
        owner.sceneData.saveNonFaceSpecificIntoProperties(owner.applicationProps);
	owner.applicationProps.saveToFile();

        md.setMessage("\n          Preparing the image files...         \n"+
            "  Writing the save (.tic) file...  \n"+
            "Preparing the VRML and HTML files...\n\n");

        // applyLinks is forced false only when no face has a nonblank url, annotation1 or
        // annotation2, and is restored right after writeVRML. The .tic file was already written
        // with the user's setting, so only the VRML sees the override.
        boolean savedApplyLinks = owner.sceneData.applyLinks;
        // Check the faceAttributes for URLs or other info, so that we know
        //  whether to write VRML using the linking code, or to use the
        //  non-linking code.
        // sceneData.applyLinks will be true if any of the faces has a URL,
        //  an annotation1, or an annotation2, and false otherwise.
        boolean nonEmptyFACfound = false;
        if (owner.sceneData.faceAttributes != null) {
          for (int jll=0; jll<owner.sceneData.faceAttributes.length; jll++) {
            if ((owner.sceneData.faceAttributes[jll] != null) &&
                 ((owner.sceneData.faceAttributes[jll].url != null && 
                      owner.sceneData.faceAttributes[jll].url.trim().length() > 0) ||
                  (owner.sceneData.faceAttributes[jll].annotation1 != null && 
                      owner.sceneData.faceAttributes[jll].annotation1.trim().length() > 0) ||
                  (owner.sceneData.faceAttributes[jll].annotation2 != null && 
                      owner.sceneData.faceAttributes[jll].annotation2.trim().length() > 0)))
            {
              nonEmptyFACfound = true;
            }
          }
        }
        // If no link, etc. info was found, set sceneData.applyLinks to false:
        if (!nonEmptyFACfound) {
          owner.sceneData.applyLinks = false;
        }

        // write the VRML
        Color borderColor = Color.decode(owner.applicationProps.getProperty("borderColor",
                      Integer.toString(Color.blue.getRGB())));
        VRMLwriter.writeVRML(m_parentFrame, owner.sceneData, borderColor, owner.reginfo);
        // Restore sceneData.applyLinks to what it was before:
        owner.sceneData.applyLinks = savedApplyLinks;

        if (owner.sceneData.sendToBrowser) {
          md.setMessage("\n          Preparing the image files...         \n"+
            "  Writing the save (.tic) file...  \n"+
            "Preparing the VRML and HTML files...\n"+
            "Sending file to the Web Browser...\n");

          String outputDir = owner.sceneData.outputDirectory.replace(':', '|');
          String htmlFile;
          String urlStr;
          // Add "htm" extension first, then prepend "file://" for URL:
          if (owner.sceneData.targetOption.equals(ImageSceneData.SECONDFRAME)) {
            htmlFile = outputDir+owner.sceneData.filePrefix+"_fr.htm";
            urlStr = "file://"+htmlFile;
          } else {
            htmlFile = outputDir+owner.sceneData.filePrefix+".htm";
            urlStr = "file://"+htmlFile;
          }
          // Send file to the Web Browser:
          BrowserController bc = new BrowserController();
          String browserName = "NETSCAPE";
          if (bc.WWW_OpenURL(browserName, urlStr)) {
            bc.WWW_Activate(browserName);
          } else {
            new MessageDialog(m_parentFrame, 
                "To view your ImageCube, start up your Web Browser\n"+
                "and open the file called "+htmlFile, "3D ImageCube", true);
          }
        }
     
        // The frame is brought forward only when no browser page was opened, and it is always
        // re-enabled so the user can go back or restart.
        md.dispose();

        if (!owner.sceneData.sendToBrowser) {
          m_parentFrame.toFront();
        }
        m_parentFrame.setEnabled(true);
      } // run()
    } // FileWriterThread
    
} // ImageCubeFrame
