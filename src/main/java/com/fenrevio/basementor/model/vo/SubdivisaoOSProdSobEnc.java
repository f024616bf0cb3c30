/*
 * JPA entity SubdivisaoOSProdSobEnc, tied to an OrdemServicoProdSobEnc. It holds closing and
 * planned-closing dates, planned hours, an order number, a bar code, a FaseProdutiva, an
 * ItemFormulacaoFases and an owned list of PrevOcupCelulaProdutiva rows.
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
public class SubdivisaoOSProdSobEnc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataFechamento;
    private Date dataPrevFechamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FASE_PRODUTIVA")
    private FaseProdutiva faseProdutiva;
    private Double horasPrevistas;
    /**
     * Unlike the other references, persist, merge, refresh and detach flow to the
     * ItemFormulacaoFases, so saving this row can insert a new item. REMOVE is left out, so
     * deleting this row keeps the item.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_FORMULACAO_FASES")
    private ItemFormulacaoFases itemFormulacaoFases;
    private Short nrOrdem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_SERVICO_PROD_SOB_ENC")
    private OrdemServicoProdSobEnc ordemServicoProdSobEnc;
    /**
     * The foreign key ID_SUB_OS_PRO_SOB_ENC_PRE_OCU_C lives on the PrevOcupCelulaProdutiva rows
     * and is written from this side. Removing an entry from the list deletes that row.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_SUB_OS_PRO_SOB_ENC_PRE_OCU_C")
    private List<PrevOcupCelulaProdutiva> prevOcupCelProdutiva = new ArrayList<>();
    private String codigoBarras;
}
