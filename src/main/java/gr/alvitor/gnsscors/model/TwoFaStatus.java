package gr.alvitor.gnsscors.model;

public class TwoFaStatus {
    public Boolean enabled;          // 2FA ενεργό για τον λογαριασμό
    public Integer trustedDevices;
    /**
     * available may be null as well as false.
     */
    public Boolean available;
}
