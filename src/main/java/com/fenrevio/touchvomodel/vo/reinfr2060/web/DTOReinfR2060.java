/*
 * The outer class only namespaces two nested shapes: an R-2060 item with gross revenue amounts and
 * its contribution base, and the typed adjustments that item lists. The ajustes list has no
 * initialiser, so it is null until set.
 */
package com.fenrevio.touchvomodel.vo.reinfr2060.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOReinfR2060 {

    @Getter
    @Setter
    public static class DTOReinfR2060Ajuste {

        private Short tipoAjuste;
        private Double valorAjuste;
    }

    @Getter
    @Setter
    public static class DTOReinfR2060Item {

        private List<DTOReinfR2060.DTOReinfR2060Ajuste> ajustes;
        private Double valorReceitaBrutaAdicional;
        private Double valorReceitaBrutaAtiva;
        private Double valorReceitaBrutaExclusao;
        private Double valorBCContribPrev;
    }
}
