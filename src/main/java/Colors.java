/*
 * Returns random opaque colours, each of red, green and blue drawn independently from 0 to 255.
 */
import java.awt.Color;
import java.util.Random;

// 颜色工具类：为闪耀的字符串生成颜色
public class Colors {
    private static final Random r = new Random();

    // 生成一个新的随机颜色
    public static Color newColor() {
        return new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
    }
}
