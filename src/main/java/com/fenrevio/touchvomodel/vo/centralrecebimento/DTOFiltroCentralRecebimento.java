/*
 * Search filter for receipts: optional ids, a due-date range, a period string and a Short status;
 * every field is a nullable box, so any criterion can be left unset.
 */
package com.fenrevio.touchvomodel.vo.centralrecebimento;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFiltroCentralRecebimento {

    private Long carteiraCobrancaIdentificador;
    private Long classificacaoPessoaIdentificador;
    /**
     * The two range bounds are separate fields; nothing here checks that the initial date comes
     * before the final one.
     */
    private Date dataVencimentoFinal;
    private Date dataVencimentoInicial;
    private Long meioPagamentoIdentificador;
    private String periodoAnalisado;
    private Long pessoaIdentificador;
    private Short status;
}
