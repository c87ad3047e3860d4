package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ProtocolHandler;

/**
 * Connector クラスは、リソースに接続する入出力ジェネリック接続ファクトリのセットです。
 */
public class Connector {
    
    public static final int READ = 1;
    
    public static final int WRITE = 2;
    
    /**
     * The modes are bit flags, so READ_WRITE equals READ | WRITE (1 | 2 = 3).
     */
    public static final int READ_WRITE = 3;
    
  // this is our only constructor
    private Connector() {}
    
    /**
     * 渡された名前に応じて、プロトコル・インプリメンテーションをロード・インスタンス化し、
     * 対応する Connection オブジェクトを作成してそのインスタンスを返します。
     * デフォルトでは、action 引数が readWrite になります。
     *
     * @param name URLの文字列
     * @return 対応する Connection オブジェクト
     * @exception IllegalArgumentException name 構文に誤りがある場合
     * @exception ConnectionNotFoundException プロトコルまたはname が存在しない場合
     */
    public static Connection open(String name) throws IOException {
        // The one-argument form asks for both directions with timeouts off.
        return open(name,READ_WRITE);
    }

    /**
     * 渡された名前に応じて、プロトコル・インプリメンテーションをロード・インスタンス化し、
     * 対応する Connection オブジェクトを作成してそのインスタンスを返します。
     *
     * @param name URLの文字列
     * @param mode Connection を希望する自モード（READ、WRITE、READ_WRITE のいずれか）
     * @return 対応する Connection オブジェクト
     * @exception IllegalArgumentException name 構文に誤りがある場合
     * @exception ConnectionNotFoundException プロトコルまたはname が存在しない場合
     */
    public static Connection open(String name, int mode) throws IOException {
        return open(name,mode,false);
    }

    /**
     * 渡された名前に応じて、プロトコル・インプリメンテーションをロード・インスタンス化し、
     * 対応する Connection オブジェクトを作成してそのインスタンスを返します。
     *
     * @param name URLの文字列
     * @param mode Connection を希望する自モード（READ、WRITE、READ_WRITE のいずれか）
     * @param timeouts タイムアウトの使用を示すブール型フラグ（プロトコル・ハンドラに渡されます）
     * @return 対応する Connection オブジェクト
     * @exception IllegalArgumentException name 構文に誤りがある場合
     * @exception ConnectionNotFoundException プロトコルまたはname が存在しない場合
     */
    public static Connection open(String name, int mode, boolean timeouts) throws IOException {
        ProtocolHandler protocol;
        Class c;
        int i;
        String protocolName;
        String address;

        // This is checked before the mode, so a null name gives NullPointerException whatever mode
        // is passed.
        if (name == null)
            throw new NullPointerException();

        if ((mode != READ) && (mode != WRITE) && (mode != READ_WRITE))
            throw new IllegalArgumentException("bad mode");

        if ((i=name.indexOf(':'))==-1)
            throw new IllegalArgumentException("invalid url format (missing colon)");
        protocolName = name.substring(0,i);
        address = name.substring(i+1);

        if (protocolName.length()==0)
            throw new IllegalArgumentException("invalid url (empty protocol)");

        if (address.length()==0)
            throw new IllegalArgumentException("invalid url (empty scheme)");

        try {
            // The protocol name becomes a package segment under a fixed prefix, e.g. "btspp" loads
            // the btspp.ProtocolHandler class there. It is used exactly as given, with no case
            // folding.
            c = Class.forName("com.rococosoft.io.protocol."
                +protocolName+".ProtocolHandler");
        } catch (ClassNotFoundException e) {
            throw new ConnectionNotFoundException("no such protocol: "+protocolName);
        }
        try {
            // The cast is inside the try, so a class that is not a ProtocolHandler is caught here
            // too. So is one with no usable no-argument constructor. Each is reported as
            // ConnectionNotFoundException naming the class.
            protocol = (ProtocolHandler)c.newInstance();
        } catch (Exception e) {
            throw new ConnectionNotFoundException(e.getClass().getName()+": "+c.getName());
        }

        // The handler receives only the part after the colon.
        return protocol.open(address,mode,timeouts);
    }

    /**
     * InputConnection オブジェクトを開いて、DataInputStream を開きます。
     *
     * @param name URLを示す文字列
     * @return 読み取り用の DataInputStream
     * @exception ConnectionNotFoundException
     *           name で指定されたプロトコル・ハンドラが存在しない場合
     * @exception IllegalArgumentException name 構文に誤りがある場合
     */
     public static DataInputStream openDataInputStream(String name) throws IOException {
         // If the protocol returns a connection that is not an InputConnection, this cast throws
         // ClassCastException, which is not wrapped.
         InputConnection c = (InputConnection)open(name);
         // The connection is closed whether or not opening the stream succeeds, and the caller
         // holds only the returned stream.
         try {
             return c.openDataInputStream();
         } finally {
             c.close();
         }
     }

    /**
     * OutputConnection オブジェクトを開いて、DataOutputStream を開きます。
     */
     public static DataOutputStream openDataOutputStream(String name) throws IOException {
         OutputConnection c = (OutputConnection)open(name);
         try {
             return c.openDataOutputStream();
         } finally {
             c.close();
         }
     }

    /**
     * InputConnection オブジェクトを開いて、InputStream を開きます。
     */
     public static InputStream openInputStream(String name) throws IOException {
         InputConnection c = (InputConnection)open(name);
         try {
             return c.openInputStream();
         } finally {
             c.close();
         }
     }

    /**
     * OutputConnection オブジェクトを開いて、OutputStream を開きます。
     */
     public static OutputStream openOutputStream(String name) throws IOException {
         OutputConnection c = (OutputConnection)open(name);
         try {
             return c.openOutputStream();
         } finally {
             c.close();
         }
     }
     
}
