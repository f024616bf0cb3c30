package com.fenrevio.touchvomodel.vo.itemcadastrodependenteplanosaude.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemCadastroDependentePlanoSaude {

    private String dependente;
    private Long dependenteIdentificador;
    private Double valorPlanoDependente;

    public DTOItemCadastroDependentePlanoSaude() {
    }
}
