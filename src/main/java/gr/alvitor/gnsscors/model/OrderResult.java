/*
 * Plain data holder for a placed order: id, checkout link, payment mode, invoice number and link,
 * total with currency, provider and bank details.
 */
package gr.alvitor.gnsscors.model;

public class OrderResult {
    public String orderId;
    public String checkoutUrl;
    public String paymentMode;
    public String invoiceNumber;
    public String invoiceUrl;
    public Double total;
    public String currency;
    public String provider;
    public String bankDetails;
}
