/*
 * Plain data holder for the outcome of setting or clearing a base override.
 */
package gr.alvitor.gnsscors.model;

public class BaseOverrideResult {
    public Boolean cleared;
    public String station;
    public String untilUtc;
    public Boolean online;
    public Integer reconnected;
}
