/*
 * Two helpers behind a lazily created singleton: one reads a system property through reflection,
 * the other runs a shell command and returns its output as text. Both swallow failures and return
 * null, so callers must treat null as an unknown result. SecurityCheckUtil uses getProperty to
 * read ro.secure.
 */
package cn.obvelio.xinandao.security;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class CommandUtil {

    private CommandUtil() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to getSingleInstance, and
     * class initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final CommandUtil INSTANCE = new CommandUtil();
    }

    public static final CommandUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Names used by the reflective lookup in getProperty, built from byte arrays when the class
     * loads.
     */
    public static final String sec_SystemProperties =  new String(new byte[]{'a','n','d','r','o','i','d','.','o','s','.','S','y','s','t','e','m','P','r','o','p','e','r','t','i','e','s'});
    public static final String sec_get = new String(new byte[]{'g','e','t'});
    /**
     * 获取系统属性
     * @param property 属性名
     * @return
     */
    public String getProperty(String property){
        String value = null;
        try {
            // Invokes the static get(String) of the class named by sec_SystemProperties, so the
            // receiver is null; any failure, such as a missing class or method, is caught and
            // leaves value null.
            Object resultObj = Class.forName(sec_SystemProperties).getMethod(sec_get, String.class).invoke(null, property);
            if (resultObj != null) {
                value = (String) resultObj;
            }
        } catch (Throwable e) {
        }
        return value;
    }
    /**
     * Program started by exec; the command is then written to its standard input rather than
     * passed as an argument.
     */
    public static final String sec_sh = new String(new byte[]{'s','h'});
    /**
     * 执行linux命令
     * @return
     */
    public String exec(String command){
        Process process = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            process = Runtime.getRuntime().exec(sec_sh);
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            // The trailing newline ends the command line, and closing the stream sends end of
            // input, so the shell exits after that one command and waitFor can return.
            bos.write(command.getBytes());
            bos.write('\n');
            bos.flush();
            bos.close();
            process.waitFor();
            // The output is read before the finally block runs, and that block then closes both
            // streams and destroys the process.
            return getStrFromBufferInputStream(bis);
        } catch(Exception e) {
        } finally{
            if(bos!=null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bis!=null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(null != process) {
                process.destroy();
            }
        }
        // Reached only after a caught exception, so null means failure while an empty string means
        // the command printed nothing.
        return null;
    }

    /**
     * 将缓存中数据转换为字符串
     */
    private static String getStrFromBufferInputStream(BufferedInputStream bufferInputStream){

        if(null == bufferInputStream){
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer       = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();
        try {

            // 读取到不足一个缓冲区长度时结束
            int count;
            // The loop stops at the first read that returns fewer than 512 bytes: 1000 bytes
            // arriving as 512 and then 488 end on the second read, and a read of -1 at end of
            // stream also ends it. Each chunk is decoded separately with the platform default
            // charset.
            do {
                count = bufferInputStream.read(buffer);
                if (count > 0) {
                    result.append(new String(buffer, 0, count));
                }
            } while (count >= BUFFER_SIZE);

        } catch (Exception e){
            e.printStackTrace();
        }
        return result.toString();
    }
}
