package com.fenrevio.basementorclientwebservices.nfe.nfe;

import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;

public class WebNFe {

    public WebNFe() {
    }

    public NFeNotaFiscalPropria readXMLNFeProc(String texto) {
        // DRAFT-BODY
        return null;
    }
}
