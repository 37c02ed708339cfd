/*
 * Accepts an address only if it passes AddrEmailValidator and the part after @ is the configured
 * domain or a subdomain of it.
 */
package com.dravavik.util.notify;

import java.io.Serializable;

public class DomainEmailValidator implements Serializable, EmailValidator {

    private String domain;

    public DomainEmailValidator(String domain) {
        this.domain = domain;
    }

    public boolean isValid(String email) {
        if (! AddrEmailValidator.valid(email)) return false;

        String      email_domain;
        int   ind;
        ind = email.indexOf("@");
        email_domain = email.substring(ind+1);
        if (email_domain == null) return false;

        if (email_domain.equals(domain) || email_domain.endsWith("." + domain)
                || (domain.startsWith(".") && email_domain.endsWith(domain))) {
            return true;
        }

        return false;
    }

}
