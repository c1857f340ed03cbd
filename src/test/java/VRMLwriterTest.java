/*
 * Calls VRMLwriter.writeVRML directly, with null as its first argument, on scenes built by scene,
 * then reads back the gzipped world and the HTML pages from a temporary folder. Passing
 * registered() or a fresh RegInfo decides whether the trial watermark is expected.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The writer that Create calls, on scenes built here
class VRMLwriterTest {
	@TempDir
	File dir;

	/**
	 * The trailing separator lets the writer append file names to the folder. With prefix cube the
	 * outputs are cube.wrl, cube.htm, cube_2d.htm and cube_N.jpg; only two images are set, and
	 * only face 0 has attributes.
	 */
	ImageSceneData scene(String type) {
		ImageSceneData data = new ImageSceneData();
		data.sceneType = type;
		data.outputDirectory = dir.getPath() + File.separator;
		data.filePrefix = "cube";
		data.imageFiles[0] = "a.jpg";
		data.imageFiles[1] = "b.jpg";
		data.faceAttributes[0] = new FaceAttributes();
		data.faceAttributes[0].url = "http://example.com/first";
		data.faceAttributes[0].annotation1 = "First \"quoted\" caption";
		data.faceAttributes[0].annotation2 = "second line";
		return data;
	}

	RegInfo registered() {
		RegInfo regInfo = new RegInfo();
		regInfo.registered = true;
		return regInfo;
	}

	String read(String name) throws Exception {
		// ISO-8859-1 maps each byte to one char, so any bytes decode without replacement.
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "ISO-8859-1");
	}

	String world(String name) throws Exception {
		// The world file is gzip-compressed, so it is unpacked before it is decoded.
		return new String(new GZIPInputStream(new FileInputStream(new File(dir, name))).readAllBytes(), "ISO-8859-1");
	}

	@Test
	void cubeWritesWorldAndPages() throws Exception {
		assertTrue(VRMLwriter.writeVRML(null, scene(ImageSceneData.CUBE), Color.blue, registered()));
		String wrl = world("cube.wrl");
		assertTrue(wrl.startsWith("#VRML V2.0 utf8"));
		assertTrue(wrl.contains("\"http://example.com/first\""));
		// Image names use 1-based indexes: imageFiles[0] becomes cube_1.jpg.
		assertTrue(wrl.contains("cube_1.jpg") && wrl.contains("cube_2.jpg"));
		// the caption's quotes are escaped inside the VRML string
		assertTrue(wrl.contains("First \\\"quoted\\\" caption"));
		assertTrue(wrl.contains("second line"));
		assertFalse(wrl.contains("acme3d"));
		assertTrue(read("cube.htm").contains("<EMBED SRC=\"cube.wrl\""));
		assertTrue(read("cube_2d.htm").contains("cube_1.jpg"));
		// The frameset page is only expected with SECONDFRAME.
		assertFalse(new File(dir, "cube_fr.htm").exists());
	}

	@Test
	void secondFrameWritesFramesetAndTarget() throws Exception {
		ImageSceneData data = scene(ImageSceneData.CUBE);
		data.targetOption = ImageSceneData.SECONDFRAME;
		data.write2DVersion = false;
		VRMLwriter.writeVRML(null, data, Color.blue, registered());
		String frames = read("cube_fr.htm");
		assertTrue(frames.contains("<frame src=\"cube.htm\""));
		// The target frame is named target_ plus the prefix, target_cube here.
		assertTrue(frames.contains("<frame src=\"cube_it.htm\" name=\"target_cube\""));
		assertTrue(new File(dir, "cube_it.htm").exists());
		assertFalse(new File(dir, "cube_2d.htm").exists());
		assertTrue(world("cube.wrl").contains("target=target_cube"));
	}

	@Test
	void outerCarouselWritesItsOwnWorld() throws Exception {
		VRMLwriter.writeVRML(null, scene(ImageSceneData.CUBE), Color.blue, registered());
		String cube = world("cube.wrl");
		// Both runs use the same prefix, so the carousel overwrites cube.wrl and is compared with
		// the copy read before.
		VRMLwriter.writeVRML(null, scene(ImageSceneData.OUTERCAROUSEL), Color.blue, registered());
		String carousel = world("cube.wrl");
		assertTrue(carousel.startsWith("#VRML V2.0 utf8"));
		assertTrue(carousel.contains("\"http://example.com/first\""));
		assertNotEquals(cube, carousel);
	}

	@Test
	void trialFaceSixCarriesTheWatermarkLink() throws Exception {
		ImageSceneData data = scene(ImageSceneData.CUBE);
		data.applyLinks = false;
		// A new RegInfo is unregistered, since registered defaults to false; face six then gets
		// cube_6.jpg even though only two images are set.
		VRMLwriter.writeVRML(null, data, Color.blue, new RegInfo());
		String wrl = world("cube.wrl");
		assertTrue(wrl.contains("http://www.acme3d.example"));
		assertTrue(wrl.contains("cube_6.jpg"));
		// links are off, so the first face's own URL is not written as a link
		assertFalse(wrl.contains("\"http://example.com/first\""));
		assertTrue(read("cube_2d.htm").contains("http://www.acme3d.example"));
	}
}
