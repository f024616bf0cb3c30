package com.fenrevio.basementor.constants;

import org.jdom2.Namespace;

public class ConstantsCte {
    public static final Namespace NAMESPACE_CTE = null;  // DRAFT-BODY
}
