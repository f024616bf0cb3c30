/*
 * Persists one item of an IntegracaoComunicadoProducao, dated by dataLote. It owns three cascaded
 * child lists: IntegComProdItemComunicadoProd links to ComunicadoProducao rows,
 * IntegComProdItemLancCentroCustro entries and IntegComProdItemLancCtbGerencial entries. All three
 * are mapped by the children's integracaoComProducaoItem field, and orphan removal deletes any
 * child dropped from its list.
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
public class IntegracaoComProducaoItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "integracaoComProducaoItem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegComProdItemComunicadoProd> comunicadosProducao = new ArrayList<>();
    private Date dataLote;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTEGRACAO_COMUNICADO_PROD")
    private IntegracaoComunicadoProducao integracaoComunicadoProd;
    @OneToMany(mappedBy = "integracaoComProducaoItem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegComProdItemLancCentroCustro> lancamentosCentroCusto = new ArrayList<>();
    @OneToMany(mappedBy = "integracaoComProducaoItem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegComProdItemLancCtbGerencial> lancamentosCtbGerencial = new ArrayList<>();
    /**
     * Cascade ALL reaches the LoteContabil, so deleting this item deletes its lote as well,
     * whereas the integracaoComunicadoProd link has no cascade.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;

    public IntegracaoComProducaoItem() {
    }
}
