/*
 * Mutable holder for one chart-of-accounts entry with Lombok accessors; related records appear
 * only as Long identifiers, and ativo is held as a Double.
 */
package com.fenrevio.touchvomodel.vo.planoconta;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanoContaRes {

    private Long identificador;
    private Double ativo;
    private String codigo;
    private String descricao;
    private Integer marca;
    private Long naturezaOperacaoPCIdentificador;
    private String reduzida;
    private String seq;
    private Date dataCadastro;
    private Long empresaIdentificador;
}
