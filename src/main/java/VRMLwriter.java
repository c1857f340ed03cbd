import java.awt.Color;
import java.awt.Frame;
import java.text.DecimalFormat;

class VRMLwriter {
	private VRMLwriter() {
		// prevent instantiation
	}
	
	public static boolean writeVRML(Frame frame, ImageSceneData data, Color bgColor,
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
				faceTextSize[f] = (float) Math.min(faceTextSize1, faceTextSize2);
				if (faceTextSize[f] < .6) {
					faceTextSize[f] = (float) .6;
				}
			} else {
				// smaller text sizes for Cube & Carousel
				faceTextSize1 = (float) Math.min(1.1, (1.1 - .03
						* (faceText1[f].length() - 20)));
				faceTextSize2 = (float) Math.min(1.1, (1.1 - .03
						* (faceText2[f].length() - 20)));
				faceTextSize[f] = (float) Math.min(faceTextSize1, faceTextSize2);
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

		// The mini move only happens when links are off, controls are not MINI and the scene is
		// not an inner carousel.
		boolean startWithMiniMove = true;
		if (data.applyLinks || data.controls.equals(ImageSceneData.MINI)
				|| data.sceneType.equals(ImageSceneData.INNERCAROUSEL)) {
			startWithMiniMove = false;
		}

		String sceneSize = "";
		// Any size other than 64, 128 or 256 leaves this empty.
		if (data.sceneSize == 64) {
			sceneSize = "small";
		}
		if (data.sceneSize == 128) {
			sceneSize = "medium";
		}
		if (data.sceneSize == 256) {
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
					startWithMiniMove, hasFrames, frameName, faceName,
					faceText1, faceText2, faceTextSize, urlArray, borderSize,
					bgColor, smallMovieName, movieName, noImage, sceneSize,
					pathAndFileName);
		} else {
			// Every scene type other than CUBE, INNERCAROUSEL included, is written as a carousel.
			makeCarousel(frame, data, regInfo, EOL, df, gzipped, isLinked, annotate,
					startWithMiniMove, hasFrames, frameName, faceName,
					faceText1, faceText2, faceTextSize, urlArray, borderSize,
					bgColor, smallMovieName, movieName, noImage, sceneSize,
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
}
