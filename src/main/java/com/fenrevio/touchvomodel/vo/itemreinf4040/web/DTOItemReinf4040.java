/*
 * Holds one item of a Reinf 4040 assessment: a cpf string, the payment date, the IRRF base and
 * value, the net amount and a list of deduction links.
 */
package com.fenrevio.touchvomodel.vo.itemreinf4040.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemReinf4040 {

    private Long identificador;
    private Long apuracaoReinfIdentificador;
    private Double baseIrrf;
    private String cpf;
    private Date dataPagamento;
    /**
     * Null until set; each entry only pairs its own identifier with an itemReinfIdentificador.
     */
    private List<DTOItemReinf4040.DTOItemReinfDeducao4010> deducoes;
    private Long empresaIdentificador;
    private Double liquido;
    private Double vlrIrrf;

    @Getter
    @Setter
    public static class DTOItemReinfDeducao4010 {

        private Long identificador;
        private Long itemReinfIdentificador;
    }
}
