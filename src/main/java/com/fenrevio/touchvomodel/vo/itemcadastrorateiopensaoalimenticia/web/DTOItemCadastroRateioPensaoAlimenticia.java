/*
 * Holds one employee's alimony split: name, identifier and registration number, the total alimony
 * value and a list of DTOItemRateioBeneficiarioPensao shares.
 */
package com.fenrevio.touchvomodel.vo.itemcadastrorateiopensaoalimenticia.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import com.fenrevio.touchvomodel.vo.itemrateiobeneficiariopensao.web.DTOItemRateioBeneficiarioPensao;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemCadastroRateioPensaoAlimenticia {

    @DTOToString
    private String colaborador;
    private Long colaboradorIdentificador;
    private String numeroRegistro;
    /**
     * Not initialized, so it stays null until it is set.
     */
    private List<DTOItemRateioBeneficiarioPensao> rateioBeneficiario;
    private Double valorTotalPensao;

    public DTOItemCadastroRateioPensaoAlimenticia() {
    }
}
