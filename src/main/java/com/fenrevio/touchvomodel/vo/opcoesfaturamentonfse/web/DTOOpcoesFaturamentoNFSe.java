/*
 * Holds a flat record of boxed fields with Lombok accessors and no behavior; every field is null
 * until set.
 */
package com.fenrevio.touchvomodel.vo.opcoesfaturamentonfse.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesFaturamentoNFSe {

    private Long identificador;
    private Long categoriaPadraoTomadorIdentificador;
    private Long classificacaoPadraoTomadorIdentificador;
    private Short informarDadosReformaTributaria;
    private Short modoArredondamento;
    /**
     * Stored exactly as given; nothing here limits it to a range or rounds it.
     */
    private Double percBCComissaoRepresentante;
    private Short provedor;
    private Long regimeEspecialTributacaoRPSIdentificador;
    private Date dataCadastro;
    private Long empresaIdentificador;
}
