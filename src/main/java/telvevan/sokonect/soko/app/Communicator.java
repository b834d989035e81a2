/*
 * Declares a callback that receives one int index.
 */
package telvevan.sokonect.soko.app;

public interface Communicator {
    public void respond(int index);
}
