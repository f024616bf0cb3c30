/*
 * Holds the five parts of an address, fixed at construction, and joins the non-blank ones into the
 * one comma-separated line the maps lookups encode as their query.
 */
package com.fenrevio.basementortools.tools.googlelocations.model;

import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

/**
 * A Brazilian address to look up on Google's maps services.
 */
@Getter
public class GoogleAddress {

    private final String logradouro;
    private final String numero;
    private final String bairro;
    private final String cidade;
    private final String uf;

    public GoogleAddress(String logradouro, String numero, String bairro, String cidade, String uf) {
        this.logradouro = logradouro;
        this.numero = numero;
        this.bairro = bairro;
        this.cidade = cidade;
        this.uf = uf;
    }

    /**
     * The address as one line: "logradouro, numero, bairro, cidade - UF, Brasil" (blank parts
     * left out).
     */
    public String toQuery() {
        List<String> parts = new ArrayList<>();
        add(parts, logradouro);
        add(parts, numero);
        add(parts, bairro);
        // A city with a UF gives "Recife - PE"; with no city the UF stands alone, and with no UF
        // the trimmed city is kept, which add then drops if empty.
        String city = cidade == null ? "" : cidade.trim();
        if (uf != null && !uf.trim().isEmpty()) {
            city = city.isEmpty() ? uf.trim() : city + " - " + uf.trim();
        }
        add(parts, city);
        // Added unconditionally, so an all-blank address still yields "Brasil".
        parts.add("Brasil");
        return String.join(", ", parts);
    }

    private static void add(List<String> parts, String value) {
        if (value != null && !value.trim().isEmpty()) {
            parts.add(value.trim());
        }
    }
}
