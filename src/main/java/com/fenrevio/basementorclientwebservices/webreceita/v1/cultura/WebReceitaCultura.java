package com.fenrevio.basementorclientwebservices.webreceita.v1.cultura;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model.DTOConsultaCulturaProdResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model.DTOCulturaResult;
import java.util.List;

public class WebReceitaCultura {

    public WebReceitaCultura() {
    }

    public DTOCulturaResult getCulturas(WebReceitaConfig webReceitaConfig) {
        // DRAFT-BODY
        return null;
    }

    public List<DTOConsultaCulturaProdResult.Cultura> getCulturas(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }
}
