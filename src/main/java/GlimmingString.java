/*
 * Draws one string centred on a canvas in a fixed font and recolours it every 200 milliseconds
 * from a daemon thread that the constructor starts. The thread and the pause and resume methods
 * share stopThread under the object's lock. stopString makes the loop wait, startString clears the
 * flag and notifies the thread, and destroyString interrupts it so the loop ends.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

// 闪耀的字符串类
// 继承自Canvas类，并实现了Runnable接口
public class GlimmingString extends Canvas implements Runnable {
    private int x;  // 所要显示的字符串的横坐标
    private int y;	// 所要显示的字符串的纵坐标
    private Color c;	// 所要显示的字符串的颜色
    private boolean stopThread;	// 控制显示的字符串是否闪耀

    private final String s;  // 所要显示的字符串
    private final Font f;   // 所要显示的字符串的字体

    // 表示一个线程
    // 被定义为final的变量只能初始化一次，也只可以被初始化一次
    private final Thread t; 
    private static final int DEL = 200;	// 每隔200毫秒产生一个颜色值

    public GlimmingString(String s, Font f) {
        this.s = s;
        this.f = f;
        // The canvas size is still zero here, so the text is not centred until setSize runs.
        x = (getSize().width - getFontMetrics(this.f).
             stringWidth(this.s)) / 2;
        y = (getSize().height - getFontMetrics(this.f).
             getHeight()) / 2 + getFontMetrics(this.f).getMaxAscent();
        c = getForeground();  // 根据系统缺省设置，调用getForeground()方法获取
                              // 当前字符串的缺省颜色，并将其存储在成员变量c中
        super.setFont(this.f);
        
        // 设置线程
        t = new Thread(this);  // 以本对象作为线程的执行体
        t.setDaemon(true);   // 将线程设为守护线程，使其不会阻止程序退出
        t.setPriority(Thread.NORM_PRIORITY);  // 设置线程的优先级为普通的优先级
        stopThread = false;   // 线程初始时应处于“活动”状态，故先不停止线程，即
        					  // 将stopThread设置为false
        t.start();  // 线程对象直接调用start()方法启动线程的执行
    }

    public void paint(Graphics g) {
        g.setColor(c);
        g.drawString(s, x, y);  // 利用所指定的字体和字号，来显示一个字符串
    }

    public void run() {
        while (true) {
            synchronized(this) {
                // The test and wait() share the lock, so startString's notify cannot come between
                // them. wait() releases the lock until then.
                if(stopThread) {
                    try {
                        wait();
                    } catch (InterruptedException e) { return; }  // destroyString()结束线程
                }
                c = Colors.newColor();  // 生成新的颜色
                repaint();
            }
            // 线程休眠200毫秒
            try { Thread.sleep(DEL); }
            catch (InterruptedException e) { return; }
        }
    }

    /**
     * Left empty so callers cannot replace the font the centring was measured with.
     */
    public void setFont(Font f) {
        // 重定义本方法，以阻止父类方法改变字体
    }

    // 设置前景色
    public synchronized void setForeground(Color c) {
        super.setForeground(c);  // 调用父类Canvas中的setForeground()方法，用所
        						 // 传递过来的颜色c来设定前景色
    }

    // 改变Canvas画布的大小，以及所显示字符串的起始X、Y坐标
    public synchronized void setSize(int width, int height) {
        super.setSize(width, height);
        // With width 300 and string width 100, x is 100. With height 100, font height 20 and max
        // ascent 16, y is 40 + 16 = 56, the baseline.
        x = (getSize().width - getFontMetrics(f).
             stringWidth(s)) / 2;
        y = (getSize().height - getFontMetrics(f).
             getHeight()) / 2 + getFontMetrics(f).getMaxAscent();
    }

    public void setSize(Dimension d) {
        setSize(d.width, d.height);
    }

    // 恢复字符串闪耀
    public synchronized void startString() { 
        if(stopThread) {
            stopThread = false;  // 将标志变量设置为false，表示线程处于活动状态
            notify();  // 负责唤醒与监视器相关的线程集合中的某一个（任意一个）线程
        }
    }

    // 暂停字符串闪耀
    public synchronized void stopString() {
        if(!stopThread)  stopThread = true;  // 线程在下一轮循环时等待
    }

    // 结束字符串闪耀的线程
    public void destroyString() {
        // The pending sleep or wait throws, so run returns and the thread ends for good.
        t.interrupt();
    }
}
