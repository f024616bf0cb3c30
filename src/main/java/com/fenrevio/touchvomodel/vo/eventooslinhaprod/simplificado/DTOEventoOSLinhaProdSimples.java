/*
 * Holds thirty-one nullable fields in a flat mutable Lombok bean, with no nested objects or lists,
 * so each instance is a single row of values.
 */
package com.fenrevio.touchvomodel.vo.eventooslinhaprod.simplificado;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEventoOSLinhaProdSimples {

    /**
     * The getters return the stored Date objects themselves, so changes to a returned date reach
     * this bean.
     */
    private Date dataAbertura;
    private Date dataEncerramento;
    /**
     * identificadorCentroEstoque, identificadorTipoDefeito and identificadorTipoProducao are
     * Strings, unlike the other identificador fields, which are Long.
     */
    private String identificadorCentroEstoque;
    private Long identificadorClassificacaoEvento;
    private Long identificadorColaborador;
    private Long identificadorConfiguracaoEquipamento;
    private Long identificadorFaseProdEquip;
    private Long identificadorFaseProdutiva;
    private Long identificadorSubOs;
    private String identificadorTipoDefeito;
    private Long identificadorTipoEvento;
    private String identificadorTipoProducao;
    private String numeroRegistroColaborador;
    private Double quantidadeProducao;
    private String celulaProdutiva;
    private String codigoAuxiliarProduto;
    private String codigoEquipamento;
    private Long codigoOS;
    private String descricaoAuxiliarFaseProdutiva;
    private String descricaoClassificacaoEvento;
    private String descricaoConfiguracaoEquipamento;
    private String descricaoTipoEvento;
    private String descricaoTurnoTrabalho;
    private String equipamento;
    /**
     * A separate Long from codigoOS and identificadorSubOs; nothing here relates the three.
     */
    private Long identificadorOS;
    private Long identificadorProduto;
    private Long identificadorTurnoTrabalho;
    private String nomeColaborador;
    private String nomeProduto;
    private Short subcodigoOS;
    private String unidadeMedidaProduto;

    public DTOEventoOSLinhaProdSimples() {
    }
}
