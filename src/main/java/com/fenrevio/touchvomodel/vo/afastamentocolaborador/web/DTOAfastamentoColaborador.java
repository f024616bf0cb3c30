/*
 * One leave of an employee: the employee, the SEFIP and esoc reason by identifier, start, leave
 * and return dates, and registration and update dates.
 */
package com.fenrevio.touchvomodel.vo.afastamentocolaborador.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAfastamentoColaborador {

    private Long identificador;
    private Long afastamentoSefipIdentificador;
    private Long colaboradorIdentificador;
    private Date dataAfastamento;
    private Date dataInicio;
    private Date dataRetorno;
    private Long esocMotivoAfastamentoIdentificador;
    private Date dataAtualizacao;
    private Date dataCadastro;
}
