/*
 * Holds two Long identifiers and a Short flag, exposed through Lombok-generated getters and
 * setters.
 */
package com.fenrevio.touchvomodel.vo.edicaopesquisa;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEdicaoPesquisaRes {

    private Long identificador;
    private Long pesquisaIdentificador;
    private Short finalizado;
}
