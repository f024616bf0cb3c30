/*
 * Bundles a Short tipoLancamento with two lists of parameter DTOs from the indicegerencial
 * package. Both lists stay null until set.
 */
package com.fenrevio.touchvomodel.vo.dashboardgerencial;

import com.fenrevio.touchvomodel.vo.indicegerencial.DTOIndiceGerencialParamsVarAberta;
import com.fenrevio.touchvomodel.vo.indicegerencial.DTOIndiceGerencialParamsVarCentroCusto;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODashboardGerencial {

    private Short tipoLancamento;
    private List<DTOIndiceGerencialParamsVarAberta> varAberta;
    private List<DTOIndiceGerencialParamsVarCentroCusto> varCentroCusto;
}
