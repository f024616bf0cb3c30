/*
 * Holds twelve nullable fields in a mutable Lombok bean: six Doubles, two Strings, two Dates, an
 * Integer and a Long.
 */
package com.fenrevio.touchvomodel.vo.estatisticasgrupopessoas;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEstatisticasGrupoPessoas {

    private Date dataLiberacaoGrupo;
    private Date dataVencimentoGrupo;
    private Integer diasValidadeGrupo;
    private String grupoPessoas;
    private Long grupoPessoasIdentificador;
    private Double saldoTitulosAbertoGrupo;
    private Double saldoTitulosVencidosAbertosGrupo;
    private Double valorChequesDevolvidosGrupo;
    private Double valorDisponivelGrupo;
    /**
     * A String, unlike valorLimiteCreditoGrupo and the other amounts, so it must be parsed before
     * any arithmetic.
     */
    private String valorLimiteCreditoFinanceiroGrupo;
    private Double valorLimiteCreditoGrupo;
    private Double valorNaoCompensadosGrupo;

    public DTOEstatisticasGrupoPessoas() {
    }
}
