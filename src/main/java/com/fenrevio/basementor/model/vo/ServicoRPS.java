/*
 * JPA entity describing a service used on RPS documents. It holds municipal, national, auxiliary
 * and internal service codes, texts and three tax rates. It has lazy links to cost centre, RPS
 * item, NBS, management account plan and RPS model, and it owns the ProdutoFaturamentoRPS rows
 * that reference it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class ServicoRPS implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * All of these many-to-one links are lazy and do not cascade, so every target must already
     * exist when this service is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private String codigoServicoMunicipio;
    private String descricaoServico;
    private String discriminacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_SERVICO_RPS")
    private ItemServicoRPS itemServicoRPS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NBS")
    private Nbs nbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    /**
     * Child rows hold the servicoRPS foreign key, so each must have its servicoRPS field set to
     * this instance. With cascade ALL and orphan removal, deleting the service or dropping a row
     * from the list deletes that row.
     */
    @OneToMany(mappedBy = "servicoRPS", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProdutoFaturamentoRPS> produtoFaturamentoRPS = new ArrayList<>();
    private Double taxaEstadual;
    private Double taxaFederal;
    private Double taxaMunicipal;
    private String codigoServicoNacional;
    private String codigoAuxiliarServico;
    private String codigoInternoServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELORPS")
    private ModeloRPS modeloRPS;
}
