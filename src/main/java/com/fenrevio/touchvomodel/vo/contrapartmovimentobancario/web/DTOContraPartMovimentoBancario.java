/*
 * Holds one counter-entry of a bank movement: debCred, valor, historico, bordero, and plano de
 * conta ids. Two links to the plano de conta are kept, one of them gerencial.
 */
package com.fenrevio.touchvomodel.vo.contrapartmovimentobancario.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOContraPartMovimentoBancario {

    private Long identificador;
    private String bordero;
    private Long borderoIdentificador;
    private Short debCred;
    private String historico;
    private Long historicoPadraoIdentificador;
    private Long planoContaIdentificador;
    private Long planoContaGerencialIdentificador;
    private Double valor;
    /**
     * buscaTitulos is a Short flag, while contraPartidaGeradaModeloLancamentoBancario is a String.
     */
    private Short buscaTitulos;
    private String contraPartidaGeradaModeloLancamentoBancario;
}
