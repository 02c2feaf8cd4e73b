/*
 * Carries one keyword suggestion as three plain string fields. It defines no equals or hashCode,
 * so two suggestions with the same values are still different objects to collections.
 */
package com.fenlario.android.domain.localobject;

/**
 * One keyword suggestion: the chemical id, CAS number and Chinese name.
 */
public class SearchBean {

    private String id;
    private String cas;
    private String cname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

}
