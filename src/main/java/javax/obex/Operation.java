package javax.obex;

/**
 * An OBEX PUT or GET operation.
 */
public interface Operation {
}
