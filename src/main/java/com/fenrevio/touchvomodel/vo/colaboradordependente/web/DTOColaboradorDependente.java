/*
 * Lombok bean for a dependent of a colaborador, linked by colaboradorIdentificador, with personal
 * data and tipoDependenteIdentificador.
 */
package com.fenrevio.touchvomodel.vo.colaboradordependente.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColaboradorDependente {

    private Long identificador;
    private String cpf;
    private Date dataNascimento;
    /**
     * The dependente* Short fields are nullable flags whose value codes are not defined in this
     * class.
     */
    private Short dependenteIncapacitado;
    private String nomeDependente;
    private String sexo;
    private Long tipoDependenteIdentificador;
    private Long colaboradorIdentificador;
    private Long dadosDepPlanoSaudeIdentificador;
    private Short dependenteIrrf;
    private Short dependenteSalarioFamilia;
    private Short dependentePensao;
}
