package com.fenrevio.basementor.constants;

import org.jdom2.Namespace;

/**
 * Constants used to read the NF-e XML of invoices issued by third parties (notas de terceiros).
 */
public class ConstantsNotaFiscalTerceiros {

    /**
     * Namespace of the NF-e layout: the elements of an imported nfeProc/NFe are looked up with it.
     */
    public static final Namespace NAMESPACE_XML_NFE_X1 = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
}
