/*
 * Holds one employee's health-plan cost split: the holder's own plan value, the total deduction
 * and a list of DTOItemCadastroDependentePlanoSaude lines for dependants.
 */
package com.fenrevio.touchvomodel.vo.itemcadastrorateiovalorplanosaude.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import com.fenrevio.touchvomodel.vo.itemcadastrodependenteplanosaude.web.DTOItemCadastroDependentePlanoSaude;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemCadastroRateioValorPlanoSaude {

    @DTOToString
    private String colaborador;
    private Long colaboradorIdentificador;
    /**
     * Null until set; nothing here ties valorTotalDescontoPlanoSaude to the holder value plus the
     * dependants' values.
     */
    private List<DTOItemCadastroDependentePlanoSaude> itensDepentendes;
    private String numeroRegistro;
    private Double valorPlanoSaudeTitular;
    private Double valorTotalDescontoPlanoSaude;

    public DTOItemCadastroRateioValorPlanoSaude() {
    }
}
