package com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model;

import com.fenrevio.basementor.model.vo.Cultura;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaRelCulturaV2 {

    private List<DTOConsultaRelCulturaV2.Results> results;

    @Getter
    @Setter
    public static class Results {

        private Cultura cultura;
        private String id;
    }
}
