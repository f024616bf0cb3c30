/*
 * Holds a flat record of boxed fields with Lombok accessors and no behavior. Integer, Short and
 * Double fields each carry their own null case and have no defaults here.
 */
package com.fenrevio.touchvomodel.vo.opcoesmobile.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesMobile {

    private Long identificador;
    private Long businessIntelligencePedIdentificador;
    private Long categoriaPessoaIdentificador;
    private Long centroEstoqueIdentificador;
    private Long classificacaoClientesIdentificador;
    private Long condicoesPagamentoIdentificador;
    private Long configValPedidosIdentificador;
    /**
     * Integer; null and 0 are different states.
     */
    private Integer diasAvaliacaoLimiteFin;
    /**
     * A flag held as Integer, while nearby flags such as naoAvaliarFinanceiro are Short.
     */
    private Integer enviarEmailPedRecep;
    private Integer habilitarClientesCompras;
    private Short indicadorPresencaConsumidor;
    private Long meioPagamentoPadraoIdentificador;
    private Long modeloEmailIdentificador;
    private Short naoAvaliarFinanceiro;
    private Long ramoAtividadeIdentificador;
    private Long regiaoIdentificador;
    private Long representantePadraoIdentificador;
    private Integer respRepInformadoCliente;
    private Long servidorEmailIdentificador;
    private Long tipoFreteIdentificador;
    private Short tipoIntermediadorComercial;
    private Integer tipoReservaEstoque;
    private Long transportadorIdentificador;
    /**
     * Double with no range or sign check; a negative value would be stored as given.
     */
    private Double valorLimite;
    private Date dataCadastro;
    private Long empresaIdentificador;
}
