/*
 * Replacement for QRGen's MeCard (net.glxn.qrgen core), which the package registry does not serve.
 * Written for this project, not QRGen's code: it holds a contact and gives its MECARD text.
 */
package net.glxn.qrgen.core.scheme;

public class MeCard {

    private final String name;
    private String email;
    private String address;
    private String telephone;

    public MeCard(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * MECARD:N:name;TEL:..;EMAIL:..;ADR:..;; with empty fields other than N left out.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("MECARD:N:").append(escape(name)).append(';');
        append(text, "TEL", telephone);
        append(text, "EMAIL", email);
        append(text, "ADR", address);
        return text.append(';').toString();
    }

    private static void append(StringBuilder text, String key, String value) {
        if (value != null && !value.isEmpty()) {
            text.append(key).append(':').append(escape(value)).append(';');
        }
    }

    /** Backslash before \ ; , and :, as MECARD wants. */
    private static String escape(String value) {
        return value == null ? "" : value.replaceAll("([\\\\;,:])", "\\\\$1");
    }
}
