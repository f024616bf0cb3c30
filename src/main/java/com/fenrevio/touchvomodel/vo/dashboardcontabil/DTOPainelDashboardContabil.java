/*
 * A dashboard panel: a reference line and its per-interval values, each pairing a target with a
 * realized amount.
 */
package com.fenrevio.touchvomodel.vo.dashboardcontabil;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPainelDashboardContabil {

    private Long identificadorLinhaReferencia;
    /**
     * Starts empty, and the getter returns this same list, so callers can add rows without a null
     * check.
     */
    private List<DTOVlrPainelDashboardContabil> linhas = new ArrayList<>();
    private String linhaReferencia;

    public DTOPainelDashboardContabil() {
    }

    @Getter
    @Setter
    public static class DTOVlrPainelDashboardContabil {

        private Double difMetaReal;
        private Long identificadorIntervaloControleContPer;
        private String intervaloControleContPer;
        private Double percMetaReal;
        private Double valorMeta;
        private Double valorRealizado;

        public DTOVlrPainelDashboardContabil() {
        }
    }
}
