/*
 * Records a salary entry of a Colaborador for a periodo. It holds the new and previous salary
 * values, a percentage, the Funcao, a TipoAlteracaoSalarial and an optional AtualizacaoSalarial
 * link, along with company, collaborator-type and audit-date fields.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ColaboradorSalario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FUNCAO")
    private Funcao funcao;
    private Date periodo;
    private Double valorSalario;
    /**
     * valorSalario, valorSalarioAnterior and percAumento are stored separately, and nothing in
     * this class derives one from the others, so callers must keep them consistent.
     */
    private Double valorSalarioAnterior;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ALTERACAO_SALARIAL")
    private TipoAlteracaoSalarial alteracaoSalarial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ATUALIZACAO_SALARIAL")
    private AtualizacaoSalarial atualizacaoSalarial;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private String observacao;
    private Double percAumento;
    /**
     * periodoDataBase is a second date next to periodo, and the two are stored independently of
     * each other.
     */
    private Date periodoDataBase;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * recisoes is a plain String column here, unlike Colaborador.recisoes, which is a list of
     * Recisao entities.
     */
    private String recisoes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_COLABORADOR")
    private TipoColaborador tipoColaborador;

    /**
     * JPA needs this no-argument constructor to create instances from rows.
     */
    public ColaboradorSalario() {
    }
}
