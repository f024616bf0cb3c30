/*
 * Holds twenty-five nullable fields in a flat mutable Lombok bean. Apart from dataEvento, each
 * field exists with the same name and type in DTOEventoOSLinhaProdSimples, which instead has two
 * other dates and five further fields.
 */
package com.fenrevio.touchvomodel.vo.eventoossobencomenda;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEventoOSSobEncomendaSimples {

    /**
     * The getter returns this Date object itself, so altering the returned date alters the bean.
     */
    private Date dataEvento;
    private Long identificadorClassificacaoEvento;
    private Long identificadorColaborador;
    private Long identificadorConfiguracaoEquipamento;
    private Long identificadorFaseProdEquip;
    private Long identificadorSubOs;
    private Long identificadorTipoEvento;
    private String numeroRegistroColaborador;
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
    private Long identificadorFaseProdutiva;
    private Long identificadorProduto;
    private Long identificadorTurnoTrabalho;
    private String nomeColaborador;
    private String nomeProduto;
    private Short subcodigoOS;
    private String unidadeMedidaProduto;

    /**
     * This is the only constructor, so every field starts null.
     */
    public DTOEventoOSSobEncomendaSimples() {
    }
}
