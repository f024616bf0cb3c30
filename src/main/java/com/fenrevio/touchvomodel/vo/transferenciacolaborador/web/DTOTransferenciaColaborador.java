/*
 * Holds a transfer record: a colaborador identifier, two company identifiers (empresaIdentificador
 * and empresaNovaIdentificador), the old and new matricula and a date, all with Lombok accessors
 * and no checks.
 */
package com.fenrevio.touchvomodel.vo.transferenciacolaborador.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTransferenciaColaborador {

    private Long identificador;
    private Long colaboradorIdentificador;
    private Date dataTransferencia;
    private Long empresaIdentificador;
    private Long empresaNovaIdentificador;
    private String estabelecimento;
    private String lotacaoTributaria;
    private String matriculaAnterior;
    private String novaMatricula;
}
