package lanrotix.couplephotosuit;

/** Values shared between the editor and the share screen. */
public class Glob {
    /** Folder under external storage that saved pictures go to. */
    public static String Edit_Folder_name = "CouplePhotoSuit";
    /** Path of the picture saved last. */
    public static String _url;
}
