/*
 * Closes a service order with a date, observation, closed flag, total cost, a ConsumoAtivo and
 * four owned lists of Executante, FechamOrdemServicoColeta, HoraParadaRetornoAtivo and
 * ServicoProcedimento rows. Each child holds its own key, and cascade ALL with orphan removal lets
 * the closing manage those rows. Two self links tie a closing to the one generated from it and the
 * one it came from.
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
public class FechamentoOrdemServico implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL carries persist, merge and remove to the ConsumoAtivo.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CONSUMO_ATIVO")
    private ConsumoAtivo consumoAtivo;
    private Date dataFechamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @OneToMany(mappedBy = "fechamentoOrdemServico", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Executante> executantes = new ArrayList<>();
    @OneToMany(mappedBy = "fechamentoOrdemServico", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FechamOrdemServicoColeta> fechamOrdemServicoColeta = new ArrayList<>();
    /**
     * Here the child's owning field is named fechamentoOS, so that field must be set to this
     * closing.
     */
    @OneToMany(mappedBy = "fechamentoOS", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<HoraParadaRetornoAtivo> horaParadaRetornoAtivo = new ArrayList<>();
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_SERVICO")
    private OrdemServico ordemServico;
    private Short osFechada;
    @OneToMany(mappedBy = "fechamentoOrdemServico", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ServicoProcedimento> servicoProcedimentos = new ArrayList<>();
    private Date dataCadastro;
    /**
     * Cascade ALL follows this self link, so removing a closing also removes the one it generated,
     * and that one's fechamentoGerado in turn.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_FECHAMENTO_GERADO")
    private FechamentoOrdemServico fechamentoGerado;
    /**
     * No cascade, so removing a closing leaves its origin untouched.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO_ORIGEM")
    private FechamentoOrdemServico fechamentoOrigem;
    private Double vlrCustoTotal;

    public FechamentoOrdemServico() {
    }
}
