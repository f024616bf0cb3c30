/*
 * Holds one dependant's line in a health-plan cost registration: a display name, the dependant's
 * identifier and the plan value.
 */
package com.fenrevio.touchvomodel.vo.itemcadastrodependenteplanosaude.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemCadastroDependentePlanoSaude {

    @DTOToString
    private String dependente;
    private Long dependenteIdentificador;
    private Double valorPlanoDependente;

    public DTOItemCadastroDependentePlanoSaude() {
    }
}
