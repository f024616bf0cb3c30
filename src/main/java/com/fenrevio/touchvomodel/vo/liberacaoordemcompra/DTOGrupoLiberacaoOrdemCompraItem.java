/*
 * Holds one purchase-order release line within a group: classification, species, user, release and
 * group links, cancelled and released Short flags, a score, a value and the release date.
 */
package com.fenrevio.touchvomodel.vo.liberacaoordemcompra;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * Has no state of its own and only namespaces the nested class.
 */
public class DTOGrupoLiberacaoOrdemCompraItem {

    @Getter
    @Setter
    public static class DTOLiberacaoOrdemCompraItem {

        private Long identificador;
        private Short cancelado;
        private Long classificacaoOrdemCompraIdentificador;
        private Long especieIdentificador;
        private Long liberacaoOrdemCompraIdentificador;
        private Short liberado;
        private Double pontuacao;
        private Double valor;
        private Date dataLiberacao;
        private Long grupoLibOrdemCompraItemIdentificador;
        private Long usuarioIdentificador;
    }
}
