/*
 * A JPA entity for a material requisition, with dates, an observation, a type code and lazy links
 * to the Empresa and to the records that may give rise to it, such as a production notice item, a
 * purchase-order material write-off, a third-party invoice or a production-line event. Its items
 * are owned children mapped by requisicao, so each item carries the foreign key and is deleted
 * when removed from the list or when the requisition is deleted.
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
public class Requisicao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataCadastro;
    private Date dataRequisicao;
    /**
     * Each lazy reference in this class owns its own column, and any of them may stay null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_COMUNICADO_PRODUCAO")
    private ItemComunicadoProducao itemComunicadoProducao;
    /**
     * Set ItemRequisicao.requisicao on every item you add, since that field, not this list, writes
     * the foreign key.
     */
    @OneToMany(mappedBy = "requisicao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemRequisicao> itensRequisicao = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BAIXA_MATERIAIS_PED_COM")
    private BaixaMateriaisPedCom baixaMateriaisPedCom;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_TERC")
    private NotaFiscalTerceiros notaFiscalTerc;
    private String observacao;
    /**
     * tipoRequisicao is a raw Short code, and nothing here checks or limits its value.
     */
    private Short tipoRequisicao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_OS_PRODUCA_LINHA_PROD")
    private EventoOsProducaoLinhaProd eventoOsProducaoLinhaProd;

    public Requisicao() {
    }
}
