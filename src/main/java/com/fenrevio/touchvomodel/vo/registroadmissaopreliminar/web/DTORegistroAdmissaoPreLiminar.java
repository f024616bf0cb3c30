/*
 * Minimal preliminary-admission record holding a worker's CPF, name and admission date, plus its
 * identifier.
 */
package com.fenrevio.touchvomodel.vo.registroadmissaopreliminar.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORegistroAdmissaoPreLiminar {

    private Long identificador;
    private String cpf;
    private String nome;
    private Date dataAdmissao;
}
