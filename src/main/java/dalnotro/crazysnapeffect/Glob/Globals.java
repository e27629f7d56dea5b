/*
 * A single public static field that any class can read or reassign while the app runs.
 */
package dalnotro.crazysnapeffect.Glob;

public class Globals {
    /** Folder under the external storage root that edited pictures are saved into. */
    public static String Edit_Folder_name = "CrazySnapEffect/";
}
