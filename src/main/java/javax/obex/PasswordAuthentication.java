package javax.obex;

/**
 * The class holds the user name and the password required for OBEX Authentication.
 */
public class PasswordAuthentication {

    private byte[] userName;
    
    private byte[] password;
    
    /**
     * Creates a PasswordAuthentication with the given user name
     * and password. 
     */
    public PasswordAuthentication(byte[] userName, byte[] password){
        // The arrays are stored by reference and the getters return the same arrays. A null user
        // name is allowed, and a non-null one may hold at most 20 bytes.
        this.userName = userName;
        if (userName != null && userName.length > 20)
            throw new IllegalArgumentException();
        // The password may be empty but never null.
        if (password == null)
            throw new NullPointerException();
        this.password = password;
    }
    
    
    /** 
     * Gets the user name for the Authentication.
     */
    public byte[] getUserName() {
        return userName;
    }

    /** 
     * Gets the password for the Authentication. 
     */
     public byte[] getPassword(){
        return password;
     }
}
