package com.fenrevio.basementorclientwebservices.cte.cte;

import com.fenrevio.basementorclientwebservices.cte.model.env.CTNota;

public class WebCTe {

    public WebCTe() {
    }

    public CTNota readXML(String texto) {
        // DRAFT-BODY
        return null;
    }
}
