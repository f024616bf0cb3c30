/*
 * A JPA entity for a service order. It links lazily to its equipment, company, sectors, people,
 * types, diagnosis and closing, and carries dates, priority, status and flags. It owns lists of
 * needed materials and maintenance plans. Its code is not an ordinary column value:
 * GeradorCodigoOrdemServico supplies it at each insert and update. Cascades differ from link to
 * link, so check each before deleting or detaching an order.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;
import org.hibernate.annotations.GenerationTime;
import org.hibernate.annotations.GeneratorType;

@Entity
@Getter
@Setter
public class OrdemServico implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    /**
     * Because generation runs on every write, a code already set is kept, and a null code gets the
     * next value of GEN_ORDEM_SERVICO_CODIGO. For example, an order saved without a code while
     * that generator stands at 41 is inserted with code 42.
     */
    @GeneratorType(type = GeradorCodigoOrdemServico.class, when = GenerationTime.ALWAYS)
    private Long codigo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLETA")
    private Coleta coleta;
    /**
     * Cascade ALL includes remove, so deleting the order also deletes its CronogramaOrdemServico.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CRONOGRAMA_ORDEM_SERVICO")
    private CronogramaOrdemServico cronogramaOrdemServico;
    private Date dataEmissao;
    private Timestamp dataProgramada;
    private String descricaoServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DIAGNOSTICO_OS_ATIVO")
    private DiagnosticoOSAtivo diagnosticoOSAtivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    private Equipamento equipamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO_ORDEM_SERVICO")
    private FechamentoOrdemServico fechamentoOrdemServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR")
    private Fornecedor fornecedor;
    /**
     * The material rows own the key through their ordemServico field. They are saved with the
     * order, and they are deleted with it or when dropped from this list.
     */
    @OneToMany(mappedBy = "ordemServico", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OrdemServicoNecMateriais> ordemServicoNecMateriais = new ArrayList<>();
    /**
     * Every operation except remove cascades here. Saving the order saves a new
     * PedidoDadosManutencao with it, but deleting the order leaves that record in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PEDIDO_DADOS_OS")
    private PedidoDadosManutencao pedidoDadosOS;
    /**
     * There is no mappedBy here, so the order owns the ID_ORD_SERV_PLANOS_MANUTE_ATIVO column in
     * the plans' table. Hibernate writes that column with separate updates after inserting the
     * plans, and a plan removed from the list is deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_ORD_SERV_PLANOS_MANUTE_ATIVO")
    private List<PlanoManutencaoAtivo> planosManutencaoAtivo = new ArrayList<>();
    private Short prioridade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RESPONSAVEL")
    private Pessoa responsavel;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SETOR_EXECUTANTE")
    private SetorExecutante setorExecutante;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SOLICITANTE")
    private Pessoa solicitante;
    private Short status;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_SERVICO")
    private TipoServico tipoServico;
    private Short ativoParado;
    private Date dataCadastro;
    private Date dataHoraParada;
    private Timestamp dataPrevisao;
    private Short gerado;
    private String observacoes;
    private Short reservarEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_ORDEM_SERVICO")
    private TipoOrdemServico tipoOrdemServico;

    public OrdemServico() {
    }

    /**
     * The order's code, as the diagnosis observation that names it shows it.
     */
    @Override
    public String toString() {
        // String.valueOf on a null Long gives the text "null". An order shows that text until its
        // insert flush gives it a code.
        return String.valueOf(codigo);
    }
}
