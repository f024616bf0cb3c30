/*
 * Holds one purchase need as flat nullable fields (quantities, stock levels, dates, Short flags
 * and Long ids) plus three lists. Lombok's getters hand out the stored lists and Dates themselves,
 * so changing what a getter returns changes the DTO.
 */
package com.fenrevio.touchvomodel.vo.necessidadecompra.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A generated purchase need as the generation services hand it to the screen and take it back to
 * save it; referenced entities travel as their ids.
 */
@Getter
@Setter
public class DTONecessidadeCompra {

    private Long identificador;
    private Long gradeCor;
    private Long empresa;
    private Long naturezaOperacao;
    private Long centroCusto;
    private Long situacaoNecessidadeCompra;
    private Long usuarioSolicitante;
    private Date dataCadastro;
    private Date dataNecessidade;
    private String observacao;
    /**
     * The quantity fields for necessidade, gerada, comprada and adicional are stored
     * independently; nothing here derives one from another.
     */
    private Double quantidadeNecessidade;
    private Double quantidadeNecessidadeGerada;
    private Double quantidadeComprada;
    private Double estoque;
    private Double estoqueMaximo;
    private Double estoqueMinimo;
    private Double estoqueRessuprimento;
    private Short tipoGeracao;
    private Short tipoNecessidade;
    /**
     * Starts empty, not null. Nothing in this class fills each link's necessidadeCompra from this
     * need's identificador.
     */
    private List<DTOAtendPedAlmoxNecCompra> atendPedAlmoxNecCompra = new ArrayList<>();
    private Short aquisicaoPreferencial;
    /**
     * ativo and desativarNecessidade are separate Short fields; nothing here keeps them
     * consistent.
     */
    private Short ativo;
    private String classificacaoNecessidade;
    private String condicaoMutante;
    private Long condicoesPagamento;
    private Date dataPrevFaturamento;
    private Short desativarNecessidade;
    private Long grupoNecCompra;
    private Long itemCotacaoCompraGerada;
    private Long liberacaoNecCompraItem;
    private Long motivoAquisPref;
    private String motivoAquisicaoPreferencial;
    private String motivoDesativacao;
    private Long prazoEntrega;
    private Double quantidadeAdicional;
    private Long tipoFrete;
    private Long unidadeFatFornecedor;
    private Double valor;
    private Long pedido;
    private Long usuarioComprador;
    private Long usuarioLiberacao;
    /**
     * This list and the next hold bare Long ids, not nested DTOs, and both also start empty.
     */
    private List<Long> emailGrupoNecCompra = new ArrayList<>();
    private List<Long> itemNecCompraDetalhes = new ArrayList<>();

    /**
     * Link of the need to the storeroom-order attendance grade it came from.
     */
    @Getter
    @Setter
    public static class DTOAtendPedAlmoxNecCompra {

        private Long identificador;
        private Long atendPedidoAlmoxItemGrade;
        private Long necessidadeCompra;
    }
}
