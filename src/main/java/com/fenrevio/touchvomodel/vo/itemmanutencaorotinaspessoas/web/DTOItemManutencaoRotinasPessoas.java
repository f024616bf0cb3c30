/*
 * Tracks one routine-maintenance item for a person: due date, dataRelizacao, the count of
 * occurrences done, links to the routine, vehicle, function and maintenance, and an earlier item
 * through itemAnteriorIdentificador.
 */
package com.fenrevio.touchvomodel.vo.itemmanutencaorotinaspessoas.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemManutencaoRotinasPessoas {

    private Long identificador;
    private Date dataVencimento;
    private Long pessoaIdentificador;
    private Long qtdOcorrenciaRealizada;
    private Long rotinaIdentificador;
    private Long veiculoIdentificador;
    private Long funcaoIdentificador;
    private Long itemAnteriorIdentificador;
    private Long manutencaoIdentificador;
    private Short possuiInformacaoAdicional;
    private Date dataRelizacao;
}
