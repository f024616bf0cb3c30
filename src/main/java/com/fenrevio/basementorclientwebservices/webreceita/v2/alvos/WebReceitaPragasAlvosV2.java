package com.fenrevio.basementorclientwebservices.webreceita.v2.alvos;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.alvos.model.DTOPragaAlvoV2;
import java.util.List;

public class WebReceitaPragasAlvosV2 {

    public WebReceitaPragasAlvosV2() {
    }

    public List<DTOPragaAlvoV2> getPragasAlvos(WebReceitaConfig webReceitaConfig) {
        // DRAFT-BODY
        return null;
    }
}
