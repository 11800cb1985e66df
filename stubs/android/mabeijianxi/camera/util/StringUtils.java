/* Stand-in for the string helper of mabeijianxi's small-video-record library (mabeijianxi.camera.util.StringUtils). */
package mabeijianxi.camera.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
