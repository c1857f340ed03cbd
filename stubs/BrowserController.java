// Stand-in for the web browser the program drove: it starts the program that the BROWSER
// environment variable names, with the page's URL as its argument.

import java.io.IOException;

class BrowserController {
    // false when BROWSER is not set or the program can't be started
    public boolean WWW_OpenURL(String browser, String url) {
        String program = System.getenv("BROWSER");
        if (program == null || program.trim().length() == 0)
            return false;
        try {
            new ProcessBuilder(program.trim(), url).start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // The started browser comes to the front by itself.
    public void WWW_Activate(String browser) {
    }
}
