/*
 * Groups two nested beans; the outer class has no members of its own. DTOEstruturaOrcamentariaPer
 * holds a list of DTOEstruturaOrcamentariaPerLinha rows, and each row's
 * estruturaOrcamentariaPerIdentificador is never filled here from the parent's identificador.
 */
package com.fenrevio.touchvomodel.vo.estruturaorcamentaria;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOEstruturaOrcamentaria {

    @Getter
    @Setter
    public static class DTOEstruturaOrcamentariaPer {

        private Long identificador;
        private Long intervaloControleGerPerIdentificador;
        private Long estruturaOrcamentariaIdentificador;
        /**
         * Starts as an empty ArrayList, so a new instance has no rows rather than null.
         */
        private List<DTOEstruturaOrcamentaria.DTOEstruturaOrcamentariaPerLinha> estruturaOrcamentariaPeriodos = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTOEstruturaOrcamentariaPerLinha {

        private Long identificador;
        private Long linhaIndiceGerencialIdentificador;
        private Double valorCalculado;
        private Date dataAtualizacaoLinhaInd;
        private Long estruturaOrcamentariaPerIdentificador;
    }
}
