package com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaRelPragaV2 {

    private List<DTOConsultaRelPragaV2.Results> results;

    @Getter
    @Setter
    public static class Results {

        private String id;
        private String problema;
    }
}
