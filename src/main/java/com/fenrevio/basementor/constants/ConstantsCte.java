package com.fenrevio.basementor.constants;

import org.jdom2.Namespace;

/**
 * Constants of the CT-e (conhecimento de transporte eletrônico) XML documents.
 */
public class ConstantsCte {

    /**
     * Namespace of the CT-e layout, set on the cteProc element that wraps a CT-e and its protocol.
     */
    public static final Namespace NAMESPACE_CTE = Namespace.getNamespace("http://www.portalfiscal.inf.br/cte");
}
