package com.fenrevio.basementor.constants;

import org.jdom2.Namespace;

public class ConstantsNotaFiscalTerceiros {
    public static final Namespace NAMESPACE_XML_NFE_X1 = null;  // DRAFT-BODY
}
