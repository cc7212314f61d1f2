/*
 * Plain data holder for a login reply: a token, role and username, or a 2FA flag with its
 * challenge.
 */
package gr.alvitor.gnsscors.model;

public class LoginResponse {
    public String token;
    public String role;
    public String username;
    public Boolean requires2fa;   // true → απαιτείται 2FA
    public String challenge;
}
