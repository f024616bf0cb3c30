/*
 * XML namespace of NF-e and NFC-e documents, read through the public namespace field since this
 * enum has no getter.
 */
package com.fenrevio.basementor.constants.enums.namespaces;

/**
 * XML namespaces of the fiscal documents.
 */
public enum ConstEnumNamespace {

    NAMESPACE_NFE("http://www.portalfiscal.inf.br/nfe", "NF-e e NFC-e");

    public final String namespace;
    private final String descricao;

    ConstEnumNamespace(String namespace, String descricao) {
        this.namespace = namespace;
        this.descricao = descricao;
    }
}
