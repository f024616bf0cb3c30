/*
 * Holds one managerial accounting entry: its value, Short codes for debit/credit, kind, state and
 * generation, the managerial account, cost centre, company, dates, history text and the id of its
 * origin entry.
 */
package com.fenrevio.touchvomodel.vo.lancamentoctbgerencial.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLancamentoCtbGerencial {

    private Double valor;
    private Long identificador;
    private Long centroCustoIdentificador;
    private Date dataCadastro;
    private Date dataPrevista;
    private Short debCred;
    private Long empresaIdentificador;
    private Short gerado;
    private String historico;
    private Long planoContaGerencialIdentificador;
    private Short provRealizado;
    private Short tipoLancamento;
    private Long idLancOrigem;
}
