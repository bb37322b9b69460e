/*
 * Builds a GlimmingString canvas from the applet parameters str, size, font and bkcolor and fills
 * the applet with it. The applet's start, stop and destroy calls are forwarded to resume, pause
 * and end the canvas's colour thread.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

public class AppletGlimmingString extends Applet {
    private GlimmingString gs;

    public void init() {
        String str;
        int size;
        Font f;
        Color c;

        // 获取"str"参数，构造待动态显示的字符串
        if(getParameter("str") == null) str = "This is a default string!";
        else str = getParameter("str");
        
        // 获取"size"参数，构造用于显示字符串的字号
        if(getParameter("size") == null) size = 16;
        else size = Integer.parseInt(getParameter("size"));
        
        // 获取"font"参数，构造待动态显示的字符串的字体（粗斜体）
        if(getParameter("font") == null)
        	f = new Font("SansSerif", Font.BOLD | Font.ITALIC, size);
        else
        	f = new Font(getParameter("font"), Font.BOLD | Font.ITALIC, size);
        
        // 利用所获取到的str、size、font参数信息构造GlimmingString实例，并将其加
        // 到Applet容器中
        gs = new GlimmingString(str, f);
        // The canvas was built with zero size, so this gives it the applet's size and recentres
        // the text.
        gs.setSize(getSize());
        
		// 获取"bkcolor"参数，设置背景颜色
        if(getParameter("bkcolor") == null)
        	c = gs.getBackground();
        else
        	c = new Color(Integer.parseInt(getParameter("bkcolor"), 16));
        // bkcolor is read as hex RGB, so 00FF00 becomes 0x00FF00, which is green. A missing value
        // keeps the canvas's own background.
        gs.setBackground(c);
        
        setLayout(new BorderLayout());
        add(gs);
    }

    public void start() {
        gs.startString();
    }

    public void stop() {
        gs.stopString();
    }

    public void destroy() {
        gs.destroyString();
    }
}
