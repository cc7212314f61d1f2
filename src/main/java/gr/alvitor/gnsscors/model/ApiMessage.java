/*
 * Holds a message text and an error text, and picks which one to show.
 */
package gr.alvitor.gnsscors.model;

// Generic error/message response.
public class ApiMessage {
    public String message;
    public String error;

    /**
     * Prefers a non-empty message, then a non-empty error, then the fallback; null and empty
     * strings both fall through, so message "" with error "x" gives "x".
     */
    public String text(String fallback) {
        if (message != null && !message.isEmpty()) return message;
        if (error != null && !error.isEmpty()) return error;
        return fallback;
    }
}
