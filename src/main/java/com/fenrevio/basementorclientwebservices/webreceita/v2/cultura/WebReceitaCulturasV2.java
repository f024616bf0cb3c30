package com.fenrevio.basementorclientwebservices.webreceita.v2.cultura;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.cultura.model.DTOCulturaResultV2;
import java.util.List;

public class WebReceitaCulturasV2 {

    public WebReceitaCulturasV2() {
    }

    public List<DTOCulturaResultV2> getCulturas(WebReceitaConfig webReceitaConfig) {
        // DRAFT-BODY
        return null;
    }
}
