import java.io.Serializable;

/**
 * The registration record kept in ImageCube/License.dat: whether this copy is registered, how
 * often the trial has been started, when it was first run, and who it is registered to.
 */
class RegInfo implements Serializable
{
    public boolean registered = false;
    public int useCount = 0;
    public long time = 0;
    public String username = "";
    public String company = "";
}
