/*
 * Holds one beneficiary's share of an alimony split: the beneficiary's name and identifier and the
 * pension value; it is the list element of DTOItemCadastroRateioPensaoAlimenticia.
 */
package com.fenrevio.touchvomodel.vo.itemrateiobeneficiariopensao.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemRateioBeneficiarioPensao {

    @DTOToString
    private String beneficiarioPensao;
    private Long beneficiarioPensaoIdentificador;
    private Double valorPensao;

    public DTOItemRateioBeneficiarioPensao() {
    }
}
