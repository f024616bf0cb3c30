/*
 * Lombok bean for a bank account of a pessoa: a chaveBancaria, the institution, Short ativo,
 * preferencial and tipoConta.
 */
package com.fenrevio.touchvomodel.vo.contasalariocolaborador.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOContaSalarioColaborador {

    private Long identificador;
    private Short ativo;
    private String chaveBancaria;
    private Long instituicaoValorIdentificador;
    private Long pessoaIdentificador;
    private Short preferencial;
    private Date dataCadastro;
    private Short tipoConta;
}
