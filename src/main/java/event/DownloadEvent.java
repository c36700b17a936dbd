/*
 * An immutable event object whose only field is the download address.
 */
package event;

/**
 * Asks for a download; task is the address of the file.
 */
public class DownloadEvent {
    public final String task;

    public DownloadEvent(String task) {
        this.task = task;
    }
}
