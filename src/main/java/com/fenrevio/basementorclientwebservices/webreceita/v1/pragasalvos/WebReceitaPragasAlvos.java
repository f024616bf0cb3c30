package com.fenrevio.basementorclientwebservices.webreceita.v1.pragasalvos;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.pragasalvos.model.DTOPragaAlvo;

public class WebReceitaPragasAlvos {

    public WebReceitaPragasAlvos() {
    }

    public DTOPragaAlvo getPragasAlvos(WebReceitaConfig webReceitaConfig) {
        // DRAFT-BODY
        return null;
    }
}
