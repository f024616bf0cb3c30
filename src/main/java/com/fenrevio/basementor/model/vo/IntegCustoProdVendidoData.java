/*
 * Persists one dated entry (dataIntegracao) of an IntegracaoCustoProdVendido. It owns its
 * IntegCustoProdVendidoItem rows and its IntegracaoCustoProdVendidoLancCtbGerencial rows, both
 * cascaded with orphan removal, and a LoteContabil cascaded through a many-to-one.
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
public class IntegCustoProdVendidoData implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataIntegracao;
    /**
     * The two child lists use different mappedBy names, integCustoProdVendData and
     * integCustoProdVendidoData, and each must match its child's field exactly.
     */
    @OneToMany(mappedBy = "integCustoProdVendData", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegCustoProdVendidoItem> integCustoProdVendItem = new ArrayList<>();
    /**
     * Deleting this row also deletes its LoteContabil, because ALL includes REMOVE.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTEG_CUSTO_PROD_VENDIDO")
    private IntegracaoCustoProdVendido integracaoCustoProdVendido;
    @OneToMany(mappedBy = "integCustoProdVendidoData", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegracaoCustoProdVendidoLancCtbGerencial> lancamentosCtbGerenciais = new ArrayList<>();

    public IntegCustoProdVendidoData() {
    }
}
