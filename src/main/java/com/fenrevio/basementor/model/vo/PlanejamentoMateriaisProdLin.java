/*
 * Root record of a materials plan for a production line: it keeps the company, cost and stock
 * centres, requesting user and query date, and owns three child lists of groups, plan items and
 * product consumption forecasts. Each list is the inverse side of a relationship whose foreign key
 * lives in the child's planejamentoMatProdLin field. With full cascade, the children are saved and
 * deleted together with this record.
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
public class PlanejamentoMateriaisProdLin implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private Date dataConsulta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Taking an element out of this list deletes its row at flush (orphanRemoval). A child added
     * here must also have its planejamentoMatProdLin set to this record, or its foreign key is
     * written as null.
     */
    @OneToMany(mappedBy = "planejamentoMatProdLin", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GrupoPlanejamentoMateriaisLin> gruposPlanejMat = new ArrayList<>();
    @OneToMany(mappedBy = "planejamentoMatProdLin", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanejamentoProdLinhaProd> itensPlanProdLinha = new ArrayList<>();
    /**
     * Stored as a String here, while the production plans hold a field of the same name as a
     * Short, so values cannot be copied between them unchanged.
     */
    private String liberarCompras;
    private Double liberarReserva;
    @OneToMany(mappedBy = "planejamentoMatProdLin", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PlanejProdLinProdPrevConsProd> previsaoConsProdutos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_SOLICITANTE")
    private Usuario usuarioSolicitante;
}
