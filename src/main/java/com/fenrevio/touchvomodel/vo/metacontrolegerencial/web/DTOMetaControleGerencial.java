/*
 * Carries a dataInicial-to-dataFinal range, an empresa id range, percReajuste, Short type codes
 * and a list of DTOIndiceGerencialParamsVarCentroCusto, all nullable with Lombok accessors.
 * Nothing here checks that either range's start precedes its end.
 */
package com.fenrevio.touchvomodel.vo.metacontrolegerencial.web;

import com.fenrevio.touchvomodel.vo.indicegerencial.DTOIndiceGerencialParamsVarCentroCusto;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOMetaControleGerencial {

    private Short calcularHistorico;
    private Date dataFinal;
    private Date dataInicial;
    private Long empresaFinalIdentificador;
    private Long empresaInicialIdentificador;
    private Double percReajuste;
    private Short tipoHistorico;
    private Short tipoLancamento;
    private List<DTOIndiceGerencialParamsVarCentroCusto> varCentroCusto;
}
