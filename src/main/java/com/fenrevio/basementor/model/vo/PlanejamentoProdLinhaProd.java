/*
 * Production plan for a production line. It references the company, production period,
 * purchase-need group, purchasing cost centre and the user who released purchasing. It also owns
 * its plan items and product consumption forecasts through cascaded inverse lists.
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
public class PlanejamentoProdLinhaProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_COMPRAS")
    private CentroCusto centroCustoCompras;
    private Date dataLiberacaoCompras;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_NEC_COMPRA")
    private GrupoNecCompra grupoNecCompra;
    /**
     * The two lists use different mappedBy names, planejamentoProdLinProd and
     * planejamentoProdLinhaProd. Each name must match the back-reference field in its own child
     * class exactly. Removing an element from either list deletes it at flush.
     */
    @OneToMany(mappedBy = "planejamentoProdLinProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanejamentoProdLinProd> itemplanProdLinProd = new ArrayList<>();
    private Short listarPrevSomentePlan;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PERIODO_PRODUCAO")
    private PeriodoProducao periodoProducao;
    /**
     * PlanejProdLinProdPrevConsProd is also listed by PlanejamentoMateriaisProdLin through another
     * back-reference field. So a forecast row carries two parent keys, and deleting either parent
     * cascades to the rows that parent lists.
     */
    @OneToMany(mappedBy = "planejamentoProdLinhaProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PlanejProdLinProdPrevConsProd> previsaoConsProdutos = new ArrayList<>();
    private Double simulacao;
    private Double travarProducao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_LIB_COMPRAS")
    private Usuario usuarioLibCompras;
    private Short liberarCompras;

    /**
     * The planning's number (its identifier), as the texts that name it show it; it carries no
     * other name.
     */
    @Override
    public String toString() {
        // Before persist the identificador is null, and String.valueOf then returns the text
        // "null".
        return String.valueOf(identificador);
    }
}
