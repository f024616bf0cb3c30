/*
 * Holds a flat record of boxed fields with Lombok accessors and no behavior; every field is null
 * until set.
 */
package com.fenrevio.touchvomodel.vo.opcoesmanutencequip.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesManutencEquip {

    private Long identificador;
    private Long centroEstoqueIdentificador;
    /**
     * A day count stored as Double, so it may hold fractions, and unboxing it throws
     * NullPointerException when it is null.
     */
    private Double diasNovaOS;
    private Short gerarDiagnosticoFechamento;
    private Short gerarLancGerFechamOsExecutante;
    private Short gerarNovaOS;
    private Short gerarOsPlanoPelaColeta;
    private Long planoContaGerFechamentoOsExecutanteIdentificador;
    private Short tipoDataUltimaManutencao;
    private Date dataCadastro;
    private Long empresaIdentificador;
}
