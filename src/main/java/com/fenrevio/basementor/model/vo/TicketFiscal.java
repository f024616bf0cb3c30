/*
 * JPA entity for a ticket with weights, tied to a stock centre, a company, a customer unit, a
 * product and a lot. It also holds transport data (carrier, driver, plates, vehicle set),
 * estimated and total weights, a status, an own invoice and a user. It owns three child lists
 * (grade items, observations and orders), each mapped by the child's ticketFiscal field and saved
 * and deleted with the ticket. Every many-to-one link is LAZY, so reading one after the
 * persistence context closes needs it fetched first.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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

@Entity
@Getter
@Setter
public class TicketFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private Date dataAbertura;
    private Date dataFechamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @OneToMany(mappedBy = "ticketFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemTicketFiscal> gradeItemTicketFiscal = new ArrayList<>();
    /**
     * infManualPeso is a Short flag and motivoManualPeso its text reason, and this class does not
     * require one when the other is set.
     */
    private Short infManualPeso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    private String motivoManualPeso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTORISTA")
    private Motorista motorista;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZ_OPERACAO_TICKET_FISC")
    private NaturezaOperacaoTicketFiscal naturezaOperacaoTicketFiscal;
    private Integer numero;
    @OneToMany(mappedBy = "ticketFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ObsTicketFiscal> obsTicketFiscal = new ArrayList<>();
    private String observacoes;
    @OneToMany(mappedBy = "ticketFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PedidoTicketFiscal> pedidoTicketFiscal = new ArrayList<>();
    /**
     * Five weight figures are stored separately and none is derived here; for example,
     * pesoLiquidoTotal is not recomputed from pesoTotal minus pesoVeiculo.
     */
    private Double pesoEstimado;
    private Double pesoLiquidoEstimado;
    private Double pesoLiquidoTotal;
    private Double pesoTotal;
    private Double pesoVeiculo;
    private String placa;
    private String placaCarreta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private String serie;
    /**
     * status is a Short code whose values this class does not define.
     */
    private Short status;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    private Transportador transportador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    private UnidadeFatCliente unidadeFatCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
    private ConjuntoTransportador conjuntoTransportador;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    /**
     * Four numbers (numero, numeroControle, numeroImportado, numeroInformado) and two series sit
     * side by side, and this class sets no rule on which one is used.
     */
    private Integer numeroControle;
    private Integer numeroImportado;
    private Integer numeroInformado;
    private String serieImportado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public TicketFiscal() {
    }
}
