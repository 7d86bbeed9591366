package app.alrino;

/**
 * What a soft key or menu entry does when chosen.
 */
public interface Action {

    void run();
}
