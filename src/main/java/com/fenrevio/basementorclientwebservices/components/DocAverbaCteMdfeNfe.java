package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementorclientwebservices.averbacaocte.model.Retorno;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.RetornoMDFe;

public class DocAverbaCteMdfeNfe {

    public Retorno sendMsgCte(String texto, String texto2, String texto3, String texto4) {
        // DRAFT-BODY
        return null;
    }

    public RetornoMDFe sendMsgMdfe(String texto, String texto2, String texto3, String texto4) {
        // DRAFT-BODY
        return null;
    }
}
