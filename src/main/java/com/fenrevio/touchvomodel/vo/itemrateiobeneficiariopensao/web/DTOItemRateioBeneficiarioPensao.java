package com.fenrevio.touchvomodel.vo.itemrateiobeneficiariopensao.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemRateioBeneficiarioPensao {

    private String beneficiarioPensao;
    private Long beneficiarioPensaoIdentificador;
    private Double valorPensao;

    public DTOItemRateioBeneficiarioPensao() {
    }
}
